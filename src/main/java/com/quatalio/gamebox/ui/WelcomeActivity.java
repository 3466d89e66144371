/*
 * Runs a splash screen that asks for storage and phone-state permissions, fetches an advert over
 * the network, shows it as a still or animated image with a seconds countdown, and then opens
 * MainActivity. Advert fields are cached in SPUtils between launches and read into fields by
 * initViews, while the fetched Advertisement is kept in advertisement. The isNewad flag picks
 * which of the two drives display, clicks and stats. Control runs from onCreate through initViews,
 * the permission callbacks, afterPermissionShowImg, initLoad, getData, showPicture and
 * loadResSuccess, then on to the handler's countdown messages. Every exit starts MainActivity and
 * finishes this screen, and each advert outcome goes to StatUtils.sendAdvert with an event code.
 */
package com.quatalio.gamebox.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.Advertisement;
import com.quatalio.gamebox.bean.Head;
import com.quatalio.gamebox.bean.MessageEvent;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.StatUtils;
import com.meituan.android.walle.WalleChannelReader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the click listener for both ad_img and count_down; onClick tells them apart by view id.
 */
public class WelcomeActivity extends Activity implements View.OnClickListener{

    private String TAG = "WelcomeActivity";
    /**
     * Used both as a message code and as the 1000 ms delay between countdown ticks, so the
     * countdown steps once per second.
     */
    private static final int SHOW_DEFAULT_TIME = 1000;
    private static final int DEFAULT_TIME = 3000;
    /**
     * These are message codes only; they must differ from each other and from SHOW_DEFAULT_TIME,
     * because handleMessage switches on them and startActivity(Class) removes each by code.
     */
    private static final int GO_GAME = 2000;
    private int    currentTime;//当前时间
    /**
     * Set by onPause and cleared by onResume; while true, each countdown tick re-posts itself
     * without counting down, so the countdown waits while the screen is hidden.
     */
    private boolean isActivityPause = false;
    /**
     * Becomes true once the advert image is on screen; it stops both the 1500 ms fallback and the
     * DEFAULT_TIME jump from leaving early.
     */
    private boolean isShowad = false;
    /**
     * Set by initLoad before the fetch; when true the fetched advertisement supplies action, count
     * and button type, otherwise the values cached in initViews do.
     */
    private boolean isNewad = false;
    /**
     * Marks a failed or empty fetch, so the DEFAULT_TIME case sends no event 7 report.
     */
    private boolean isNullData = false;
    /**
     * Set once DEFAULT_TIME has opened MainActivity, so a late fetch result does not open it a
     * second time.
     */
    private boolean isDefaultJump = false;
    private TextView count_down;
    private int type;
    private int showTime;
    private int buttonType;
    private int countTime;
    private int advertId;
    private int expiredTime;
    private String url;
    ImageView ad_img;
    private int action;
    private String target;
    private String packageName;
    /**
     * Seconds left on the countdown; loadResSuccess resets it from the advert's count and each
     * tick lowers it by one.
     */
    private int show_default_time = 3;
    /**
     * Last advert returned by getData; stays null until a non-null response arrives.
     */
    private Advertisement advertisement;

