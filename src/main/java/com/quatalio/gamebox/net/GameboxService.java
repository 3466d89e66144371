/*
 * Declares the client's HTTP endpoints for Retrofit, which builds an implementation that turns
 * each method into a request. Every method takes the complete request address through its @Url
 * parameter, so the caller assembles paths and query strings. Each call returns an RxJava 1
 * Observable whose request runs when it is subscribed. The reply body is converted into the
 * declared bean type, or handed over raw as ResponseBody for the statistics and feedback calls.
 * Reads and most state changes, such as likes, follows and deletions, use GET. Login, feedback,
 * comments, posts, replies, dynamics and the md5 check send form fields, and image upload sends
 * multipart parts.
 */
package com.quatalio.gamebox.net;

import com.quatalio.gamebox.bean.Advertisement;
import com.quatalio.gamebox.bean.AlbumDetailInfo;
import com.quatalio.gamebox.bean.AlbumInfoData;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.BaseParcel;
import com.quatalio.gamebox.bean.DynamicListParcel;
import com.quatalio.gamebox.bean.FloorInfo;
import com.quatalio.gamebox.bean.FocusFansListParcel;
import com.quatalio.gamebox.bean.GiftInfo;
import com.quatalio.gamebox.bean.GiftInfoList;
import com.quatalio.gamebox.bean.HFloorInfo;
import com.quatalio.gamebox.bean.HotSearch;
import com.quatalio.gamebox.bean.ImgMd5ListParcel;
import com.quatalio.gamebox.bean.LoginParcel;
import com.quatalio.gamebox.bean.MsgResponse;
import com.quatalio.gamebox.bean.NameGame;
import com.quatalio.gamebox.bean.PhoneCodeParcel;
import com.quatalio.gamebox.bean.RankAppInfo;
import com.quatalio.gamebox.bean.RecUserData;
import com.quatalio.gamebox.bean.RedHintResponse;
import com.quatalio.gamebox.bean.Sort;
import com.quatalio.gamebox.bean.UserIndexParcel;
import com.quatalio.gamebox.bean.VersionInfo;
import com.quatalio.gamebox.bean.comment.CommentInfoParcel;
import com.quatalio.gamebox.bean.comment.ForumListParcel;
import com.quatalio.gamebox.bean.comment.GameCommentListParcel;
import com.quatalio.gamebox.bean.comment.PHCommunityParcel;
import com.quatalio.gamebox.bean.comment.PickPostListParcel;
import com.quatalio.gamebox.bean.comment.RecommendForumListParcel;
import com.quatalio.gamebox.bean.comment.UserPostListParcel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import rx.Observable;

public interface GameboxService {
    /********************************************************************************
     **************************主应用Gamebox接口*************************************
     **********************************************************************************/
    //获取广告
    @GET
    Observable<Advertisement> getAdvert(@Url String url);

    //分类
    @GET
    Observable<Sort> getSort(@Url String url);

    //获取所有应用
    @GET
    Observable<List<AppDetailInfo>> getSortAll(@Url String url);

    //根据关键字获取应用
    @GET
    Observable<List<AppDetailInfo>> getSearchResult(@Url String url);

    //登录
    @FormUrlEncoded
    @POST
    Observable<LoginParcel> getLogin(@Url String url,
                                     @Field("account") String account,
                                     @Field("unionid") String unionid,
                                     @Field("password") String password,
                                     @Field("type") int type,
                                     @Field("name") String name,
                                     @Field("header") String header);

    //一键下载等
    @GET
    Observable<List<AppDetailInfo>> getOneKeyData(@Url String url);

    //应用详情数据
    @GET
    Observable<AppDetailInfo> getGameDetail(@Url String url);

    //应用下载信息
    @GET
    Observable<AppDetailInfo> getDowninfo(@Url String url);

    //统计下载信息接口
    @GET
    Observable<ResponseBody> getStatistics(@Url String url);

    //获取专辑详情信息
    @GET
    Observable<AlbumDetailInfo> getAlbumDetailInfo(@Url String url);

    //获取礼包详情信息
    @GET
    Observable<GiftInfoList> getGiftDetail(@Url String url);

    //获取礼包信息
    @GET
    Observable<List<GiftInfo>> getGiftinfos(@Url String url);

    //热搜接口  默认搜索关键字
    @GET
    Observable<NameGame> getSearchDefault(@Url String url);

    //热搜接口
    @GET
    Observable<HotSearch> getHotwords(@Url String url);

    //获取当前用户所得礼包序列号
    @GET
    Observable<NameGame> getGiftKey(@Url String url);

    //最新礼包
    @GET
    Observable<List<GiftInfo>> getNewestGift(@Url String url);

    //获取手机验证码
    @GET
    Observable<PhoneCodeParcel> getPhoneCode(@Url String url);

    //手机号注册
    @GET
    Observable<LoginParcel> getRegister(@Url String url);

    //新游推荐接口
    @GET
    Observable<RankAppInfo> getNewGame(@Url String url);

    //检查更新
    @GET
    Observable<VersionInfo> getUpdateInfo(@Url String url);

