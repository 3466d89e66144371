/*
 * Extends GameCommentListEntity, adding a private top_list field of CommunityPostListEntity items.
 */
package com.quatalio.gamebox.bean.comment;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 校验帖子详情
 */
public class CommunityPostListParcel extends GameCommentListEntity implements Serializable {
    private List<CommunityPostListEntity> top_list;
}
