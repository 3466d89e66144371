/*
 * Wraps the app's network calls in one Retrofit client. Most public methods build a full request
 * URL string, pass it and any extra arguments to GameboxService, and return the RxJava Observable
 * for the caller to subscribe to. Endpoints that carry no session data use the two-argument getUrl
 * or getUrlService, which only join a fixed host, a path and an optional query. Account, forum and
 * upload endpoints use getUrl(Context, ...), which appends the stored token, a millisecond
 * timestamp and GameBoxApplication.stat_head to the query that convertParams built from a
 * parameter map. Several methods pick a different server route from an int type code or a boolean,
 * so one public call can reach several paths.
 */
package com.quatalio.gamebox.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.quatalio.gamebox.BuildConfig;
import com.quatalio.gamebox.GameBoxApplication;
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
import com.quatalio.gamebox.net.support.HeaderInterceptor;
import com.quatalio.gamebox.net.support.Logger;
import com.quatalio.gamebox.net.support.LoggingInterceptor;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * Stateless apart from the service proxy, so one instance can serve any number of concurrent
 * callers through the Observables it hands out.
 */
public class GameboxApi {
    /**
     * Retrofit-generated implementation of GameboxService, assigned once in the constructor; each
     * instance method delegates to it.
     */
    private GameboxService service;
    /**
     * Public and mutable, so code elsewhere can read or replace it; getInstance only assigns it
     * while it is still null.
     */
    public static GameboxApi instance;

    /**
     * Builds the whole HTTP stack once: a logging interceptor, an OkHttp client with timeouts,
     * retry and two interceptors, and a Retrofit instance with RxJava and Gson adapters.
     * Constructing a second GameboxApi builds a second, independent client and connection pool.
     */
    public GameboxApi() {
        // The anonymous Logger receives each line the interceptor produces and forwards it to
        // logcat under the "OkHttpClient" tag.
        LoggingInterceptor interceptor = new LoggingInterceptor(new Logger() {
            @Override
            public void log(String message) {
                // request URLs and bodies carry tokens and passwords, so only log in debug builds
                if (BuildConfig.DEBUG) {
                    Log.i("OkHttpClient", "OkHttpMessage:" + message);
                }
            }
        });
        // BODY is the most detailed level this interceptor is set to, which is why the debug guard
        // in log matters.
        interceptor.setLevel(LoggingInterceptor.Level.BODY);
        // connectTimeout is called twice and the builder keeps the last value, so connecting and
        // reading each wait up to 20 seconds. retryOnConnectionFailure lets OkHttp retry a request
        // after a connectivity failure without the caller seeing it. Application interceptors run
        // in the order they are added, so the logger sees the request after HeaderInterceptor has
        // handled it.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(interceptor);
        // The built client is shared by every call made through this instance, so its pool and
        // timeouts apply to all of them.
        OkHttpClient okHttpClient = okHttpClientBuilder.build();
        // Retrofit.Builder requires a base URL; the methods below still hand complete URL strings,
        // each with its own host, to the service.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.gamehub.example")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        // retrofit.create returns a dynamic proxy for GameboxService. Gson converts response
        // bodies into the bean types, and RxJavaCallAdapterFactory makes each call an Observable
        // that sends the request only when subscribed, once per subscription.
        service = retrofit.create(GameboxService.class);
    }

    /**
     * Lazy singleton: the first caller pays for building the client, and later calls return the
     * same object for as long as the field is not replaced.
     */
    public static GameboxApi getInstance() {
        if (instance == null) {
            instance = new GameboxApi();
        }
        return instance;
    }


    /**
     * Like the other calls here, it returns an Observable that has not been subscribed; nothing
     * goes over the network until the caller subscribes.
     */
    public Observable<List<FloorInfo>> getSlide() {
        return service.getSlide(getUrl("/recommend/slider", ""))
                ;
    }


    /**
     * p is the page number sent as "p"; for example, p=2 gives "/recommend/index?p=2" on the API
     * host.
     */
    public Observable<HFloorInfo> getRecommendFloor(int p) {
        return service.getRecommendFloor(getUrl("/recommend/index", "p=" + p))
                ;
    }

    /**
     * url is passed on untouched: no host, token or stats are added, so the caller supplies the
     * complete address and query.
     */
    public Observable<ResponseBody> getStatistics(String url) {
        return service.getStatistics(url)
                ;
    }

    /**
     * Paged the same way as getRecommendFloor, using the "p" parameter.
     */
    public Observable<List<GiftInfo>> getNewestGift(int p) {
        return service.getNewestGift(getUrl("/recommend/gift", "p=" + p))
                ;


    }

    /**
     * gid is concatenated without encoding, so it must not contain characters that are reserved in
     * a query.
     */
    public Observable<NameGame> getGiftKey(String gid) {
        return service.getGiftKey(getUrl("/game/giftcode", "id=" + gid))
                ;
    }

    /**
     * Pages through the "/recommend/crack" list with "p" on the API host.
     */
    public Observable<HFloorInfo> getCrack(int p) {
        return service.getCrack(getUrl("/recommend/crack", "p=" + p))
                ;
    }

    /**
     * The only call here that uses getUrlService, and it names its page parameter "page" rather
     * than "p".
     */
    public Observable<AlbumInfoData> getAlbumk(int p) {
        return service.getAlbumk(getUrlService("/subject/alllist", "page=" + p))
                ;
    }

    /**
     * Query order is id, p, version_code; for example, albumId "12", page 1 and versionCode 30
     * give "id=12&p=1&version_code=30".
     */
    public Observable<AlbumDetailInfo> getAlbumDetailInfo(String albumId, int page, int versionCode) {
        return service.getAlbumDetailInfo(getUrl("/subject", "id=" + albumId + "&p=" + page + "&version_code=" + versionCode))
                ;
    }

    /**
     * Shares the service method and "/subject" path with getAlbumDetailInfo and adds "order" from
     * sub_sort. None of the values is encoded, so sub_sort must already be query-ready.
     */
    public Observable<AlbumDetailInfo> getRankingAlbumDetailInfo(String albumId, int p, int version_code, String sub_sort) {
        return service.getAlbumDetailInfo(getUrl("/subject", "id=" + albumId + "&order=" + sub_sort + "&p=" + p + "&version_code=" + version_code))
                ;
    }