    Unbinder unbinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch with the HotSplash extra marks a hot splash and skips the task-root check; the
        // flag only changes the last argument of each stats call and the jump_main_hotSplash
        // extra.
        if(getIntent().getBooleanExtra("HotSplash",false)){
            isHotsplash = true;
            Log.e(TAG,"getIntent().getBooleanExtra(Contants.Key.HOTSPLASH,false)");
        }else {
            // A cold launch into a task that already holds other activities closes at once;
            // returning here skips the layout, the binding and the EventBus registration.
            if (!isTaskRoot()) {
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_welcom);
        unbinder = ButterKnife.bind(this);
        // EventBus requires at least one @Subscribe method in a registered class, which onEvent
        // supplies.
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * Runs once permissions are settled, or directly below Android M, where initViews skips the
     * request.
     */
    private void afterPermissionShowImg() {
        AppUtils.initStatHead(getApplicationContext());
        // The first-launch flag defaults to true when nothing is stored.
        boolean isFirst = (boolean) SPUtils.get(getApplicationContext(), SPUtils.DataKey.IS_FRIST, true);
        if (isFirst) {
            // Reads the channel string packed into the installed package; a null or empty value
            // counts as no channel.
            String channel = WalleChannelReader.getChannel(getApplicationContext());
            MyLog.d(TAG, String.format("the package's game channel is %s", channel));
            if (channel == null || channel.isEmpty()) {
                initLoad();
            } else {
                MyLog.e(TAG, "分流下载跳转");
                // On first launch with a channel, the advert is skipped and MainActivity opens at
                // once; this startActivity(Class) overload also finishes the screen.
                startActivity(MainActivity.class);
            }
        } else {
            initLoad();
        }
    }

    /**
     * Has no body; it exists so the registration in onCreate finds a subscriber method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event){

    }

    /**
     * Starts a fresh advert fetch and arms the 1500 ms fallback below; the fetch result, the image
     * load or the fallback decides how the screen is left, depending on which acts first.
     */
    private void initLoad() {
        isNewad = true;
        // The cached advert id and last show time go to the server, and isHasLoad false makes a
        // non-null response show at once rather than only being prefetched.
        getData(advertId, showTime, false);
        // MainActivity opens after 1500 ms unless an advert is on screen by then (its countdown
        // leads on) or the screen has already left. The Handler is bound to the main looper
        // because it is created on the UI thread here.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isShowad || isFinishing()) return;
                Intent i = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        }, 1500);
    }

    /**
     * Loads the cached advert fields, wires the two views, and then either asks for permissions or
     * goes straight on; the views must be found first, because the fetch callbacks use ad_img and
     * count_down.
     */
    public void initViews() {
        Gson gson =new Gson();
        Head head = gson.fromJson("",Head.class);
        Log.e("dddddddddddddddddd",head+"");
        // Each stored value falls back to 0 or an empty string when nothing has been saved yet.
        advertId = (int) SPUtils.get(this, SPUtils.DataKey.ID, 0);
        expiredTime = (int) SPUtils.get(this, SPUtils.DataKey.EXPIRED_TIME, 0);
        url = (String) SPUtils.get(this, SPUtils.DataKey.URL, "");
        type = (int) SPUtils.get(this, SPUtils.DataKey.TYPE, 0);
        showTime = (int) SPUtils.get(this, SPUtils.DataKey.SHOW_TIME, 0);
        buttonType = (int) SPUtils.get(this,SPUtils.DataKey.BUTTONTYPE,0);
        countTime = (int) SPUtils.get(this,SPUtils.DataKey.COUNTTIME,0);
        action = (int) SPUtils.get(this,SPUtils.DataKey.ACTION,0);
        target = (String) SPUtils.get(this,SPUtils.DataKey.TARGET,"");
        packageName = (String) SPUtils.get(this,SPUtils.DataKey.PACKAGENAME,"");
        ad_img = (ImageView) findViewById(R.id.ad_img);
        ad_img.setOnClickListener(this);
        ad_img.setClickable(false);//图片加载成功前不响应点击
        count_down = (TextView) findViewById(R.id.count_down);
        count_down.setOnClickListener(this);//设置倒计时的点击监听

        // From Android M on, these permissions are requested at run time and the flow resumes from
        // a permission callback; older versions grant them at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerPerMiss();
        } else {
            afterPermissionShowImg();
        }
    }

    //获取广告api
    private void getData(int lastAdvertId,int lastShowTime,boolean isHasLoad){
        // The request runs on an IO thread and its callbacks run on the main thread, so they can
        // touch views and the handler directly.
        Subscription rxSubscription = GameboxApi.getInstance()
                .getAdvert(lastAdvertId,lastShowTime)
                .subscribeOn(Schedulers.io())//后台线程操作
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Advertisement>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Any network or parse failure reports event 6, with the error text in the
                    // target slot.
                    @Override
                    public void onError(Throwable e) {

                        Log.e(TAG,"onError   "+e.toString());
                        isNullData = true;
                        // The last argument of every stats call is 1 for a hot splash and 0
                        // otherwise.
                        if(isHotsplash){
                            StatUtils.sendAdvert("0","0",6,0,e.toString(),1);
                        }else {
                            StatUtils.sendAdvert("0","0",6,0,e.toString(),0);
                        }
                        // Unless the DEFAULT_TIME jump has already happened, the screen leaves for
                        // MainActivity at once instead of waiting.
                        if(isNewad && !isDefaultJump){
                            handler.removeMessages(DEFAULT_TIME);
                            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }

                    @Override
                    public void onNext(Advertisement response) {
                        // A null response is handled like an error, except that no stats call is
                        // made.
                        if (response == null){
                            isNullData = true;
                            if(isNewad && !isDefaultJump){
                                handler.removeMessages(DEFAULT_TIME);
                                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            Log.e(TAG,"onResponse" + "is null");

                        }else{
                            Log.e(TAG,"onResponse" + "?version=");

                            // The new advert is cached so a later launch can show it from these
                            // keys; SHOW_TIME is written only once an image is actually shown.
                            SPUtils.put(WelcomeActivity.this, SPUtils.DataKey.ID,response.getAdvertId());
                            SPUtils.put(WelcomeActivity.this,SPUtils.DataKey.ACTION,response.getAction());
                            SPUtils.put(WelcomeActivity.this,SPUtils.DataKey.PACKAGENAME,response.getPackageName());
                            SPUtils.put(WelcomeActivity.this,SPUtils.DataKey.TARGET,response.getTarget());
                            SPUtils.put(WelcomeActivity.this,SPUtils.DataKey.TYPE,response.getResType());
                            SPUtils.put(WelcomeActivity.this,SPUtils.DataKey.URL,response.getResUrl());
                            SPUtils.put(WelcomeActivity.this,SPUtils.DataKey.BUTTONTYPE,response.getButtonType());
                            SPUtils.put(WelcomeActivity.this,SPUtils.DataKey.COUNTTIME,response.getCountTime());
                            SPUtils.put(WelcomeActivity.this, SPUtils.DataKey.EXPIRED_TIME, response.getExpiredTime());

                            Log.e(TAG,"当前时间"+currentTime);
                            advertisement = response;
                            if(isHasLoad){
                                // The id is read back just after being stored, so it is the
                                // response's id, while advertId still holds the id cached when the
                                // screen opened; a difference means a new advert, whose image is
                                // fetched ahead for a later launch.
                                int newAdvertId = (int) SPUtils.get(WelcomeActivity.this, SPUtils.DataKey.ID,0);
                                if(advertId != newAdvertId){
                                    loadPicture(response.getResType(),response.getResUrl());
                                }
                            }else {
                                // buttonType is copied from the response because the count_down
                                // click handler tests only this field.
                                buttonType = response.getButtonType();
                                showPicture(response.getResType(),response.getResUrl());
                            }

                        }

                    }
                });
        // Kept in the composite so onDestroy can cancel it and no callback reaches a destroyed
        // screen.
        addSubscrebe(rxSubscription);

    }

    /**
     * Created lazily by addSubscrebe; holds every fetch this screen starts.
     */
    protected CompositeSubscription mCompositeSubscription;

    protected void addSubscrebe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * After unsubscribe, RxJava's CompositeSubscription cancels anything added to it later at
     * once.
     */
    protected void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }
    /**
     * 注册运行时权限
     */
    private void registerPerMiss() {
        // Request code 100 ties the answer to onRequestPermissionsResult and to the annotated
        // success and fail methods.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                )
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e(TAG,String.format("onRequestPermissionsResult(%d,%s,%s)",requestCode,permissions.toString(),grantResults.toString()));
        // A wrong request code, or the empty arrays delivered when a request is interrupted, ends
        // here without moving on.
        if (requestCode != 100 || permissions == null || permissions.length <= 0 || grantResults == null || grantResults.length <= 0
                ) {
            return;
        }
        // A non-zero result means not granted. A denial is logged and the screen goes on without it,
        // as asking again would be answered at once after never-ask-again.
        for (int i = 0; i < permissions.length; i++) {
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                Log.e(TAG, "permissions not granted, continue");
                break;
            }
        }
        Log.e(TAG,"DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD");
        // The screen moves on whatever the outcome, so advert loading never waits on these
        // permissions.
        afterPermissionShowImg();
    }

    /**
     * Both annotated methods also go on to afterPermissionShowImg, so the result of the request
     * never halts the flow.
     */
    @PermissionSuccess(requestCode = 100)
    public void onRequestPermissionsSuccess() {
        Log.e(TAG,"SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS");
        afterPermissionShowImg();
    }

    @PermissionFail(requestCode = 100)
    public void onRequestPermissionsFail() {
      afterPermissionShowImg();
    }


