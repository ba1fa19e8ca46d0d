package com.lanvelor.recorder.model.bean;

/**
 * A game a video can be uploaded under.
 */
public class GameListBean {
    private String game_id;
    private String game_name;

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }
}