    /**
     * type selects the ranking list and p the page; both are written as decimal ints, for example
     * "type=1&p=3".
     */
    public Observable<RankAppInfo> getNewGame(int p, int type) {
        return service.getNewGame(getUrl("/rank", "type=" + type + "&p=" + p))
                ;
    }

    /**
     * An empty params string makes getUrl leave the URL without any "?".
     */
    public Observable<NameGame> getSearchDefault() {
        return service.getSearchDefault(getUrl("/search/default", ""))
                ;
    }

    /**
     * No query; the whole category tree comes back in one response.
     */
    public Observable<Sort> getSort() {
        return service.getSort(getUrl("/category", ""))
                ;
    }

    /**
     * Fetches one page of games for a category; categoryId is written as given, without encoding.
     */
    public Observable<List<AppDetailInfo>> getSortAll(String categoryId, final int pageNum) {
        return service.getSortAll(getUrl("/category/game", "id=" + categoryId + "&p=" + pageNum))
                ;
    }

    /**
     * Pages through "/gift/list" with "p".
     */
    public Observable<List<GiftInfo>> getGiftinfos(final int pageNum) {
        return service.getGiftinfos(getUrl("/gift/list", "p=" + pageNum))
                ;
    }

    /**
     * Looks up one gift entry by id; the id is not encoded.
     */
    public Observable<GiftInfoList> getGiftDetail(String id) {
        return service.getGiftDetail(getUrl("/gift/info", "id=" + id))
                ;
    }

    /**
     * Always asks for page 1 with a fixed "soft" value. The key goes through Uri.encode, so spaces
     * or "&" in user text cannot break the query.
     */
    public Observable<List<AppDetailInfo>> getcontainKey(String key) {
        return service.getcontainKey(getUrl("/search", "q=" + Uri.encode(key) + "&p=1&soft=1.3.1.180907"))
                ;
    }

    /**
     * version_code is a fixed literal here rather than a value taken from the running app.
     */
    public Observable<HotSearch> getHotwords(int pageNum) {
        return service.getHotwords(getUrl("/search/recommend", "p=" + pageNum + "&version_code=6"))
                ;
    }


    /**
     * Same path, encoding and "soft" value as getcontainKey, but the caller chooses the page.
     */
    public Observable<List<AppDetailInfo>> getSearchResult(String key, int p) {
        return service.getSearchResult(getUrl("/search", "q=" + Uri.encode(key) + "&p=" + p + "&soft=1.3.1.180907"))
                ;
    }

    /**
     * params is a finished query without a leading "?", such as "id=5"; getUrl inserts the "?"
     * only when params is non-empty.
     */
    public Observable<AppDetailInfo> getDowninfo(String params) {
        return service.getDowninfo(getUrl("/game/info", params))
                ;
    }


    /**
     * versionCode is sent under the key "version".
     */
    public Observable<VersionInfo> getUpdateInfo(int versionCode) {
        return service.getUpdateInfo(getUrl("/soft/update", "version=" + versionCode))
                ;
    }

    /**
     * No query parameters.
     */
    public Observable<List<AppDetailInfo>> getOneKeyData() {
        return service.getOneKeyData(getUrl("/recommend/first", ""))
                ;
    }

    /**
     * Builds "id=" itself, while getDowninfo reaches the same path with a caller-built query.
     */
    public Observable<AppDetailInfo> getGameDetail(String gid) {
        return service.getGameDetail(getUrl("/game/info", "id=" + gid))
                ;
    }

    /**
     * Both values go out as decimal ints, so the caller passes back whatever advert id and show
     * time it stored from the previous response.
     */
    public Observable<Advertisement> getAdvert(int lastadvertid, int lastshowtime) {
        return service.getAdvert(getUrl("/advert/splashScreen", "lastadvertid=" + lastadvertid + "&lastshowtime=" + lastshowtime))
                ;
    }

    /**
     * URL builder without session data: host plus path, then "?" and params only when params is
     * non-empty. For example, ("/rank", "type=1&p=2") gives the host followed by
     * "/rank?type=1&p=2", and ("/category", "") gives the host followed by "/category". Nothing is
     * encoded here, so callers encode their own values.
     */
    public static String getUrl(String service, String params) {
        String url = "http://api.gamehub.example" + service ;
        if (!TextUtils.isEmpty(params)) {
            url = url + "?" + params;
        }

        return url;
    }

    /**
     * Same joining rule as getUrl but on the service host; no token, timestamp or stats are added.
     */
    public static String getUrlService(String service, String params) {
        String url = "http://service.gamehub.example" + service ;
        if (!TextUtils.isEmpty(params)) {
            url = url + "?" + params;
        }

        return url;
    }

    /**
     * Builder for URLs that carry session and stats data, used by the account, forum and upload
     * calls. It joins base and service, makes sure a "?" or an existing query is present, then
     * appends the token, the current time in milliseconds and stat_head. For example, params
     * "id=3" give base + service + "?id=3&token=T&timestamp=N&" + stat_head. Because the timestamp
     * changes on every call, two URLs built for the same request differ.
     */
    public static String getUrl(Context mContext, String base, String service, String params) {
        String url = base + service ;
        if (!TextUtils.isEmpty(params)) {
            url = url + "?" + params;
        } else {
            url += "?";
        }
        // stat_head is filled from the application instance the first time it is found empty, so
        // the first URL built this way may also pay for initStatHead; mContext is not used for
        // that step.
        if (TextUtils.isEmpty(GameBoxApplication.stat_head)) {
            AppUtils.initStatHead(GameBoxApplication.getInstance());
        }
        // The token is read from preferences on every call, so a login or logout takes effect on
        // the next URL without rebuilding the client.
        String stat = "token=" + SPUtils.getToken(mContext) + "&timestamp=" + System.currentTimeMillis() +
                "&" + GameBoxApplication.stat_head;
        // A URL ending in "?" has no query yet and takes the stats directly; any other URL already
        // has pairs and needs "&" first.
        if (url.endsWith("?")) {
            url += stat;
        } else {
            url += "&" + stat;
        }
        return url;
    }


    /**
     * The credentials go to the service as separate arguments. The URL carries only the session
     * and stats parameters, because params is empty.
     */
    public Observable<LoginParcel> getLogin(Context mContext, String account, String unionid, String password, int type,
                                            String name, String header) {
        return service.getLogin(getUrl(mContext, "http://user.gamehub.example", "/pub/login", ""), account, unionid, password,
                type, name, header)
                ;
    }

