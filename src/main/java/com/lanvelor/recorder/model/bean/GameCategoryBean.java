package com.lanvelor.recorder.model.bean;

/**
 * A square tab: a recommendation list (type 1) or a game (type 2). Two are equal when id and type
 * are, as a recommendation and a game may share an id.
 */
public class GameCategoryBean {
    private final String class_name;
    private final String class_id;
    private final int type;

    public GameCategoryBean(String className, String classId, int type) {
        this.class_name = className;
        this.class_id = classId;
        this.type = type;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getClass_id() {
        return class_id;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GameCategoryBean)) {
            return false;
        }
        GameCategoryBean other = (GameCategoryBean) o;
        return type == other.type && (class_id == null ? other.class_id == null : class_id.equals(other.class_id));
    }

    @Override
    public int hashCode() {
        return 31 * type + (class_id == null ? 0 : class_id.hashCode());
    }
}
