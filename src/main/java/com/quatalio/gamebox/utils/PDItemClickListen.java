package com.quatalio.gamebox.utils;

import com.quatalio.gamebox.bean.comment.GameCommentEntity;

/**
 * Callback for a click on a post item. isDynamic tells whether the post is a dynamic; dataPosition
 * indexes the host's data list, and itemPosition is the raw adapter position, which differs from
 * dataPosition while header rows are shown.
 */
public interface PDItemClickListen {
    void pdItemClick(GameCommentEntity gameComment, boolean isDynamic, int dataPosition, int itemPosition);
}