    /**
     * The registration fields travel in the query string that convertParams builds from the
     * caller's map.
     */
    public Observable<LoginParcel> getRegister(Context mContext, Map<String, Object> params) {
        return service.getRegister(getUrl(mContext, "http://user.gamehub.example", "/pub/mobilereg", convertParams(params)))
                ;
    }

    /**
     * The map's keys are sent exactly as the caller spells them; only the values are encoded.
     */
    public Observable<PhoneCodeParcel> getPhoneCode(Context mContext, Map<String, Object> params) {
        return service.getPhoneCode(getUrl(mContext, "http://user.gamehub.example", "/pub/sendcodeforreg", convertParams(params)))
                ;
    }


    /**
     * The params map goes into the query, while content is handed to the service as its own
     * argument.
     */
    public Observable<BaseParcel> writeGamedtailComent(Context mContext, Map<String, Object> params, String content) {
        return service.writeGamedtailComent(getUrl(mContext, "http://forum.gamehub.example", "/game_comment/publish",
                convertParams(params)), content)
                ;
    }

    /**
     * Paging and game keys come entirely from the caller's map.
     */
    public Observable<GameCommentListParcel> getGameComemntList(Context mContext, Map<String, Object> params) {
        return service.getGameComemntList(getUrl(mContext, "http://forum.gamehub.example", "/game_comment/commentlist", convertParams(params)))
                ;
    }

    /**
     * Wraps the single id under the key "follow_uid".
     */
    public Observable<BaseParcel> toFollowUser(Context mContext, String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("follow_uid", id);
        return service.toFollowUser(getUrl(mContext, "http://forum.gamehub.example", "/User_Follow/follow", convertParams(params)))
                ;
    }

    /**
     * Uses the same service method and key as toFollowUser; only the path differs.
     */
    public Observable<BaseParcel> toUnFollowUser(Context mContext, String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("follow_uid", id);
        return service.toFollowUser(getUrl(mContext, "http://forum.gamehub.example", "/User_Follow/unFollow", convertParams(params)))
                ;
    }


    /**
     * 获取评论详情
     *
     * @param mContext
     * @param id
     * @param type     4游戏评论，5帖子评论，其他动态评论
     * @return
     */
    public Observable<CommentInfoParcel> getCommentInfo(Context mContext, int id, int type) {
        // Maps type to a route: 4 gives game_comment, 5 gives forum_note_comment, and any other
        // value, including 0 or negatives, gives Topic_Comment. The same three-way split recurs in
        // getReplyList, publishReply, cancleComment, likeComment, likeReply and deleteReply, so a
        // new content kind has to be added to each of them.
        Observable<CommentInfoParcel> observable;
        if (4 == type) {
            observable = service.getCommentInfo(getUrl(mContext, "http://forum.gamehub.example", "/game_comment/info", "id=" + id))
                    ;
        } else if (5 == type) {
            observable = service.getCommentInfo(getUrl(mContext, "http://forum.gamehub.example", "/forum_note_comment/info", "id=" + id))
                    ;
        } else {
            observable = service.getCommentInfo(getUrl(mContext, "http://forum.gamehub.example", "/Topic_Comment/info", "id=" + id))
                    ;
        }
        return observable;
    }


    /**
     * 获取楼中楼列表
     *
     * @param mContext
     * @param params
     * @param type
     * @return
     */
    public Observable<GameCommentListParcel> getReplyList(Context mContext, Map<String, Object> params, int type) {
        // Uses the same type codes as getCommentInfo; the caller's map is serialized by
        // convertParams without changes.
        Observable<GameCommentListParcel> val;
        if (type == 4) {
            val = service.getReplyList(getUrl(mContext, "http://forum.gamehub.example", "/game_comment/replyList", convertParams(params)));
        } else if (type == 5) {
            val = service.getReplyList(getUrl(mContext, "http://forum.gamehub.example", "/forum_note_reply/replylist", convertParams(params)));
        } else {
            val = service.getReplyList(getUrl(mContext, "http://forum.gamehub.example", "/Topic_Reply/replyList", convertParams(params)));
        }
        return val;
    }

    /**
     * 发送楼中楼评论
     *
     * @param mContext
     * @param params
     * @param reply_content     回复内容
     * @param commentDetailType
     * @return
     */
    public Observable<BaseParcel> publishReply(Context mContext, Map<String, Object> params, String reply_content, int commentDetailType) {
        // reply_content goes to the service as a separate argument rather than through the encoded
        // query string.
        Observable<BaseParcel> val;
        if (commentDetailType == 4) {
            val = service.publishReply(getUrl(mContext, "http://forum.gamehub.example", "/game_comment/reply", convertParams(params)), reply_content);
        } else if (commentDetailType == 5) {
            val = service.publishReply(getUrl(mContext, "http://forum.gamehub.example", "/forum_note_reply/publish", convertParams(params)), reply_content);
        } else {
            val = service.publishReply(getUrl(mContext, "http://forum.gamehub.example", "/Topic_Reply/reply", convertParams(params)), reply_content);
        }
        return val;
    }

    /**
     * 发表动态
     *
     * @param mContext
     * @param content
     * @return
     */
    public Observable<BaseParcel> publishDynamic(Context mContext, String content, String imgJson) {
        // The URL carries only session and stats parameters; content and imgJson are passed to the
        // service as separate arguments.
        return service.publishDynamic(getUrl(mContext, "http://forum.gamehub.example", "/topic/publish", ""), content, imgJson);
    }


    /**
     * 发表帖子
     *
     * @param mContext
     * @param forumId
     * @param title
     * @param content
     * @return
     */
    public Observable<BaseParcel> publishPost(Context mContext, String forumId, String title, String content) {
        // Same shape as publishDynamic: forumId, title and content go to the service as arguments,
        // not in the URL.
        return service.publishPost(getUrl(mContext, "http://forum.gamehub.example", "/forum_note/publish", ""), forumId, title, content);
    }

