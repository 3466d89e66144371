package com.quatalio.gamebox.adapter;

import android.app.Activity;

import com.quatalio.gamebox.bean.AppDetailInfo;

import java.util.List;

/**
 * The likes or comments the user received: the rows of MyCommentOrZanAdapter, in like style when
 * isLike is true.
 */
public class LikeCommentToMeListAdapter extends MyCommentOrZanAdapter {

    /**
     * The argument order differs from the superclass: isLike comes second here and last there.
     */
    public LikeCommentToMeListAdapter(Activity context, boolean isLike, List<AppDetailInfo> dates) {
        super(context, dates, isLike);
    }
}
