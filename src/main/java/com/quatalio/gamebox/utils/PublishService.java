/*
 * Publishes queued drafts, either posts or dynamics, one at a time in the background.
 * onStartCommand appends a draft and its old draft timestamp to two parallel lists, mirrors the
 * draft into a per-type list on GameBoxApplication, and starts the head of the queue when idle.
 * Each draft runs through checkNeedUploadPic, which checks image MD5s with the server, then
 * uploadPic for images still on the device, then sendPost. Success, a failure that reaches
 * saveDraft, or a stored draft each end in goNextOrDie, which drops the head and starts the next
 * draft or stops the service. Every callback observes on the main thread, so the lists are only
 * touched there.
 */
package com.quatalio.gamebox.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quatalio.gamebox.GameBoxApplication;
import com.quatalio.gamebox.bean.BaseParcel;
import com.quatalio.gamebox.bean.DraftData;
import com.quatalio.gamebox.bean.EventNetFinishDraft;
import com.quatalio.gamebox.bean.EventPublishingDraft;
import com.quatalio.gamebox.bean.ImgMd5ListParcel;
import com.quatalio.gamebox.bean.ImgMd5Parcel;
import com.quatalio.gamebox.bean.ImgParcel;
import com.quatalio.gamebox.net.GameboxApi;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PublishService extends Service {

    /**
     * Holds the network subscriptions so that onDestroy can cancel them; it is created on first
     * use.
     */
    protected CompositeSubscription mCompositeSubscription;
    /**
     * publishList and publishOldTimeList are parallel queues: index i of each belongs to the same
     * draft, and index 0 is the draft in progress.
     */
    private List<DraftData> publishList = new ArrayList<>();
    private List<Long> publishOldTimeList = new ArrayList<>();
    /**
     * Set when the first draft starts and kept true while the service lives, so later intents only
     * append and goNextOrDie advances the queue.
     */
    private boolean isPublishing = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; it is driven only by start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the service after killing it. With
        // nothing queued, the service stops itself.
        if (intent == null) {
            if (publishList.isEmpty()) {
                stopSelf();
            }
            return super.onStartCommand(intent, flags, startId);
        }
        Toast.makeText(getApplicationContext(), "发布中...", Toast.LENGTH_SHORT).show();
        DraftData publish = (DraftData) intent.getSerializableExtra("publish");
        // An oldtime of 0 means the draft does not come from an existing saved draft; any other
        // value is that draft's key.
        long oldTime = intent.getLongExtra("oldtime", 0);
        publishList.add(publish);
        publishOldTimeList.add(oldTime);
        // The same draft object is added to the application-wide per-type list. sendPost checks
        // that list is non-empty, and goNextOrDie removes its head.
        if(publish.getType()==DraftData.typePost){
            GameBoxApplication.publishPostList.add(publish);
        }else {
            GameBoxApplication.publishDynamicList.add(publish);
        }
        // While a draft is in progress, the new draft only waits; goNextOrDie reaches it later.
        if (!isPublishing) {
            checkNeedUploadPic(publishList.get(0),publishOldTimeList.get(0));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void checkNeedUploadPic(final DraftData publish, final long oldTime){
        EventBus.getDefault().post(new EventPublishingDraft(publish, oldTime));
        isPublishing = true;
        String fileMd5Str = "";
        List<ImgParcel> picList = publish.getPicList();
        // Only pictures with a local path are hashed. The path is kept in local so sendPost can
        // later swap it for the remote URL in the post content. Two local images give "md5a,md5b".
        for (int i = 0; i < picList.size(); i++) {
            if (!picList.get(i).getImg().startsWith("http")) {
                picList.get(i).setMd5(FileManager.getFileMD5(picList.get(i).getImg()));
                picList.get(i).setLocal(picList.get(i).getImg());
                fileMd5Str += picList.get(i).getMd5();
                if (i + 1 != picList.size()) {
                    fileMd5Str += ",";
                }
            }
        }
        // With no local pictures there is nothing to check or upload, so the draft goes straight
        // to sending.
        if(TextUtils.isEmpty(fileMd5Str)){
            sendPost(publish,oldTime);
        }else {
            GameboxApi.getInstance().checkImgMd5(getApplicationContext(), fileMd5Str)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ImgMd5ListParcel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            saveDraft(publish, oldTime, "请求错误", -1);
                        }

                        @Override
                        public void onNext(ImgMd5ListParcel data) {
                            if (data.getCode() == 200) {
                                // Each returned record whose MD5 matches a picture replaces that
                                // picture's img with domain plus path and sets its id. Files
                                // already on the server therefore become http URLs, and uploadPic
                                // skips them.
                                for (int i = 0; i < data.getData().size(); i++) {
                                    if (data.getData().get(i) != null
                                            && !TextUtils.isEmpty(data.getData().get(i).getFile_md5())) {
                                        for (int k = 0; k < publish.getPicList().size(); k++) {
                                            if (data.getData().get(i).getFile_md5().equals(publish.getPicList().get(k).getMd5())) {
                                                publish.getPicList().get(k).setImg(data.getData().get(i).getDomain() + data.getData().get(i).getPath());
                                                publish.getPicList().get(k).setId(data.getData().get(i).getId());
                                            }
                                        }
                                    }
                                }
                                uploadPic(publish, oldTime);
                            } else {
                                saveDraft(publish, oldTime,data.getMsg(),data.getCode());
                            }
                        }
                    });
        }
    }

    private void uploadPic(final DraftData publish, final long oldTime) {
        // Each picture still holding a local path becomes a form part named image1, image2 and so
        // on, in list order.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        int index = 0;
        for (int i = 0; i < publish.getPicList().size(); i++) {
            if (!publish.getPicList().get(i).getImg().startsWith("http")) {
                index = index + 1;
                File file = new File(publish.getPicList().get(i).getImg());
                RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                builder.addFormDataPart("image" + index, file.getName(), imageBody);
            }
        }

        // index stays 0 when the MD5 check already matched every local picture to a server file.
        if (index == 0) {
            sendPost(publish,oldTime);
        } else {
            List<MultipartBody.Part> parts = builder
                    .build().parts();
            Subscription rxSubscription = GameboxApi.getInstance().uploadPic(getApplicationContext(), parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ImgMd5ListParcel>() {
                        @Override
                        public void onCompleted() {
                            Log.e("onCompleted: ", "onCompleted");

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("onError: ", e.toString());
                            saveDraft(publish, oldTime, "请求错误", -1);
                        }

                        @Override
                        public void onNext(ImgMd5ListParcel result) {
                            // netTotal counts pictures that end up with a remote URL: those
                            // already remote plus local ones matched by MD5 in the response.
                            // Example: three pictures, one remote and two local, with only one
                            // local match give 2 of 3, so the draft is saved.
                            int netTotal = 0;

                            for (int i = 0; i < publish.getPicList().size(); i++) {
                                if (!publish.getPicList().get(i).getImg().startsWith("http")) {
                                    for (int k = 0; k < result.getData().size(); k++) {
                                        if (publish.getPicList().get(i).getMd5().equals(result.getData().get(k).getFile_md5())) {
                                            publish.getPicList().get(i).setImg(result.getData().get(k).getDomain() + result.getData().get(k).getPath());
                                            publish.getPicList().get(i).setId(result.getData().get(k).getId());
                                            netTotal++;
                                            break;
                                        }
                                    }
                                } else {
                                    netTotal++;
                                }
                            }
                            // Sends only when every image has a remote URL; otherwise the draft
                            // is saved back to the drafts.
                            if (netTotal == publish.getPicList().size()) {
                                sendPost(publish,oldTime);
                            } else {
                                saveDraft(publish, oldTime, result.getMsg(), result.getCode());
                            }
                        }
                    });
            addSubscrebe(rxSubscription);
        }
    }

    private void sendPost(final DraftData publish, final long oldTime) {
        Observable<BaseParcel> observable = null;
        // A post is sent only while publishPostList is non-empty, and a dynamic only while
        // publishDynamicList is. Otherwise observable stays null and no request or callback
        // follows.
        if (publish.getType() == DraftData.typePost&&!GameBoxApplication.publishPostList.isEmpty()) {
            if (publish.getPicList() != null && !publish.getPicList().isEmpty()) {
                for (int i = 0; i < publish.getPicList().size(); i++) {
                    if (!TextUtils.isEmpty(publish.getPicList().get(i).getLocal())) {
                        // Each local path written into the content is replaced by its uploaded
                        // URL, so the post body refers to server images.
                        publish.setContent(publish.getContent().replace(publish.getPicList().get(i).getLocal(), publish.getPicList().get(i).getImg()));
                    }
                }
            }
            String encodeStr = publish.getContent();
            try {
                // UTF-8 is a charset every Java platform must support, so the fallback to the raw
                // content is not reached in practice.
                encodeStr = URLEncoder.encode(publish.getContent(),"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            observable = GameboxApi.getInstance().publishPost(getApplicationContext(), publish.getForumId(), publish.getTitle(), encodeStr);
        } else if (publish.getType() == DraftData.typeDynamic&&!GameBoxApplication.publishDynamicList.isEmpty()) {
            // Dynamics send their content unencoded and their pictures as a Gson JSON array of the
            // ImgParcel list.
            String imgJson = new Gson().toJson(publish.getPicList());
            observable = GameboxApi.getInstance().publishDynamic(getApplicationContext(), publish.getContent(), imgJson);
        }

        if (observable != null) {
            Subscription rxSubscription = observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseParcel>() {
                        @Override
                        public void onCompleted() {
                            Log.e("onCompleted: ", "onCompleted");

                        }

                        @Override
                        public void onError(Throwable e) {
                            Map<String, String> map = new ArrayMap<>();
                            map.put("result", "2");
                            // The install time is stored as an int in seconds and defaults to the
                            // current time in seconds. It is formatted as yyyyMMdd for the
                            // analytics event, where result "2" marks a failure.
                            map.put("softinstalltime", DateUtil.getStrDateFromTimeStamp(((int) SPUtils.get(getApplicationContext(), SPUtils.DataKey.INSATLL_TIME, (int)(System.currentTimeMillis()/1000))), "yyyyMMdd"));
                            if (publish.getType() == DraftData.typePost) {
                                MobclickAgent.onEvent(getApplicationContext(), "post_add",map);
                            }else{
                                // Only the dynamic event also reports how many pictures the draft
                                // held.
                                map.put("pic_num",String.valueOf(publish.picList.size()));
                                MobclickAgent.onEvent(getApplicationContext(), "twitter",map);
                            }

                            // saveDraft's callback calls goNextOrDie to advance the queue.
                            saveDraft(publish, oldTime, "请求错误", -1);
                        }

                        @Override
                        public void onNext(BaseParcel data) {
                            // AppUtils.checkResponseCode decides success. On success, the draft is
                            // deleted under its own timestamp and under oldTime; a value of 0
                            // skips that deletion.
                            if (AppUtils.checkResponseCode(data.getCode(), getApplication())) {

                                Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new EventNetFinishDraft(publish, true));
                                if (publish.getTimestamp() != 0) {
                                    DraftUtil.delDraft(publish.getTimestamp()+"");
                                }
                                if (oldTime != 0) {
                                    DraftUtil.delDraft(oldTime + "");
                                }

                                Map<String, String> map = new ArrayMap<>();
                                // Result "1" marks a successful publish in the same analytics
                                // event used for failures.
                                map.put("result", "1");
                                map.put("softinstalltime", DateUtil.getStrDateFromTimeStamp(((int) SPUtils.get(getApplicationContext(), SPUtils.DataKey.INSATLL_TIME, (int)(System.currentTimeMillis()/1000))), "yyyyMMdd"));
                                if (publish.getType() == DraftData.typePost) {
                                    MobclickAgent.onEvent(getApplicationContext(), "post_add",map);
                                }else{
                                    map.put("pic_num",String.valueOf(publish.picList.size()));
                                    MobclickAgent.onEvent(getApplicationContext(), "twitter",map);
                                }
                                goNextOrDie(publish);
                            } else {
                                saveDraft(publish, oldTime, data.getMsg(), data.getCode());
                            }
                        }
                    });
            addSubscrebe(rxSubscription);
        }
    }

    /**
     * Removes the head of each queue and either stops the service or starts the next draft; the
     * next draft goes through the MD5 check first.
     */
    private void goNextOrDie(DraftData publish) {
        // Index 0 is removed rather than this exact draft. Drafts of each type finish in the order
        // they were queued, so the head of the type list is the one just handled.
        if(publish.getType()==DraftData.typePost&&!GameBoxApplication.publishPostList.isEmpty()){
            GameBoxApplication.publishPostList.remove(0);
        }else if(publish.getType()==DraftData.typeDynamic&&!GameBoxApplication.publishDynamicList.isEmpty()){
            GameBoxApplication.publishDynamicList.remove(0);
        }
        // The emptiness checks keep remove(0) from throwing when a list is already empty.
        if (!publishList.isEmpty()) {
            publishList.remove(0);
        }
        if(!publishOldTimeList.isEmpty()){
            publishOldTimeList.remove(0);
        }
        // stopSelf ends the service and triggers onDestroy. Otherwise the new head starts over
        // with its MD5 check.
        if (publishList.isEmpty()) {
            stopSelf();
        } else {
            checkNeedUploadPic(publishList.get(0),publishOldTimeList.get(0));
        }
    }

    private void saveDraft(final DraftData publish, final long oldTime, String msg, int code) {
        String toastMsg = "发表失败，已保存到草稿箱";
        // Codes 701 and 702 show the server's message; any other code, including -1 for request
        // errors, shows the default text.
        switch (code){
            case 701:
                toastMsg = msg;
                break;
            case 702:
                toastMsg = msg;
                break;
        }
        // A non-zero oldTime updates the existing draft under that key; 0 stores a new draft. Both
        // run asynchronously, and the queue advances only in onFinish, after the draft is stored.
        if (oldTime != 0) {
            // toastMsg is reassigned above, so it is not effectively final; this copy lets the
            // anonymous callback capture it.
            String s = toastMsg;
            new DraftUtil().updateDraft(oldTime + "",  publish, new DraftUtil.OnPostExecuteCallBack() {
                @Override
                public void onFinish() {
                    Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new EventNetFinishDraft(publish, false));
                    goNextOrDie(publish);
                }
            }).execute();
        } else {
            String s = toastMsg;
            new DraftUtil().saveDraft(publish, new DraftUtil.OnPostExecuteCallBack() {
                @Override
                public void onFinish() {
                    Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new EventNetFinishDraft(publish, false));
                    goNextOrDie(publish);
                }
            }).execute();
        }
    }

    protected void addSubscrebe(Subscription subscription) {
        // Subscriptions added after unsubscribe() are unsubscribed immediately by
        // CompositeSubscription, so no late request runs on a destroyed service.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    protected void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling pending uploads and publishes keeps their callbacks from touching the queues
        // or showing toasts after the service ends.
        unSubscribe();
    }
}