    /**
     * 删除评论
     *
     * @param mContext
     * @param type     4游戏评论，5帖子评论，其他动态评论
     * @return
     */
    public Observable<BaseParcel> cancleComment(Context mContext, int id, int type) {
        // Same 4/5/other routing as getCommentInfo, with id as the only query pair.
        Observable<BaseParcel> observable;
        if (4 == type) {
            observable = service.cancleComment(getUrl(mContext, "http://forum.gamehub.example", "/game_comment/commentDelete", "id=" + id))
                    ;
        } else if (5 == type) {
            observable = service.cancleComment(getUrl(mContext, "http://forum.gamehub.example", "/forum_note_comment/delete", "id=" + id))
                    ;
        } else {
            observable = service.cancleComment(getUrl(mContext, "http://forum.gamehub.example", "/Topic_Comment/commentDelete", "id=" + id))
                    ;
        }
        return observable;
    }


    /**
     * 评论点赞
     *
     * @param mContext
     * @param id
     * @param isZan
     * @param type
     * @return
     */
    public Observable<BaseParcel> likeComment(Context mContext, int id, boolean isZan, int type) {
        // Two levels of choice: type picks the route family as in getCommentInfo, then isZan picks
        // agree or un-agree. For example, type 5 with isZan false calls
        // "/forum_note_comment/unagree".
        Observable<BaseParcel> observable;
        if (type == 4) {
            if (isZan) {
                observable = service.likeComment(getUrl(mContext, "http://forum.gamehub.example", "/game_comment/commentAgree", "id=" + id))
                        ;
            } else {
                observable = service.likeComment(getUrl(mContext, "http://forum.gamehub.example", "/game_comment/commentUnAgree", "id=" + id))
                        ;
            }
        } else if (type == 5) {
            if (isZan) {
                observable = service.likeComment(getUrl(mContext, "http://forum.gamehub.example", "/forum_note_comment/agree", "id=" + id))
                        ;
            } else {
                observable = service.likeComment(getUrl(mContext, "http://forum.gamehub.example", "/forum_note_comment/unagree", "id=" + id))
                        ;
            }
        } else {
            if (isZan) {
                observable = service.likeComment(getUrl(mContext, "http://forum.gamehub.example", "/Topic_Comment/commentAgree", "id=" + id))
                        ;
            } else {
                observable = service.likeComment(getUrl(mContext, "http://forum.gamehub.example", "/Topic_Comment/commentUnAgree", "id=" + id))
                        ;
            }
        }
        return observable;
    }


    /**
     * 楼中楼点赞
     *
     * @param mContext
     * @param id
     * @param isLike
     * @param likeType 4游戏评论，5帖子回复，其他动态回复
     * @return
     */
    public Observable<BaseParcel> likeReply(Context mContext, int id, boolean isLike, int likeType) {
        // Within each type branch a ternary picks the agree or unagree path; likeType values other
        // than 4 and 5 fall through to the Topic_Reply routes.
        Observable<BaseParcel> observable;

        if (likeType == 4) {
            observable = isLike ? service.likeReply(getUrl(mContext, "http://forum.gamehub.example", "/game_comment/replyAgree", "id=" + id)) :
                    service.likeReply(getUrl(mContext, "http://forum.gamehub.example", "/game_comment/replyUnAgree", "id=" + id));
        } else if (likeType == 5) {
            observable = isLike ? service.likeReply(getUrl(mContext, "http://forum.gamehub.example", "/forum_note_reply/agree", "id=" + id)) :
                    service.likeReply(getUrl(mContext, "http://forum.gamehub.example", "/forum_note_reply/unagree", "id=" + id));
        } else {
            observable = isLike ? service.likeReply(getUrl(mContext, "http://forum.gamehub.example", "/Topic_Reply/replyAgree", "id=" + id)) :
                    service.likeReply(getUrl(mContext, "http://forum.gamehub.example", "/Topic_Reply/replyUnAgree", "id=" + id));
        }
        return observable;
    }

    /**
     * 删除楼中楼评论
     *
     * @param mContext
     * @param id
     * @param type
     * @return
     */
    public Observable<BaseParcel> deleteReply(Context mContext, int id, int type) {
        // For types other than 4 and 5, the request is sent through service.cancleComment instead
        // of deleteReply; both return BaseParcel, so callers see the same type.
        Observable<BaseParcel> observable;
        if (4 == type) {
            observable = service.deleteReply(getUrl(mContext, "http://forum.gamehub.example", "/game_comment/replyDelete", "id=" + id))
                    ;
        } else if (5 == type) {
            observable = service.deleteReply(getUrl(mContext, "http://forum.gamehub.example", "/forum_note_reply/delete", "id=" + id))
                    ;
        } else {
            observable = service.cancleComment(getUrl(mContext, "http://forum.gamehub.example", "/Topic_Reply/replyDelete", "id=" + id))
                    ;
        }
        return observable;
    }


    /**
     * 动态列表
     *
     * @param page
     * @param limit
     * @param source 1：推荐，其他：全部
     * @return
     */
    public Observable<DynamicListParcel> getDynamicList(Context mContext, int page, int limit, int source) {
        // source is sent in the query and also chooses the route below.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", page);
        paramsMap.put("limit", limit);
        paramsMap.put("source", source);
        String params = convertParams(paramsMap);
        Observable<DynamicListParcel> result;
        // For example, source 1 calls "/topic/recommendList", while 0, 2 or any other value calls
        // "/topic/topiclist".
        if (source == 1) {
            result = service.getDynamicList(getUrl(mContext, "http://forum.gamehub.example", "/topic/recommendList", params));
        } else {
            result = service.getDynamicList(getUrl(mContext, "http://forum.gamehub.example", "/topic/topiclist", params));
        }
        return result;
    }


    /**
     * 用户动态列表
     *
     * @param page
     * @param limit
     * @return
     */
    public Observable<DynamicListParcel> getMyDynamicList(Context mContext, int page, int limit, String userId) {
        // Goes to the user host rather than the forum host, keyed by "user_uid".
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_uid", userId);
        paramsMap.put("limit", limit);
        paramsMap.put("page", page);
        String params = convertParams(paramsMap);
        return service.getMyDynamicList(getUrl(mContext, "http://user.gamehub.example", "/user/topicList", params));
    }

    /**
     * 用户帖子列表
     *
     * @param page
     * @param limit
     * @return
     */
    public Observable<UserPostListParcel> getMyNoteList(Context mContext, int page, int limit, String userId) {
        // Same three keys as getMyDynamicList, aimed at the note list route instead.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", page);
        paramsMap.put("user_uid", userId);
        paramsMap.put("limit", limit);
        String params = convertParams(paramsMap);
        return service.getMyNoteList(getUrl(mContext, "http://user.gamehub.example", "/user/noteList", params));
    }

