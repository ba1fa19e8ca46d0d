package com.lanvelor.recorder.model.bean;

import java.util.List;

/**
 * The square's categories: recommendation lists, then games.
 */
public class SquareGamesBean {
    private List<RecomsEntity> recoms;
    private List<GamesEntity> games;

    public List<RecomsEntity> getRecoms() {
        return recoms;
    }

    public List<GamesEntity> getGames() {
        return games;
    }

    public static class RecomsEntity {
        private String recom_id;
        private String recom_name;

        public String getRecom_id() {
            return recom_id;
        }

        public String getRecom_name() {
            return recom_name;
        }
    }

    /**
     * A game of the square has the same fields as a game a video can be uploaded under.
     */
    public static class GamesEntity extends GameListBean {
    }
}
