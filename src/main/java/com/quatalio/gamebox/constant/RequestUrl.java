/*
 * Builds GET URLs for the statistics endpoints: downloads, installs, errors, local scans,
 * searches, gift claims, detail views, pop-up downloads and ads. Every builder first makes sure
 * the shared GameBoxApplication.stat_head is filled, calling AppUtils.initStatHead when it is
 * empty. It then appends stat_head directly after the endpoint's trailing "?" and adds its own
 * "&name=value" pairs. Values are concatenated verbatim, and a null String argument becomes the
 * text "null".
 */
package com.quatalio.gamebox.constant;

import android.annotation.SuppressLint;

import com.quatalio.gamebox.GameBoxApplication;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.StringUtils;

public class RequestUrl {

    /**
     * Common prefix. Each endpoint below ends in "?" so that stat_head follows it with no
     * separator.
     */
    private static final String URL_HEAD="http://stat.appstats.example";

    /** 下载 */
    public static final String URL_STAT_DOWN=URL_HEAD+"/game_download.php?";
    /** 安装 */
    public static final String URL_STAT_INSTALL=URL_HEAD+"/game_install.php?";
    /** 错误统计 */
    public static final String URL_STAT_ERROR=URL_HEAD+"/game_error.php?";


    /** 扫描本地手机 */
    public static final String URL_SD_FIND=URL_HEAD+"/scan_install.php?";
    /** 游戏搜索 */
    public static final String URL_GAME_SEARCH=URL_HEAD+"/game_search.php?";
    /** 领取礼包 */
    public static final String URL_GIFT_GET=URL_HEAD+"/gift_receive.php?";

    /**
     * 详情统计
     */
    public static final String URL_DETAIL_PAGE=URL_HEAD+"/detail_view.php?";
    /**
     * 弹窗下载
     */
    public static final String URL_SPITFLOW_DOWNLOAD_PAGE=URL_HEAD+"/cmd_download.php?";

    /**
     * 广告统计
     */
    public static final String URL_ADVERT = URL_HEAD + "/splash_screen_ad.php?";

    /**
     * Download report. For example, getDOWN(1, "42", 3, "", "10", "8") yields URL_STAT_DOWN +
     * stat_head + "&type=1&gameid=42&source=3&speed=10&avgspeed=8".
     */
    public static String getDOWN(int type,String appId,int source,String pagtype,String speed,String avgspeed){
        if(StringUtils.isEmpty(GameBoxApplication.stat_head)){
            AppUtils.initStatHead(GameBoxApplication.getInstance());
        }
        // The package parameter is sent only when pagtype is non-empty. Otherwise the URL is the
        // same with "&package=" left out.
        if(StringUtils.isEmpty(pagtype)){
            return URL_STAT_DOWN+GameBoxApplication.stat_head+"&type="+type+"&gameid="+appId+"&source="+source+"&speed="+speed+"&avgspeed="+avgspeed;
        }else{
            return URL_STAT_DOWN+GameBoxApplication.stat_head+"&type="+type+"&gameid="+appId+"&source="+source+"&package="+pagtype+"&speed="+speed+"&avgspeed="+avgspeed;
        }
    }

    public static String getINSTALL(int type,String appId,String pagtype){
        if(StringUtils.isEmpty(GameBoxApplication.stat_head)){
            AppUtils.initStatHead(GameBoxApplication.getInstance());
        }
        // With no package this branch leaves the package parameter out.
        if(StringUtils.isEmpty(pagtype)){
            return URL_STAT_INSTALL+GameBoxApplication.stat_head+"&type="+type+"&gameid="+appId;
        }else{
            return URL_STAT_INSTALL+GameBoxApplication.stat_head+"&type="+type+"&gameid="+appId+"&package="+pagtype;
        }
    }

