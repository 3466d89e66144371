/*
 * Lets the user edit their profile (avatar, nickname, sex, birthday, location) and sends the
 * avatar and nickname to the server when Save is tapped. initViews fills the screen from the
 * stored user data and from SPUtils keys. Avatar changes arrive through the TakePhoto callbacks
 * (takeSuccess) and set imgAvatarPath; nickname and location changes come back through
 * onActivityResult. Birthday and location are written to SPUtils as soon as they are picked. Save
 * runs checkNeedUploadPic, then uploadPic, then sendPost: the avatar's MD5 is checked against the
 * server, the file is uploaded only if the server has no copy, and the final edit request updates
 * the stored user data before the screen closes.
 */
package com.quatalio.gamebox.ui.me.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.BaseParcel;
import com.quatalio.gamebox.bean.ImgMd5ListParcel;
import com.quatalio.gamebox.bean.ImgMd5Parcel;
import com.quatalio.gamebox.bean.UserDataParcel;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.FileManager;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.widget.DialogSex;
import com.quatalio.gamebox.widget.RoundImageView;
import com.quatalio.gamebox.widget.calendar.DialogCalendar;
import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.lljjcoder.style.citythreelist.CityBean;
import com.lljjcoder.style.citythreelist.LocationBean;
import com.lljjcoder.style.citythreelist.ProvinceActivity;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditInfoActivity extends BaseActivity implements TakePhoto.TakeResultListener,
        InvokeListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.nav_layout)
    RelativeLayout navLayout;
    @BindView(R.id.iv_avatar)
    RoundImageView ivAvatar;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.llyt_avatar)
    LinearLayout llytAvatar;
    @BindView(R.id.llyt_nick)
    LinearLayout llytNick;
    @BindView(R.id.llyt_sex)
    LinearLayout llytSex;
    @BindView(R.id.llyt_birthday)
    LinearLayout llytBirthday;
    @BindView(R.id.llyt_location)
    LinearLayout llytLocation;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    private final static String TAG = "wmh";
    /**
     * Request code for EditNickActivity, matched in onActivityResult.
     */
    private final int REQUEST_NICK = 9991;
    /**
     * Compressed local path of a newly chosen avatar, set in takeSuccess. It is empty when no new
     * avatar was chosen, which makes Save skip the image steps, and sendPost clears it after a
     * successful save.
     */
    private String imgAvatarPath = "";
    private String img_id = "";
    private TakePhoto takePhoto;

    /**
     * Call held back by invoke() while a permission request is pending, then handed back in
     * onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;

    /**
     * Current selections for sex and birthday, used to preset the dialogs. A birthday value of 0
     * means not set.
     */
    private int sexOld;
    private int yearOld ;
    private int monthOld ;
    private int dayOld ;

    /**
     * Nickname loaded at start. It is the baseline for deciding whether the Save button is shown.
     */
    private String nick;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores TakePhoto's saved state before the base class runs. getTakePhoto creates the
        // instance on this first call, so later uses of the takePhoto field are non-null.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Maps the grant result to a permission type and passes the call saved by invoke(), so
        // TakePhoto can act on the user's answer.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_edit_info;
    }

    @Override
    public void initViews() {
        tvTitle.setText("编辑资料");
        tvRight.setText("保存");
        ivAvatar.setRectAdius(360);
        UserDataParcel userDataParcel = SPUtils.getUserdata(mActivity);
        GlideImageLoader.displayImage(mActivity, userDataParcel.getDetail().getHead(), R.drawable.ic_user_default, ivAvatar, false);

        // The location is stored as a LocationBean JSON string, written in onActivityResult. If
        // nothing is stored, the label stays blank.
        String json = (String) SPUtils.get(mActivity, SPUtils.DataKey.SEL_location_json, "");
        if (!TextUtils.isEmpty(json)) {

            Gson gson = new Gson();
            LocationBean locationBean =
                    gson.fromJson(json, new TypeToken<LocationBean>() {
                    }.getType());

            // The label order is province-area-city, the same as the label built in
            // onActivityResult.
            tvLocation.setText(locationBean.getProvince().getName() + "-" + locationBean.getArea().getName() + "-" + locationBean.getCity().getName());
        }else {
            tvLocation.setText("");
        }


        nick = userDataParcel.getDetail().getNick();
        tvNick.setText(nick);


        // Each birthday part defaults to 0, and the date is shown only when all three are
        // non-zero. For example, year 2000 with month 0 leaves the label empty.
        yearOld = (int)SPUtils.get(mActivity,SPUtils.DataKey.SEL_birthday_year,0);
        monthOld = (int)SPUtils.get(mActivity,SPUtils.DataKey.SEL_birthday_month,0);
        dayOld = (int)SPUtils.get(mActivity,SPUtils.DataKey.SEL_birthday_day,0);

        if (yearOld != 0 && monthOld != 0 && dayOld != 0){
            tvBirthday.setText(yearOld + "-" + monthOld + "-" + dayOld);
        }else {
            tvBirthday.setText("");
        }


        sexOld = userDataParcel.getDetail().getSex();
        // A sex of 1 shows the male label. Every other value, 0 included, shows the female label.
        tvSex.setText(sexOld == 1?"男":"女");


        // Loads the province list data used by ProvinceActivity, opened from the location row.
        CityListLoader.getInstance().loadProData(this);
    }

    @OnClick({R.id.back, R.id.llyt_avatar, R.id.llyt_nick, R.id.llyt_sex, R.id.llyt_birthday, R.id.llyt_location,R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.llyt_avatar: {
                // The capture target is a timestamped .jpg under a temp folder in external
                // storage. Its parent folder is created if missing.
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                final Uri imageUri = Uri.fromFile(file);
                // Options and compression are set before either source is chosen, so both the
                // album and camera results come back compressed.
                configTakePhotoOption();
                configCompress(true);
                new DialogChoosePic(mActivity, new DialogChoosePic.OperateCallback() {
                    @Override
                    public void goAlbum(Dialog dialog) {
                        dialog.dismiss();
                        // Allows one image only. The picker returns its own result, and nothing
                        // from imageUri is used.
                        takePhoto.onPickMultiple(1);
                    }

                    @Override
                    public void goCamera(Dialog dialog) {
                        dialog.dismiss();
                        getTakePhoto().onPickFromCapture(imageUri);
                    }
                }).show();
            }
            break;
            case R.id.llyt_nick:
                // Passes the current label text under the "nick" key, which EditNickActivity uses
                // to prefill its field.
                Intent intent = new Intent(mActivity, EditNickActivity.class);
                intent.putExtra("nick", tvNick.getText());
                startActivityForResult(intent, REQUEST_NICK);
                break;
            case R.id.llyt_sex:
                // The dialog is preset with the sex from stored user data. A confirmed choice
                // updates sexOld, the parcel fetched here and the label.
                new DialogSex(mActivity, SPUtils.getUserdata(mActivity).getDetail().getSex())
                        .setListener(new DialogSex.ClickListener() {
                            @Override
                            public void onOK(Dialog dialog, int sex) {
                                dialog.dismiss();
                                sexOld = sex;

                                UserDataParcel parcel = SPUtils.getUserdata(mActivity);
                                parcel.getDetail().setSex(sex);

                                tvSex.setText(sex== 1?"男":"女");
                            }
                        }).show();
                break;
            case R.id.llyt_birthday:
                // The calendar is preset with the current selection. Confirming updates the fields
                // and label and writes each part to SPUtils right away, independent of Save.
                new DialogCalendar(mActivity, yearOld, monthOld, dayOld)
                        .setListener(new DialogCalendar.ClickListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onOK(Dialog dialog, int year, int month, int day) {
                                dialog.dismiss();

                                yearOld = year;
                                monthOld = month;
                                dayOld = day;


                                tvBirthday.setText(year+"-"+month+"-"+day);
                                SPUtils.put(mActivity,SPUtils.DataKey.SEL_birthday_year,year);
                                SPUtils.put(mActivity,SPUtils.DataKey.SEL_birthday_month,month);
                                SPUtils.put(mActivity,SPUtils.DataKey.SEL_birthday_day,day);
                            }
                        }).show();
                break;
            case R.id.llyt_location:
                // Any stored location is sent as "old_location" so the picker can start from it;
                // otherwise null is sent. The result comes back under request code 10018.
                LocationBean locationBean = null;
                String json = (String) SPUtils.get(mActivity, SPUtils.DataKey.SEL_location_json, "");
                if (!TextUtils.isEmpty(json)) {

                    Gson gson = new Gson();
                    locationBean =
                            gson.fromJson(json, new TypeToken<LocationBean>() {
                            }.getType());
                }
                Intent intent1 = new Intent(mActivity, ProvinceActivity.class);
                intent1.putExtra("old_location",locationBean);
                startActivityForResult(intent1, 10018);
                break;
            case  R.id.tv_right:
                // Starts the save chain with the newly chosen avatar path, if any.
                checkNeedUploadPic(imgAvatarPath,img_id);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto gets every result first. This is how album and camera results reach
        // takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10018 && resultCode == Activity.RESULT_OK) {

            // The picker returns three parcelables under "province", "area" and "city". They are
            // rebuilt into a LocationBean and stored as JSON under the same key that initViews and
            // the location row read.
            CityBean province = data.getParcelableExtra("province");
            CityBean area = data.getParcelableExtra("area");
            CityBean city = data.getParcelableExtra("city");

            LocationBean locationBean = new LocationBean();
            locationBean.setProvince(province);
            locationBean.setArea(area);
            locationBean.setCity(city);

            tvLocation.setText(province.getName()+"-"+area.getName()+"-"+city.getName());

            Gson gson = new Gson();
            SPUtils.put(mActivity, SPUtils.DataKey.SEL_location_json,gson.toJson(locationBean));
        }else if (requestCode == REQUEST_NICK && resultCode == Activity.RESULT_OK){
            String nickNew = data.getStringExtra("nick");
            tvNick.setText(nickNew);

            // Save is hidden only when the returned nick equals the original and no new avatar is
            // pending. For example, original "abc", returned "abc" and an empty imgAvatarPath
            // gives GONE; "abcd" gives VISIBLE.
            if (nickNew.equals(nick)
            &&TextUtils.isEmpty(imgAvatarPath)){
                tvRight.setVisibility(View.GONE);
            }else {
                tvRight.setVisibility(View.VISIBLE);
            }
        }
    }


    public TakePhoto getTakePhoto() {
        // Wraps TakePhotoImpl in a proxy bound to this activity as InvokeListener. Each TakePhoto
        // call first goes through invoke() for a permission check.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler
                    .of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(final TResult result) {
        Log.e(TAG, "takeSuccess：" + result.getImage().getCompressPath());

        // UI work is posted to the main thread because the label, image and button below are
        // changed.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rejects GIFs by the original file's extension, ignoring case, so "A.GIF" is
                // refused too.
                if (result.getImage().getOriginalPath().toLowerCase().endsWith(".gif")) {
                    Toast.makeText(mActivity, "头像不支持设置为GIF", Toast.LENGTH_SHORT).show();
                } else {
                    if (!TextUtils.isEmpty(result.getImage().getCompressPath())) {

                        // The compressed path, not the original, is kept; it is the file hashed
                        // and uploaded on Save.
                        imgAvatarPath = result.getImage().getCompressPath();
                        GlideImageLoader.displayImage(mActivity, imgAvatarPath, R.drawable.ic_user_default, ivAvatar, false);
                        if (tvNick.getText().toString().trim().equals(nick)
                        &&TextUtils.isEmpty(imgAvatarPath)){

                            tvRight.setVisibility(View.GONE);
                        }else {
                            tvRight.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permission for the TakePhoto method being called. On WAIT the call is stored
        // so onRequestPermissionsResult can resume it.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    private void configTakePhotoOption() {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Uses TakePhoto's own gallery and turns off its image rotation correction.
        builder.setWithOwnGallery(true);
        builder.setCorrectImage(false);
        getTakePhoto().setTakePhotoOptions(builder.create());
    }

    private void configCompress(boolean doCompress) {
        if (!doCompress) {
            takePhoto.onEnableCompress(null, false);
        } else {
            // Luban compression with at most 800×800 and a max size of 102400. A progress bar is
            // shown, and the uncompressed file is not kept.
            int maxSize = Integer.parseInt("102400");
            int width = Integer.parseInt("800");
            int height = Integer.parseInt("800");
            boolean showProgressBar = true;
            boolean enableRawFile = false;
            CompressConfig config;
            LubanOptions option = new LubanOptions.Builder()
                    .setMaxHeight(height)
                    .setMaxWidth(width)
                    .setMaxSize(maxSize)
                    .create();
            config = CompressConfig.ofLuban(option);
            config.enableReserveRaw(enableRawFile);
            getTakePhoto().onEnableCompress(config, showProgressBar);
        }
    }

    private CropOptions getCropOptions(boolean isCrop) {
        // Returns null when cropping is off. Otherwise it asks for an 800×800 output with the
        // system cropper, since withOwnCrop is false.
        if (!isCrop) return null;
        int height = 800;
        int width = 800;
        boolean withOwnCrop = false;


        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(width).setOutputY(height);
        builder.setWithOwnCrop(withOwnCrop);
        return builder.create();
    }


    /**
     * 检查是否需要上传头像
     */
    private void checkNeedUploadPic(final String localPath, final String img_id) {
        // The progress dialog opened here is closed by the callback that ends the chain: an error,
        // a non-200 reply or sendPost's result.
        showDialog();
        // With no new avatar, the image steps are skipped and only the edit request is sent, with
        // an empty path.
        if (TextUtils.isEmpty(localPath)) {
            sendPost(localPath, img_id);
        } else {
            // The MD5 of the local file lets the server report an existing copy so the upload can
            // be skipped.
            String fileMd5Str = FileManager.getFileMD5(localPath);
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
                            dismissDialog();
                            Toast.makeText(mActivity, "保存失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(ImgMd5ListParcel data) {
                            if (data.getCode() == 200) {
                                String netPath = "";
                                String img_id = "";
                                // A reply with no entry, or with an empty file_md5, counts as no
                                // copy. The local path is then passed on for upload. A match gives
                                // domain+path, which starts with "http" and so skips the upload in
                                // uploadPic.
                                if (data.getData() == null || data.getData().size() == 0
                                        || TextUtils.isEmpty(data.getData().get(0).getFile_md5())) {
                                    netPath = "";
                                } else {
                                    netPath = data.getData().get(0).getDomain() + data.getData().get(0).getPath();
                                    img_id = data.getData().get(0).getId();
                                }
                                if (TextUtils.isEmpty(netPath)) {
                                    netPath = localPath;
                                }
                                uploadPic(netPath, img_id);
                            } else {
                                dismissDialog();

                                Toast.makeText(mActivity, data.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }

    /**
     * 上传头像图片
     */
    private void uploadPic(final String path, final String img_id) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A path starting with "http" is already on the server, so it goes straight to sendPost
        // with its id.
        if (path.startsWith("http")) {
            sendPost(path, img_id);
        } else {
            File file = new File(path);
            // The file is sent as one form part named "image1" that carries the file's own name.
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("image1", file.getName(), imageBody);
            List<MultipartBody.Part> parts = builder.build().parts();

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
                            dismissDialog();
                            Toast.makeText(mActivity, "保存失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(ImgMd5ListParcel data) {
                            if (data.getCode() == 200) {
                                String netPath = "";
                                String img_id = "";
                                if (data.getData() == null || data.getData().size() == 0
                                        || TextUtils.isEmpty(data.getData().get(0).getFile_md5())) {
                                    netPath = "";
                                } else {
                                    netPath = data.getData().get(0).getDomain() + data.getData().get(0).getPath();
                                    img_id = data.getData().get(0).getId();
                                }
                                // If the server replies 200 but returns no usable entry, the save
                                // stops and reports failure.
                                if (TextUtils.isEmpty(netPath)) {
                                    dismissDialog();
                                    Toast.makeText(mActivity, "保存失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    sendPost(netPath, img_id);
                                }
                            } else {
                                dismissDialog();

                                Toast.makeText(mActivity, data.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            // Registered with the base activity's subscription handling, as is the request in
            // sendPost.
            addSubscrebe(rxSubscription);
        }
    }

    /**
     * 修改资料
     */
    private void sendPost(final String netPath, final String img_id) {
        // The nick is trimmed here. Empty values are sent as null, and img_id is sent only when
        // present.
        final String nick = tvNick.getText().toString().trim();
        Observable<BaseParcel> observable = GameboxApi.getInstance().editInfo(getApplicationContext(),
                TextUtils.isEmpty(nick) ? null : nick,
                TextUtils.isEmpty(netPath) ? null : netPath,
                !TextUtils.isEmpty(img_id) ? img_id : null);

        Subscription rxSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onCompleted() {
                        Log.e("onCompleted: ", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissDialog();
                        Toast.makeText(mActivity, "保存失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseParcel data) {
                        dismissDialog();
                        if (data.getCode() == 200) {

                            // On success the stored user data gets the new nick and avatar URL. An
                            // empty path leaves the stored avatar as it was. imgAvatarPath is then
                            // cleared before the screen closes.
                            UserDataParcel dataParcel = SPUtils.getUserdata(mActivity);
                            if (!TextUtils.isEmpty(nick)) {
                                dataParcel.getDetail().setNick(nick);
                            }
                            if (!TextUtils.isEmpty(netPath)) {
                                dataParcel.getDetail().setHead(netPath);
                            }
                            SPUtils.saveUserdata(mActivity, dataParcel);

                            imgAvatarPath = "";
                            Toast.makeText(mActivity, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            dismissDialog();

                            Toast.makeText(mActivity, data.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }
}