//加载网络图片
    private void showPicture(int type, String url) {
        // Type 2 loads an animated GIF and type 1 a still bitmap; any other type shows nothing and
        // leaves isShowad false, so nothing stops the 1500 ms fallback.
        if (type == 2) {
            // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk.
            RequestOptions options = new RequestOptions()
                    //关闭内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true);
            Glide.with(this).asGif()
                    .load(url)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            loadResFailed();

                            // Returning false lets Glide go on with its normal failure handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Setting isShowad here stops the 1500 ms fallback if the image
                            // arrives before it fires.
                            isShowad = true;
                            ad_img.setClickable(true);//确保图片加载成功后有点击响应事件
                            count_down.setVisibility(View.VISIBLE);
                            Log.e("onResourceReady","git加载成功   ");
                            loadResSuccess();
                            // Returning false lets Glide still set the GIF into ad_img.
                            return false;
                        }
                    })
                    .apply(options)
                    .into(ad_img);
        } else if (type == 1) {
            RequestOptions options = new RequestOptions()
                    //关闭内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true);
            Glide.with(this).asBitmap()
                    .load(url)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            loadResFailed();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            isShowad = true;
                            ad_img.setClickable(true);//确保图片加载成功后有点击响应事件
                            count_down.setVisibility(View.VISIBLE);
                            Log.e("onResourceReady","图片加载成功   ");
                            loadResSuccess();
                            return false;
                        }
                    })
                    .apply(options)
                    .into(ad_img);

        }
    }