    /**
     * String.format runs without an explicit Locale, hence the lint suppression. %d formats type
     * and taskSource as decimal ints.
     */
    @SuppressLint("DefaultLocale")
    public static String getERROR(int type,String appId,String errorCode,int taskSource ){
        if(StringUtils.isEmpty(GameBoxApplication.stat_head)){
            AppUtils.initStatHead(GameBoxApplication.getInstance());
        }
        return String.format("%s%s&type=%d&gameid=%s&errorcode=%s&source=%d",URL_STAT_ERROR,GameBoxApplication.stat_head,type,appId,errorCode,taskSource);


    }

    /**
     * Local-scan report.
     */
    public static String getSdFind(int type,String gameid,String siteid,String filename){
        if(StringUtils.isEmpty(GameBoxApplication.stat_head)){
            AppUtils.initStatHead(GameBoxApplication.getInstance());
        }
        // With an empty gameid, only the type is sent: siteid and filename are dropped along with
        // gameid, even when they are set.
        if(StringUtils.isEmpty(gameid)){
            return URL_SD_FIND+GameBoxApplication.stat_head+"&type="+type;
        }else{
            return URL_SD_FIND+GameBoxApplication.stat_head+"&type="+type+"&gameid="+gameid+"&siteid="+siteid+"&filename="+filename;
        }
    }

    /**
     * Search report. The keyword goes in as typed, without encoding, followed by the int result.
     */
    public static String getGameSearch(String keyword,int result){
        if(StringUtils.isEmpty(GameBoxApplication.stat_head)){
            AppUtils.initStatHead(GameBoxApplication.getInstance());
        }
        return URL_GAME_SEARCH+GameBoxApplication.stat_head+"&keyword="+keyword+"&result="+result;

    }

    /**
     * Gift-claim report. gameid is an int here, while the other builders take it as a String.
     */
    public static String getGiftGet(int gameid,String giftid,int result){
        if(StringUtils.isEmpty(GameBoxApplication.stat_head)){
            AppUtils.initStatHead(GameBoxApplication.getInstance());
        }
        return URL_GIFT_GET+GameBoxApplication.stat_head+"&gameid="+gameid+"&giftid="+giftid+"&result="+result;

    }


    /**
     * Detail-view report. All parameters are strings and are appended in the order type, gameid,
     * source.
     */
    public static String detailPage(String type,String gameid,String source){
        if(StringUtils.isEmpty(GameBoxApplication.stat_head)){
            AppUtils.initStatHead(GameBoxApplication.getInstance());
        }
        return URL_DETAIL_PAGE+GameBoxApplication.stat_head+"&type="+type+"&gameid="+gameid+"&source="+source;
    }

    /**
     * Pop-up download report. It refers to the endpoint through the class name, which gives the
     * same value as the bare field.
     */
    public static String spitFlowDownLoad(String page,String gameid,String download,String install,String button ){
        if(StringUtils.isEmpty(GameBoxApplication.stat_head)){
            AppUtils.initStatHead(GameBoxApplication.getInstance());
        }
        return RequestUrl.URL_SPITFLOW_DOWNLOAD_PAGE+GameBoxApplication.stat_head+"&page="+page+"&gameid="+gameid
                +"&download="+download+"&install="+install+"&button="+button;

    }

    /**
     * Ad report. The error parameter is optional and scene is always last.
     */
    public static String advert(String advertid,String gameid ,int type, int result,String errorMessage,int scene){
        if(StringUtils.isEmpty(GameBoxApplication.stat_head)){
            AppUtils.initStatHead(GameBoxApplication.getInstance());
        }
        // "&error=" is added only for a non-null, non-empty message. For example, "timeout"
        // inserts "&error=timeout" before "&scene=". A null or empty message adds nothing.
        return URL_ADVERT+GameBoxApplication.stat_head+"&advertid="+advertid
                +"&gameid="+gameid+"&type="+type+"&result="+result
                +(errorMessage==null||errorMessage.isEmpty()?"":String.format("&error=%s",errorMessage))+"&scene="+scene;
    }


}
