/*
 * Builds each statistics URL with a RequestUrl helper and hands it to sendStatistics, which
 * subscribes to GameboxApi's request on the io scheduler. The subscription is not kept, so a hit
 * cannot be cancelled and outlives the screen that sent it. Errors only go to MyLog, which is
 * silent unless its debug flag is on.
 */
package com.quatalio.gamebox.utils;

import com.quatalio.gamebox.constant.RequestUrl;
import com.quatalio.gamebox.net.GameboxApi;

import okhttp3.ResponseBody;
import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * Sends statistics hits (RequestUrl) in the background; a failed hit is dropped. Download hits
 * carry their kind as RequestUrl.getDOWN's type: 1 start (as the caller passes it), 2 pause,
 * 3 complete, 4 cancel.
 */
public class StatUtils {

    private static final int DOWN_PAUSE = 2;
    private static final int DOWN_COMPLETE = 3;
    private static final int DOWN_CANCEL = 4;

    public static void sendStatistics(String url) {
        // With subscribeOn and no observeOn, the callbacks below also run on an io thread, so they
        // must not touch views.
        GameboxApi.getInstance().getStatistics(url)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.e("StatUtils", "statistics not sent: " + e);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // Closing the body releases the connection; the response content is not
                        // read.
                        body.close();
                    }
                });
    }

    public static void sendStart(int type, String appId, int source, String speed, String avgspeed) {
        // A start hit has no package type, so an empty string takes pagtype's place.
        sendStatistics(RequestUrl.getDOWN(type, appId, source, "", speed, avgspeed));
    }

    /**
     * Each sender takes its arguments in a different order and reorders them into getDOWN's single
     * order, so check the signature before calling.
     */
    public static void sendPause(String appId, String pagtype, String speed, int source, String avgspeed) {
        sendStatistics(RequestUrl.getDOWN(DOWN_PAUSE, appId, source, pagtype, speed, avgspeed));
    }

    public static void sendComplete(String appId, String pagtype, String speed, String avgspeed, int source) {
        sendStatistics(RequestUrl.getDOWN(DOWN_COMPLETE, appId, source, pagtype, speed, avgspeed));
    }

    public static void sendCancle(int source, String appId, String pagtype, String speed, String avgspeed) {
        sendStatistics(RequestUrl.getDOWN(DOWN_CANCEL, appId, source, pagtype, speed, avgspeed));
    }

    public static void sendInstall(int type, String appId, String pagtype) {
        sendStatistics(RequestUrl.getINSTALL(type, appId, pagtype));
    }

    public static void sendError(int type, String appId, int errorCode, int taskSource) {
        // The error code goes into the URL as decimal text, e.g. 404 becomes "404".
        sendStatistics(RequestUrl.getERROR(type, appId, String.valueOf(errorCode), taskSource));
    }

    public static void sendDetail(int type, String id, String source) {
        sendStatistics(RequestUrl.detailPage(String.valueOf(type), id, source));
    }

    public static void sendSpitFlowDownLoad(String page, String appId, String download, String install, String button) {
        sendStatistics(RequestUrl.spitFlowDownLoad(page, appId, download, install, button));
    }

    public static void sendAdvert(String advertId, String gameId, int type, int result, int scene) {
        // Without an error message, null takes its place in the advert URL.
        sendAdvert(advertId, gameId, type, result, null, scene);
    }

    public static void sendAdvert(String advertId, String gameId, int type, int result, String errorMessage, int scene) {
        sendStatistics(RequestUrl.advert(advertId, gameId, type, result, errorMessage, scene));
    }
}