    /**
     * 动态热门列表
     *
     * @return
     */
    public Observable<DynamicListParcel> getDynamicHotList(Context mContext) {
        // convertParams(null) returns an empty string, so the URL carries only the session and
        // stats parameters.
        String params = convertParams(null);
        return service.getDynamicList(getUrl(mContext, "http://forum.gamehub.example", "/topic/hot", params))
                ;
    }

    /**
     * 删除动态
     *
     * @param mContext
     * @param idStr
     * @param isDynamic
     * @return
     */
    public Observable<BaseParcel> delDynamic(Context mContext, String idStr, boolean isDynamic) {
        Observable<BaseParcel> val;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", idStr);
        String params = convertParams(paramsMap);
        // isDynamic true deletes through the topic route and false through the forum_note route;
        // both send the same "id" key.
        if (isDynamic) {
            val = service.delDynamic(getUrl(mContext, "http://forum.gamehub.example", "/topic/delete", params));
        } else {
            val = service.delDynamic(getUrl(mContext, "http://forum.gamehub.example", "/forum_note/delete", params));
        }
        return val;
    }

    /**
     * 查看动态  流量统计
     *
     * @return
     */
    public Observable<BaseParcel> viewDynamic(Context mContext, String idStr) {
        // The id is sent from idStr as given, encoded by convertParams.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", idStr);
        String params = convertParams(paramsMap);
        return service.viewDynamic(getUrl(mContext, "http://forum.gamehub.example", "/topic/inc", params))
                ;
    }

    /**
     * 动态/帖子 点赞
     *
     * @param mContext
     * @param id
     * @param status
     * @param isDynamic
     * @return
     */
    public Observable<BaseParcel> likeDetail(Context mContext, int id, int status, boolean isDynamic) {
        // status is forwarded unchanged and isDynamic picks the route. The request reuses the
        // viewDynamic service method, and only the URL differs.
        Observable<BaseParcel> val;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        paramsMap.put("status", status);
        String params = convertParams(paramsMap);
        if (isDynamic) {
            val = service.viewDynamic(getUrl(mContext, "http://forum.gamehub.example", "/topic/agree", params));
        } else {
            val = service.viewDynamic(getUrl(mContext, "http://forum.gamehub.example", "/forum_note/agree", params));
        }
        return val;
    }


    /**
     * Boolean form of likeComment for two of its route families: isDynamic true matches the
     * Topic_Comment routes and false matches the forum_note_comment routes; isLike picks agree or
     * unagree.
     */
    public Observable<BaseParcel> likeDetailComment(Context mContext, int id, boolean isLike, boolean isDynamic) {
        Observable<BaseParcel> val;
        if (isDynamic) {
            val = isLike ?
                    service.likeComment(getUrl(mContext, "http://forum.gamehub.example", "/Topic_Comment/commentAgree", "id=" + id)) :
                    service.likeComment(getUrl(mContext, "http://forum.gamehub.example", "/Topic_Comment/commentUnAgree", "id=" + id));
        } else {
            val = isLike ?
                    service.likeComment(getUrl(mContext, "http://forum.gamehub.example", "/forum_note_comment/agree", "id=" + id)) :
                    service.likeComment(getUrl(mContext, "http://forum.gamehub.example", "/forum_note_comment/unagree", "id=" + id));
        }
        return val;
    }

    /**
     * 推荐社区列表
     *
     * @return
     */
    public Observable<RecommendForumListParcel> getForumHotList(Context mContext) {
        // No query apart from the session and stats parameters.
        return service.recommendForum(getUrl(mContext, "http://forum.gamehub.example", "/forum/recommendlist", ""))
                ;
    }

    /**
     * 推荐帖子列表
     *
     * @param mContext
     * @param params
     * @return
     */
    public Observable<PickPostListParcel> getPostPickList(Context mContext, Map<String, Object> params) {
        // The caller's map is serialized unchanged by convertParams.
        return service.getPostPickList(getUrl(mContext, "http://forum.gamehub.example", "/forum_note/recommendlist", convertParams(params)))
                ;
    }

    /**
     * 获取社区信息
     *
     * @param mContext
     * @param id
     * @return
     */
    public Observable<PHCommunityParcel> getCommunityHP(Context mContext, int id) {
        // Formats "id=" directly instead of going through convertParams; an int needs no encoding.
        String params = "id=" + id;
        return service.getCommunityHP(getUrl(mContext, "http://forum.gamehub.example", "/forum/info", params))
                ;
    }

    /**
     * 获取社区帖子列表
     *
     * @param mContext
     * @param params
     * @return
     */
    public Observable<GameCommentListParcel> getPostCommunityHP(Context mContext, Map<String, Object> params) {
        // The caller's map, for example forum id and page, becomes the query.
        String paramsStr = convertParams(params);
        return service.getPostCommunityHP(getUrl(mContext, "http://forum.gamehub.example", "/forum_note/notelist", paramsStr))
                ;
    }

    /**
     * 获取用户主页信息
     *
     * @param mContext
     * @param userId   用户id
     * @return
     */
    public Observable<UserIndexParcel> getUserIndex(Context mContext, String userId) {
        // The single key "user_uid" selects whose home page is returned.
        Map<String, Object> params = new HashMap<>();
        params.put("user_uid", userId);
        String queryParam = convertParams(params);
        return service.getUserIndex(getUrl(mContext, "http://user.gamehub.example", "/user/home", queryParam))
                ;
    }

    /**
     * Page size is fixed at 20. The id key is added only after the branch, so the query holds
     * topic_id or note_id but never both.
     */
    public Observable<GameCommentListParcel> getPostComentList(Context mContext, int id, int page, boolean isDynamic) {
        Observable<GameCommentListParcel> val;
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("limit", 20);
        String queryParam;
        if (isDynamic) {
            params.put("topic_id", id);
            queryParam = convertParams(params);
            val = service.getPostComentList(getUrl(mContext, "http://forum.gamehub.example", "/Topic_Comment/commentList", queryParam));
        } else {
            params.put("note_id", id);
            queryParam = convertParams(params);
            val = service.getPostComentList(getUrl(mContext, "http://forum.gamehub.example", "/forum_note_comment/commentlist", queryParam));
        }

        return val;
    }

