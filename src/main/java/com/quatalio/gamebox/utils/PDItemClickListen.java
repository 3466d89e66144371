package com.quatalio.gamebox.utils;

import com.quatalio.gamebox.bean.comment.GameCommentEntity;

/**
 * Callback for a click on a game comment item; the meaning of the last int parameter is not given
 * here.
 */
public interface PDItemClickListen {
    void pdItemClick(GameCommentEntity gameComment, boolean isBottom, int mPosition, int i);
}
