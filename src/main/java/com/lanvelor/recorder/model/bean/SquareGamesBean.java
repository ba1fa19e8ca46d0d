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

    public static class GamesEntity {
        private String game_id;
        private String game_name;

        public String getGame_id() {
            return game_id;
        }

        public String getGame_name() {
            return game_name;
        }
    }
}