    /**
     * 发表评论
     *
     * @param mContext
     * @param id
     * @param content
     * @param isDynamic
     * @return
     */
    public Observable<BaseParcel> publishPostComment(Context mContext, int id, String content, boolean isDynamic) {
        Observable<BaseParcel> val;
        Map<String, Object> params = new HashMap<>();
        // content is placed in the query map, so convertParams Uri-encodes it and it travels in
        // the URL, unlike publishReply, which passes its text separately.
        params.put("content", content);
        String queryParam;
        if (isDynamic) {
            params.put("topic_id", id);
            queryParam = convertParams(params);
            val = service.publishPostComment(getUrl(mContext, "http://forum.gamehub.example", "/Topic_Comment/publish", queryParam));
        } else {
            params.put("note_id", id);
            queryParam = convertParams(params);
            val = service.publishPostComment(getUrl(mContext, "http://forum.gamehub.example", "/forum_note_comment/publish", queryParam));
        }
        return val;
    }

    /**
     * 订阅，取消订阅社区
     *
     * @param mContext
     * @param id
     * @param isSubscrible
     * @return
     */
    public Observable<BaseParcel> toSubscrible(Context mContext, int id, boolean isSubscrible) {
        Observable<BaseParcel> val;
        // The boolean chooses the subscribe or unsubscribe route; the id is the only query pair.
        if (isSubscrible) {
            val = service.toSubscrible(getUrl(mContext, "http://forum.gamehub.example", "/forum/subscrible", "id=" + id));
        } else {
            val = service.toSubscrible(getUrl(mContext, "http://forum.gamehub.example", "/forum/unsubscrible", "id=" + id));
        }
        return val;
    }

    /**
     * 浏览量统计
     *
     * @return
     */
    public Observable<BaseParcel> viewCommunity(Context mContext, int id) {
        // Reuses the viewDynamic service method against the forum_note counter route, keyed by
        // "id".
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        String params = convertParams(paramsMap);
        return service.viewDynamic(getUrl(mContext, "http://forum.gamehub.example", "/forum_note/inc", params))
                ;
    }

    /**
     * 动态收藏
     *
     * @param mContext
     * @param idStr
     * @param status
     * @return
     */
    public Observable<BaseParcel> collectDynamic(Context mContext, String idStr, int status) {
        // status is forwarded unchanged to the topic follow route, alongside the id.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", idStr);
        paramsMap.put("status", status);
        String params = convertParams(paramsMap);
        return service.viewDynamic(getUrl(mContext, "http://forum.gamehub.example", "/topic/topicFollow", params));
    }

    /**
     * 检测图片md5
     *
     * @param mContext
     * @param md5List
     * @return
     */
    public Observable<ImgMd5ListParcel> checkImgMd5(Context mContext, String md5List) {
        // The token is read here as well as inside getUrl and is passed to the service as its own
        // argument, together with md5List.
        String token = SPUtils.getToken(mContext);
        return service.checkImgMd5(getUrl(mContext, "http://update.gamehub.example", "/upload/imagemd5", ""), md5List, token);
    }

    /**
     * 上传图片
     *
     * @param mContext
     * @param partList
     * @return
     */
    public Observable<ImgMd5ListParcel> uploadPic(Context mContext, List<MultipartBody.Part> partList) {
        // The multipart parts are forwarded unchanged; the URL carries only session and stats
        // parameters.
        return service.uploadPic(getUrl(mContext, "http://update.gamehub.example", "/upload/image", ""), partList);
    }

    /**
     * 用户关注列表
     *
     * @param mContext
     * @param page
     * @param limit
     * @param userId
     * @return
     */
    public Observable<FocusFansListParcel> getFocusList(Context mContext, int page, int limit, String userId) {
        // Keys user_uid, limit and page are sent to the follow list route.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_uid", userId);
        paramsMap.put("limit", limit);
        paramsMap.put("page", page);
        String params = convertParams(paramsMap);
        return service.getFocusFansList(getUrl(mContext, "http://user.gamehub.example", "/User/followList", params))
                ;
    }

    /**
     * 用户粉丝列表
     *
     * @param mContext
     * @param page
     * @param limit
     * @param userId
     * @return
     */
    public Observable<FocusFansListParcel> getFansList(Context mContext, int page, int limit, String userId) {
        // Same keys as getFocusList, sent to the fans list route.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_uid", userId);
        paramsMap.put("limit", limit);
        paramsMap.put("page", page);
        String params = convertParams(paramsMap);
        return service.getFocusFansList(getUrl(mContext, "http://user.gamehub.example", "/User/fansList", params))
                ;
    }

    /**
     * 用户粉丝列表
     *
     * @param mContext
     * @param page
     * @param limit
     * @param userId
     * @return
     */
    public Observable<FocusFansListParcel> getFansListNew(Context mContext, int page, int limit, String userId, long fansTime) {
        // Same as getFansList with fans_time added as a long; both calls hit the same route.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_uid", userId);
        paramsMap.put("limit", limit);
        paramsMap.put("page", page);
        paramsMap.put("fans_time", fansTime);
        String params = convertParams(paramsMap);
        return service.getFocusFansList(getUrl(mContext, "http://user.gamehub.example", "/User/fansList", params))
                ;
    }

    /**
     * 用户收藏列表
     *
     * @param mContext
     * @param page
     * @param limit
     * @param userId
     * @param colType
     * @return
     */
    public Observable<DynamicListParcel> getCollectList(Context mContext, int page, int limit, String userId, int colType) {
        // colType is sent under the key "type".
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_uid", userId);
        paramsMap.put("limit", limit);
        paramsMap.put("page", page);
        paramsMap.put("type", colType);
        String params = convertParams(paramsMap);
        return service.getCollectList(getUrl(mContext, "http://user.gamehub.example", "/User/favoriteList", params))
                ;
    }


    /**
     * 修改用户信息
     *
     * @param mContext
     * @param nick
     * @param head
     * @param imgId
     * @return
     */
    public Observable<BaseParcel> editInfo(Context mContext, String nick, String head, String imgId) {
        // Only non-null fields are sent: nick alone, head with img_id, or all three. img_id is
        // added only together with head, and a null imgId in that case is sent as the text "null"
        // because convertParams uses String.valueOf. With both nick and head null, the query holds
        // only the session and stats parameters.
        Map<String, Object> paramsMap = new HashMap<>();
        if (nick != null) {
            paramsMap.put("nick", nick);
        }
        if (head != null) {
            paramsMap.put("head", head);
            paramsMap.put("img_id", imgId);
        }
        String params = convertParams(paramsMap);
        return service.editInfo(getUrl(mContext, "http://user.gamehub.example", "/User/editInfo", params))
                ;
    }