    //消息
    @GET
    Observable<MsgResponse> getMsg(@Url String url);

    //检查红点提示
    @GET
    Observable<RedHintResponse> getRedhint(@Url String url);

    //破解游戏接口
    @GET
    Observable<HFloorInfo> getCrack(@Url String url);

    //轮播图接口
    @GET
    Observable<List<FloorInfo>> getSlide(@Url String url);

    //推荐楼层接口
    @GET
    Observable<HFloorInfo> getRecommendFloor(@Url String url);

    //包含关键字的应用接口
    @GET
    Observable<List<AppDetailInfo>> getcontainKey(@Url String url);

    //获取专辑列表接口
    @GET
    Observable<AlbumInfoData> getAlbumk(@Url String url);

    //收藏列表接口
    @GET
    Observable<DynamicListParcel> getCollectList(@Url String url);

    //推荐用户接口
    @GET
    Observable<RecUserData> getRecUser(@Url String url);

    //修改信息接口
    @GET
    Observable<BaseParcel> editInfo(@Url String url);

    //用户反馈
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> feedback(@Url String url, @Field("content") String content, @Field("contact") String contact);

    //游戏评论列表接口
    @GET
    Observable<GameCommentListParcel> getGameComemntList(@Url String url);

    //用户关注列表
    @GET
    Observable<FocusFansListParcel> getFocusFansList(@Url String url);

    //游戏内写评论
    @FormUrlEncoded
    @POST
    Observable<BaseParcel> writeGamedtailComent(@Url String url, @Field("content") String content);

    //论坛分区接口
    @GET
    Observable<ForumListParcel> getForumList(@Url String url);

    //发帖
    @FormUrlEncoded
    @POST
    Observable<BaseParcel> publishPost(@Url String url, @Field("forum_id") String id, @Field("title") String title, @Field("content") String content);

    //推荐版块接口
    @GET
    Observable<RecommendForumListParcel> recommendForum(@Url String url);

    //论坛首页数据接口
    @GET
    Observable<PHCommunityParcel> getCommunityHP(@Url String url);

    //精选日报|需求精选
    @GET
    Observable<GameCommentListParcel> getPostCommunityHP(@Url String url);

    //新帖|热贴|我的帖子等帖子列表接口
    @GET
    Observable<GameCommentListParcel> getPostComentList(@Url String url);

    //帖子评论接口
    @GET
    Observable<CommentInfoParcel> getCommentInfo(@Url String url);

    //发布评论
    @GET
    Observable<BaseParcel> publishPostComment(@Url String url);

    //点赞
    @GET
    Observable<BaseParcel> likeComment(@Url String url);

    //删除评论
    @GET
    Observable<BaseParcel> cancleComment(@Url String url);

    //回复列表接口
    @GET
    Observable<GameCommentListParcel> getReplyList(@Url String url);

    //写回复
    @FormUrlEncoded
    @POST
    Observable<BaseParcel> publishReply(@Url String url, @Field("content") String content);

    //删除回复
    @GET
    Observable<BaseParcel> deleteReply(@Url String url);

    //点赞回复
    @GET
    Observable<BaseParcel> likeReply(@Url String url);

    //上传图片
    @POST
    @Multipart
    Observable<ImgMd5ListParcel> uploadPic(@Url String url, @Part List<MultipartBody.Part> files);

    //关注用户
    @GET
    Observable<BaseParcel> toFollowUser(@Url String url);

    //取消关注用户
    @GET
    Observable<BaseParcel> toUnFollowUser(@Url String url);

    //精选推荐列表
    @GET
    Observable<PickPostListParcel> getPostPickList(@Url String url);

    //检查图片md5是否上传过
    @FormUrlEncoded
    @POST
    Observable<ImgMd5ListParcel> checkImgMd5(@Url String url, @Field("md5") String md5, @Field("token") String token);

    //发布动态
    @FormUrlEncoded
    @POST
    Observable<BaseParcel> publishDynamic(@Url String url, @Field("content") String content, @Field("imgs") String imgs);

    //动态列表
    @GET
    Observable<DynamicListParcel> getDynamicList(@Url String url);

    //删除动态
    @GET
    Observable<BaseParcel> delDynamic(@Url String url);

    //记录浏览数
    @GET
    Observable<BaseParcel> viewDynamic(@Url String url);

    //我的动态列表
    @GET
    Observable<DynamicListParcel> getMyDynamicList(@Url String url);

    //点赞动态
    @GET
    Observable<BaseParcel> zanDynamic(@Url String url);

    //我的帖子
    @GET
    Observable<UserPostListParcel> getMyNoteList(@Url String url);

    //用户资料
    @GET
    Observable<UserIndexParcel> getUserIndex(@Url String url);

    //预约游戏
    @GET
    Observable<BaseParcel> toSubscrible(@Url String url);

    //收藏动态列表
    @GET
    Observable<DynamicListParcel> getCollectDyList(@Url String url);

    //通用的基础请求
    @GET
    Observable<BaseParcel> reqWithBaseResult(@Url String url);
}