//加载图片成功
    private void loadResSuccess() {
        // Saves the show time in whole seconds; a clock of 12,345,678 ms stores 12,345. getData
        // sends it back as lastShowTime on the next launch.
        SPUtils.put(this, SPUtils.DataKey.SHOW_TIME, (int) (System.currentTimeMillis() / 1000));//获取当前时间 秒数

        // The count comes from the fetched advert or from the cached countTime; zero or less falls
        // back to 3 seconds, while a count of 5 gives a 5 second countdown.
        if (isNewad) {
            if (advertisement != null) {
                if (advertisement.getCountTime() <= 0) {
                    show_default_time = 3;
                } else {
                    show_default_time = advertisement.getCountTime();
                }
                // Event 1 reports the advert as shown.
                sendAdvertParam(advertisement.getAction(), 1);
            }
        } else {
            if (countTime <= 0) {
                show_default_time = 3;
            } else {
                show_default_time = countTime;
            }
            sendLoadAdvertParam(action, 1);
        }
        // The first tick runs at once and shows the full count before any decrement.
        handler.sendEmptyMessage(SHOW_DEFAULT_TIME);

    }

//加载图片失败
    private void loadResFailed() {
        // Event 5 reports a failed image load; for a new advert with no advertisement, nothing is
        // sent.
        if (isNewad) {
            if (advertisement != null) {
                sendAdvertParam(advertisement.getAction(), 5);
            }

        } else {
            sendLoadAdvertParam(action, 5);
        }
    }

    /**
     * True for a hot splash launch; only onCreate sets it.
     */
    private boolean isHotsplash;

    //统计
    private void sendAdvertParam(int action,int type) {
        // The action parameter shadows the field and only decides the target slot: actions 1 and 2
        // send the advert's target, any other sends "0". The type parameter is the event code.
        if (action == 1 || action == 2) {
            if (advertisement != null) {
                if(isHotsplash){
                    StatUtils.sendAdvert("" + advertisement.getAdvertId(), advertisement.getTarget(),type, 0, 1);

                }
                else {
                    StatUtils.sendAdvert("" + advertisement.getAdvertId(), advertisement.getTarget(), type, 0, 0);
                }
            }
        }else{
            if(advertisement != null){
                if(isHotsplash){
                    StatUtils.sendAdvert("" + advertisement.getAdvertId(), "0", type, 0, 1);

                }
                else {
                    StatUtils.sendAdvert("" + advertisement.getAdvertId(), "0",type, 0, 0);
                }
            }
        }
    }
    /**
     * Reports like sendAdvertParam, but from the cached advertId and target, for the path where
     * the fetched advert is not used.
     */
    private void sendLoadAdvertParam(int action,int type) {
        if (action == 1 || action == 2) {
            if(isHotsplash){
                StatUtils.sendAdvert("" + advertId, target,type, 0, 1);

            }
            else {
                StatUtils.sendAdvert("" + advertId, target,type, 0, 0);
            }
        }else {
            if(isHotsplash){
                StatUtils.sendAdvert("" + advertId, "0",type, 0, 1);
            }
            else {
                StatUtils.sendAdvert("" + advertId, "0",type, 0, 0);
            }
        }
    }

    //预下载广告新图片
    private void loadPicture(int type, String url) {
        // Only types 1 and 2 are fetched, and both download the raw file the same way.
        if (type == 2) {

            // downloadOnly stores the file in Glide's disk cache without showing it, and the
            // application context keeps the download from being tied to this screen's lifecycle;
            // success needs no action.
            Glide.with(getApplicationContext())
                    .load(url)
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // A failed prefetch is reported as event 5.
                            loadResFailed();
                        }
                    });
        }else if(type == 1){

            Glide.with(getApplicationContext())
                    .load(url)
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            loadResFailed();
                        }
                    });
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages run there; it
     * drives the countdown, its end, and the default-time jump.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SHOW_DEFAULT_TIME:
                    // While paused, the tick is re-posted a second later with the count untouched.
                    if (isActivityPause) {//实现倒计时
                        handler.sendEmptyMessageDelayed(SHOW_DEFAULT_TIME, SHOW_DEFAULT_TIME);
                    } else {
                        // With a count of 3, ticks at 0, 1 and 2 seconds show 3, 2 and 1, and the
                        // tick at 3 seconds finds 0, so MainActivity opens three seconds after the
                        // image appears.
                        if (show_default_time == 0) {
                            MyLog.e(TAG, "发送无点击自动进入游戏统计");
                            // GO_GAME only runs after this message returns, so the event 3 report,
                            // for an advert left to run out, is sent first.
                            handler.sendEmptyMessage(GO_GAME);

                            if (isNewad) {
                                sendAdvertParam(advertisement.getAction(), 3);
                            } else {
                                sendLoadAdvertParam(action, 3);
                            }
                        } else {
                            if (isNewad) {
                                // Button type 1 shows only the seconds and type 2 adds a skip
                                // label; any other type leaves the text as it is, but the count
                                // still runs.
                                if (advertisement.getButtonType() == 1) {
                                    count_down.setText("" + show_default_time + "s");//倒计时
                                } else if (advertisement.getButtonType() == 2) {
                                    count_down.setText("" + show_default_time + "s 跳过");
                                }
                                show_default_time--;
                            } else {
                                if (buttonType == 1) {
                                    count_down.setText("" + show_default_time + "s");//倒计时
                                } else if (buttonType == 2) {
                                    count_down.setText("" + show_default_time + "s 跳过");
                                }
                                show_default_time--;

                            }
                            handler.sendEmptyMessageDelayed(SHOW_DEFAULT_TIME, SHOW_DEFAULT_TIME);

                        }
                    }
                    break;

                // Opens MainActivity through startActivity(Class), which clears every pending
                // message code and finishes.
                case GO_GAME:
                    MyLog.e(TAG, "广告操作结束,进入游戏");
                    startActivity(MainActivity.class);
                    break;
                // Opens MainActivity only if no advert is on screen, then marks the jump so fetch
                // callbacks do not open it again.
                case DEFAULT_TIME://默认时间到
                    MyLog.e(TAG, "默认时间进入游戏");
                    if (!isShowad) {
                        startActivity(MainActivity.class);
                        isDefaultJump = true;
                        // A failed fetch sends no event 7, since event 6 was already reported; for
                        // a new advert with no advertisement, the report carries "0" for both id
                        // and target.
                        if(!isNullData){
                            if (isNewad){
                                if(advertisement != null){
                                    sendAdvertParam(advertisement.getAction(),7);
                                }else{
                                    if(isHotsplash){
                                        StatUtils.sendAdvert( "0", "0",7, 0, 1);

                                    }else {
                                        StatUtils.sendAdvert( "0", "0",7, 0, 0);
                                    }
                                }
                            }else {
                                sendLoadAdvertParam(action,7);
                            }
                        }

                    }

                    break;

            }
        }
    };

    /**
     * Removing all three message codes keeps a pending tick or jump from firing after the screen
     * has been told to finish.
     */
    private void startActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        handler.removeMessages(SHOW_DEFAULT_TIME);
        handler.removeMessages(GO_GAME);
        handler.removeMessages(DEFAULT_TIME);
        finish();
    }

    //onclick处理
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ad_img://图片点击跳转逻辑
                Log.e(TAG,"onclick   "+"ad_img");
                Intent intent = new Intent(this,MainActivity.class);
                // The advert goes to MainActivity in the advert extra, either the fetched one or
                // one rebuilt from the cached id, target, package name and action;
                // jump_main_hotSplash tells MainActivity whether this was a hot splash.
                if(isNewad){
                    if(advertisement != null){
                        intent.putExtra("advert",advertisement);
                        if(isHotsplash){
                            intent.putExtra("jump_main_hotSplash",true);
                        }else {
                            intent.putExtra("jump_main_hotSplash",false);
                        }
                    }
                }else{
                    Advertisement advert=new Advertisement();
                    advert.setAdvertId(advertId);
                    advert.setTarget(target);
                    advert.setPackageName(packageName);
                    advert.setAction(action);
                    intent.putExtra("advert",advert);
                    if(isHotsplash){
                        intent.putExtra("jump_main_hotSplash",true);
                    }else {
                        intent.putExtra("jump_main_hotSplash",false);
                    }

                }
                // This is the framework startActivity(Intent), so the pending messages are removed
                // by hand below.
                startActivity(intent);

                // Event 2 reports a click on the advert.
                if(isNewad){
                    if(advertisement != null) {
                        sendAdvertParam(advertisement.getAction(), 2);
                    }
                }else {
                    sendLoadAdvertParam(action, 2);
                }
                handler.removeMessages(SHOW_DEFAULT_TIME);
                handler.removeMessages(GO_GAME);
                handler.removeMessages(DEFAULT_TIME);
                finish();


                break;
            case R.id.count_down://设置主动点击倒计时时间进入游戏
                Log.e(TAG,"onclick"+" count_down");
                // With button type 1 the label is a plain countdown and taps do nothing; any other
                // type treats a tap as skip, reports event 4 and opens MainActivity.
                if(buttonType == 1){
                    Log.e(TAG,"onclick"+" count_down"+" 按钮是倒计时，所以点击没有效果");
                }else{
                    if(isNewad){
                        if(advertisement != null) {
                            sendAdvertParam(advertisement.getAction(), 4);
                        }
                    }else {
                        sendLoadAdvertParam(action, 4);
                    }
                    startActivity(MainActivity.class);

                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown tick re-posts itself while paused, so leaving by Back must drop it here.
        handler.removeCallbacksAndMessages(null);
        // Cancels any fetch still running, so its callbacks cannot start MainActivity after
        // destruction.
        unSubscribe();
        if(unbinder != null){
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag lets the next countdown tick count down again.
        isActivityPause = false;
        // Marks the start of the advert page for page-view analytics, paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart("广告页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPause = true;
        MobclickAgent.onPageEnd("广告页");

    }
}
