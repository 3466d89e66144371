/*
 * Shows the app's version and contact details and offers an in-app update. initViews reads the
 * installed versionCode before calling getUpdateInfo, which sends that code to the server. On a
 * response, getUpdateInfo stores it in onlineVersion and shows the update marker when the online
 * code is higher. Tapping the update row reuses that stored response: with none, a toast reports
 * the app is current; with a newer code, a dialog offers the update. Accepting it queues the APK
 * with the system DownloadManager once isInsideDir has checked the file name. The other rows close
 * the screen or open the site and the contact link through intents.
 */
package com.quatalio.gamebox.ui.me;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.VersionInfo;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.widget.UpdateDialog;

import java.io.File;
import java.io.IOException;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_web)
    TextView tvWeb;
    @BindView(R.id.tv_qq)
    TextView tvQQ;
    @BindView(R.id.iv_hasUpdate)
    ImageView ivHasUpdate;
    @BindView(R.id.llyyt_check_update)
    LinearLayout llyytCheckUpdate;
    @BindView(R.id.code)
    ImageView code;
    @BindView(R.id.rlyt_user)
    LinearLayout rlytUser;

    /**
     * Last server response from getUpdateInfo; it stays null when the request fails or has not
     * returned yet, and the update row treats null as up to date.
     */
    private VersionInfo onlineVersion;
    /**
     * Installed version code, left at 0 if the package lookup fails; it is both sent to the server
     * and compared with the online code.
     */
    private int versionCode = 0;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_about;
    }

    @Override
    public void initViews() {
        ivHasUpdate.setVisibility(View.GONE);
        // Must run before getUpdateInfo below, which sends this value.
        try {
            PackageManager manager = mActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvVersion.setText("v" + AppUtils.getVersionName(mActivity));
        getUpdateInfo();

        tvWeb.setText("http://portal.example");
        tvQQ.setText("12345678");
        // Underline and the primary color mark the contact number as tappable.
        tvQQ.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvQQ.getPaint().setAntiAlias(true);
        tvQQ.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
    }

    @OnClick({R.id.iv_back, R.id.llyyt_check_update, R.id.tv_web, R.id.tv_qq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.llyyt_check_update:
                if (onlineVersion == null) {
                    Toast.makeText(mActivity, "当前版本为最新版本", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(onlineVersion.getVersion_code())) {
                    // The dialog appears only when the online code is strictly greater, e.g.
                    // installed 5 against online 6; an equal or lower code does nothing.
                    if (versionCode < Integer.parseInt(onlineVersion.getVersion_code())) {
                        UpdateDialog.Builder builder = new UpdateDialog.Builder(mActivity);
                        // The change log arrives as HTML and is flattened to plain text for the
                        // dialog.
                        builder.setMessage(Html.fromHtml(onlineVersion.getLog()).toString());
                        builder.setPositiveButton("立即更新",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //下载APK
                                        update(onlineVersion.getDownload_url(), onlineVersion.getFilename());
                                        dialog.dismiss();
                                    }
                                });

                        builder.setNegativeButton("以后再说",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        builder.create().show();

                    }
                }
                break;
            case R.id.tv_web:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The displayed text doubles as the URI that the view intent opens.
                Uri uri = Uri.parse(tvWeb.getText().toString());
                intent.setData(uri);
                startActivity(intent);
                break;
            case R.id.tv_qq:
                Intent qqintent = new Intent();
                qqintent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq" +
                        ".com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DQQ_GROUP_KEY"));
                // When no installed app handles the custom URI scheme, startActivity throws, and
                // the catch shows a toast instead.
                try {
                    startActivity(qqintent);
                } catch (Exception e) {
                    Toast.makeText(mActivity, "未检测到QQ", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void getUpdateInfo() {
        Subscription rxSubscription = GameboxApi.getInstance().getUpdateInfo(versionCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VersionInfo>() {

                    @Override
                    public void onCompleted() {
                    }

                    // Errors are ignored, so onlineVersion stays null and the marker stays hidden.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(VersionInfo response) {
                        if (response != null) {
                            onlineVersion = response;
                            // A non-numeric version code is caught here and leaves the marker
                            // unchanged, although onlineVersion is already stored.
                            try {
                                if (versionCode < Integer.parseInt(onlineVersion.getVersion_code())) {
                                    ivHasUpdate.setVisibility(View.VISIBLE);
                                } else {
                                    ivHasUpdate.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    private void update(String apkUrl, String filename) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Rejects a missing name, or one that resolves outside the kuai8 folder such as
        // "../x.apk"; in that case nothing is queued.
        if (filename == null || !isInsideDir(Environment.getExternalStoragePublicDirectory("kuai8"), filename)) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        // Since Android 10 only a standard public folder is taken, so "kuai8" goes inside one.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "kuai8/" + filename);
        request.setTitle(getString(R.string.app_name));
        request.setDescription(getString(R.string.app_name) + "更新");
        // Listed in the system downloads list, with a notification while running and on
        // completion; the MIME type marks the file as an Android package.
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        //将下载请求加入下载队列，加入下载队列后会给该任务分配一个id,通过该id可以取消任务，重新下载任务等等
        downloadManager.enqueue(request);
    }

    /**
     * Resolves both paths canonically, so ".." segments and symbolic links are followed, then
     * compares prefixes. With dir /x/kuai8, "a.apk" gives /x/kuai8/a.apk, which starts with
     * /x/kuai8/ and passes, while "../a.apk" gives /x/a.apk and fails. The appended separator
     * keeps a sibling such as /x/kuai8b from matching. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, String name) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return new File(dir, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
