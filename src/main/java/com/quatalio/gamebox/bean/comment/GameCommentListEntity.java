package com.quatalio.gamebox.bean.comment;

import java.util.List;

/**
 * One page of comments, replies or posts. A game's comment list also carries the star filter it
 * answers (filter_star) and the game's average score (star_map); a post's comment list carries
 * the post itself (info) and its hot comments; a forum's post list carries its pinned posts
 * (top_list).
 */
public class GameCommentListEntity {

    /**
     * Parts the reply leaves out keep Java's defaults: null for the lists, info and star_map, and
     * 0 for filter_star.
     */
    private List<GameCommentEntity> list;
    private List<GameCommentEntity> top_list;
    private List<GameCommentEntity> hot_comment_list;
    private GameCommentEntity info;
    private int filter_star;
    private StarMapEntity star_map;

    public List<GameCommentEntity> getList() {
        return list;
    }

    public List<GameCommentEntity> getTop_list() {
        return top_list;
    }

    public List<GameCommentEntity> getHot_comment_list() {
        return hot_comment_list;
    }

    public GameCommentEntity getInfo() {
        return info;
    }

    public int getFilter_star() {
        return filter_star;
    }

    public StarMapEntity getStar_map() {
        return star_map;
    }

    public static class StarMapEntity {
        /**
         * An average, so it may hold a fraction such as 8.5; round or format it before showing.
         */
        private double star_avg;

        public double getStar_avg() {
            return star_avg;
        }
    }
}
