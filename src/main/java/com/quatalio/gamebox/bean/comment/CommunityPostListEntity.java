package com.quatalio.gamebox.bean.comment;

import java.io.Serializable;

/**
 * Description: 校验帖子详情的实体类
 */
public class CommunityPostListEntity extends GameCommentEntity implements Serializable{
}