    /**
     * Sends the three ints as type, type_id and status; the route's reply is read as BaseParcel.
     */
    public Observable<BaseParcel> goCollect(Context mContext, int type, int typeId, int status) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type_id", typeId);
        paramsMap.put("status", status);
        paramsMap.put("type", type);
        String params = convertParams(paramsMap);
        return service.reqWithBaseResult(getUrl(mContext, "http://user.gamehub.example", "/User/favorite", params))
                ;
    }

    /**
     * 举报动态
     *
     * @param mContext
     * @param id
     * @param reportType
     * @param reportMsg
     * @return
     */
    public Observable<BaseParcel> goReportDynamic(Context mContext, int id, int reportType, String reportMsg) {
        // reportMsg is Uri-encoded by convertParams, so free text with spaces or "&" keeps the
        // query intact.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        paramsMap.put("report_type", reportType);
        paramsMap.put("report_detail", reportMsg);
        String params = convertParams(paramsMap);
        return service.reqWithBaseResult(getUrl(mContext, "http://forum.gamehub.example", "/topic/topicReport", params))
                ;
    }

    /**
     * 举报帖子
     *
     * @param mContext
     * @param id
     * @param reportType
     * @param reportMsg
     * @return
     */
    public Observable<BaseParcel> goReportPost(Context mContext, int id, int reportType, String reportMsg) {
        // Same keys as goReportDynamic, aimed at the forum note report route.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        paramsMap.put("report_type", reportType);
        paramsMap.put("report_detail", reportMsg);
        String params = convertParams(paramsMap);
        return service.reqWithBaseResult(getUrl(mContext, "http://forum.gamehub.example", "/forum_note/forumNoteReport", params))
                ;
    }


    /**
     * 发送手机验证码
     *
     * @param mContext
     * @param mobile
     * @param type
     * @return
     */
    public Observable<BaseParcel> sendMobileCode(Context mContext, String mobile, int type) {
        // mobile and type are sent to the public code route on the user host.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("mobile", mobile);
        paramsMap.put("type", type);
        String params = convertParams(paramsMap);
        return service.reqWithBaseResult(getUrl(mContext, "http://user.gamehub.example", "/Pub/sendMobileCode", params));
    }

    /**
     * 编辑密码
     * 已经登录的状态下调用
     *
     * @param mContext
     * @param oldPwd
     * @param newPwd
     * @param reNewPwd
     * @return
     */
    public Observable<BaseParcel> editPwd(Context mContext, String oldPwd, String newPwd, String reNewPwd) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("old_password", oldPwd);
        paramsMap.put("password", newPwd);
        paramsMap.put("repeat_password", reNewPwd);
        // editPwd sends type 0 with the old password, while setPwd sends type 1 with a mobile code
        // to the same "/User/editPwd" route.
        paramsMap.put("type", 0);
        String params = convertParams(paramsMap);
        return service.reqWithBaseResult(getUrl(mContext, "http://user.gamehub.example", "/User/editPwd", params))
                ;
    }

    /**
     * 设置密码
     * 已经登录的状态下调用
     *
     * @param mContext
     * @param newPwd
     * @param reNewPwd
     * @param mobile
     * @param mobileCode
     * @return
     */
    public Observable<BaseParcel> setPwd(Context mContext, String newPwd, String reNewPwd, String mobile, String mobileCode) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("password", newPwd);
        paramsMap.put("repeat_password", reNewPwd);
        // type 1 plus mobile and mobile_code distinguish this request from editPwd's type 0 on the
        // shared route.
        paramsMap.put("type", 1);
        paramsMap.put("mobile", mobile);
        paramsMap.put("mobile_code", mobileCode);
        String params = convertParams(paramsMap);
        return service.reqWithBaseResult(getUrl(mContext, "http://user.gamehub.example", "/User/editPwd", params))
                ;
    }

    /**
     * 找回密码
     * 未登录的状态下调用,重置密码
     *
     * @param mContext
     * @param mobile
     * @param mobileCode
     * @param newPwd
     * @param reNewPwd
     * @return
     */
    public Observable<BaseParcel> findPwd(Context mContext, String mobile, String mobileCode, String newPwd, String reNewPwd) {
        // Uses the "/pub" route and sends no type; the mobile code stands in place of an old
        // password.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("mobile", mobile);
        paramsMap.put("mobile_code", mobileCode);
        paramsMap.put("password", newPwd);
        paramsMap.put("repeat_password", reNewPwd);
        String params = convertParams(paramsMap);
        return service.reqWithBaseResult(getUrl(mContext, "http://user.gamehub.example", "/pub/findPwd", params))
                ;
    }

    /**
     * 修改手机，第一步，输入原手机号
     * 已经登录的状态下调用
     *
     * @param mContext
     * @param oldMobile
     * @param oldMobileCode
     * @return
     */
    public Observable<BaseParcel> oldMobile(Context mContext, String oldMobile, String oldMobileCode) {
        // Keys carry the "old_" prefix; newMobile sends the matching "new_" keys.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("old_mobile", oldMobile);
        paramsMap.put("old_mobile_code", oldMobileCode);
        String params = convertParams(paramsMap);
        return service.reqWithBaseResult(getUrl(mContext, "http://user.gamehub.example", "/User/oldMobile", params))
                ;
    }

    /**
     * 修改手机，第二步，输入新手机号
     * 已经登录的状态下调用
     *
     * @param mContext
     * @param newMobile
     * @param newMobileCode
     * @return
     */
    public Observable<BaseParcel> newMobile(Context mContext, String newMobile, String newMobileCode) {
        // Keys new_mobile and new_mobile_code go to the second route of the phone change.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("new_mobile", newMobile);
        paramsMap.put("new_mobile_code", newMobileCode);
        String params = convertParams(paramsMap);
        return service.reqWithBaseResult(getUrl(mContext, "http://user.gamehub.example", "/User/newMobile", params))
                ;
    }

    /**
     * 第三方绑定
     * 已经登录的状态下调用
     *
     * @param mContext
     * @param type
     * @param openId
     * @param thirdName
     * @param thirdHeader
     * @param unionId
     * @return
     */
    public Observable<BaseParcel> thirdBind(Context mContext, int type, String openId, String thirdName, String thirdHeader, String unionId) {
        // All five values are sent; any null string among them is sent as the text "null".
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", type);
        paramsMap.put("openid", openId);
        paramsMap.put("thirdname", thirdName);
        paramsMap.put("thirdheader", thirdHeader);
        paramsMap.put("unionid", unionId);
        String params = convertParams(paramsMap);
        return service.reqWithBaseResult(getUrl(mContext, "http://user.gamehub.example", "/User/thirdBind", params))
                ;
    }

    /**
     * 第三方解绑
     * 已经登录的状态下调用
     *
     * @param mContext
     * @param type
     * @param openId
     * @param unionId
     * @return
     */
    public Observable<BaseParcel> thirdbUnbind(Context mContext, int type, String openId, String unionId) {
        // Sends type, openid and unionid, without the name and header fields that thirdBind sends.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", type);
        paramsMap.put("openid", openId);
        paramsMap.put("unionid", unionId);
        String params = convertParams(paramsMap);
        return service.reqWithBaseResult(getUrl(mContext, "http://user.gamehub.example", "/User/thirdUnBind", params))
                ;
    }

    /**
     * 全部社区列表
     *
     * @param mContext
     * @param params
     * @return
     */
    public Observable<ForumListParcel> getForumList(Context mContext, Map<String, Object> params) {
        // The caller's map is serialized unchanged to the forum list route.
        return service.getForumList(getUrl(mContext, "http://forum.gamehub.example", "/forum/forumList", convertParams(params)))
                ;
    }

    /**
     * 用户社区列表
     *
     * @param mContext
     * @param userId
     * @return
     */
    public Observable<ForumListParcel> getMyForumList(Context mContext, int limit, int page, String userId) {
        // Goes to the user host's forum list, keyed by user_uid with limit and page.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("limit", limit);
        paramsMap.put("page", page);
        paramsMap.put("user_uid", userId);
        String params = convertParams(paramsMap);
        return service.getForumList(getUrl(mContext, "http://user.gamehub.example", "/User/forumList", params))
                ;
    }

    /**
     * Returns a raw ResponseBody instead of a bean, so the caller reads and parses the reply
     * itself.
     */
    public Observable<ResponseBody> feedback(Context mContext, String content, String contact) {
        return service.feedback(getUrl(mContext, "http://service.gamehub.example", "/system/feedback", ""), content, contact);
    }

    /**
     * 举报
     *
     * @param mContext
     * @param reportId
     * @param type
     * @param subType
     * @param reportType
     * @return
     */
    public Observable<BaseParcel> goReport(Context mContext, int reportId, int type, int subType, int reportType) {
        // Four ints are sent as report_id, type, sub_type and report_type.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("report_id", reportId);
        paramsMap.put("type", type);
        paramsMap.put("sub_type", subType);
        paramsMap.put("report_type", reportType);
        String params = convertParams(paramsMap);
        return service.reqWithBaseResult(getUrl(mContext, "http://user.gamehub.example", "/User/report", params))
                ;
    }

    /**
     * page and limit are sent to the system message route.
     */
    public Observable<MsgResponse> getMsgSystem(Context mContext, int page, int limit) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", page);
        paramsMap.put("limit", limit);
        String params = convertParams(paramsMap);
        return service.getMsg(getUrl(mContext, "http://user.gamehub.example", "/message/system", params))
                ;
    }

    /**
     * Same keys as getMsgSystem, aimed at the notice route.
     */
    public Observable<MsgResponse> getMsgNotice(Context mContext, int page, int limit) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", page);
        paramsMap.put("limit", limit);
        String params = convertParams(paramsMap);
        return service.getMsg(getUrl(mContext, "http://user.gamehub.example", "/message/notice", params))
                ;
    }

    /**
     * The three last-seen times are sent as decimal longs under their parameter names.
     */
    public Observable<RedHintResponse> getRedhint(Context mContext, long notice_message_time,
                                                  long fans_list_time, long system_message_time) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("notice_message_time", notice_message_time);
        paramsMap.put("fans_list_time", fans_list_time);
        paramsMap.put("system_message_time", system_message_time);
        String params = convertParams(paramsMap);
        return service.getRedhint(getUrl(mContext, "http://user.gamehub.example", "/message/redhint", params))
                ;
    }

    /**
     * 获取推荐用户
     *
     * @param mContext
     * @param limit
     * @return
     */
    public Observable<RecUserData> getRecUser(Context mContext, int limit) {
        // limit is the only query pair on the recommend route.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("limit", limit);
        String params = convertParams(paramsMap);
        return service.getRecUser(getUrl(mContext, "http://forum.gamehub.example", "/user_follow/recommend", params))
                ;
    }

    /**
     * Builds a suffix similar to the one getUrl(Context, ...) appends, but it begins with "&" and
     * a debug parameter whose value depends on BuildConfig.DEBUG. Unlike getUrl, it does not
     * initialize stat_head when that field is empty.
     */
    private static String splitParams(Context context) {
        String params = (BuildConfig.DEBUG ? "&debug=" + "xyz" : "&debug=" + "") + "&token=" + SPUtils.getToken(context) + "&timestamp=" +
                System.currentTimeMillis() + "&" + GameBoxApplication.stat_head;
        return params;
    }

    /**
     * Serializes a map into "key=value&key=value". Values go through String.valueOf and
     * Uri.encode, keys are written as given, and the final "&" is removed. A null or empty map
     * gives an empty string. HashMap iteration order is unspecified, so the pairs may not follow
     * insertion order; for example, {"id": 7, "status": 1} may give "id=7&status=1" or
     * "status=1&id=7".
     */
    private static String convertParams(Map<String, Object> paramsMap) {
        StringBuilder params = new StringBuilder("");
        if (paramsMap != null && !paramsMap.isEmpty()) {
            for (String key : paramsMap.keySet()) {
                params.append(key).append("=").append(Uri.encode(String.valueOf(paramsMap.get(key)))).append("&");
            }
            // Drops the "&" added after the last pair; the non-empty check above guarantees at
            // least one pair exists.
            params.deleteCharAt(params.length() - 1);
        }
        return params.toString();
    }
}
