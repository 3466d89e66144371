package com.quatalio.gamebox.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quatalio.gamebox.GameBoxApplication;
import com.quatalio.gamebox.net.ResponseCode;

import java.io.DataOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * App-wide helpers: the installed apps (check, open, install), the logged-in state, the
 * statistics head, and a few view and screen helpers. The main and login screens are started by
 * class name, so this class does not depend on them.
 */
public class AppUtils {

    /** Request code of installing an advert's APK; BaseActivity reports its result. */
    public static final int APP_INSTALL_SFDOWNLOAD = 1001;
    /** Request code of installing from the download screen (DownLoadGameActivity). */
    public static final int APP_INSTALL_SPLASH_DOWN = 1002;

    /**
     * These screens are started by name through startByName. Renaming or moving those classes only
     * fails at run time, when the activity is started.
     */
    private static final String MAIN_ACTIVITY = "com.quatalio.gamebox.ui.MainActivity";
    private static final String LOGIN_ACTIVITY = "com.quatalio.gamebox.ui.me.loginRegister.LoginActivity";
    /**
     * MIME type the system installer accepts for an APK.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * Returns false for an empty name and for a package that is not installed.
     */
    public static boolean checkAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the app's launcher screen; throws when the app has none.
     */
    public static void openApk(Context context, String packageName) {
        // This is null when the app is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            throw new IllegalStateException("no launcher for " + packageName);
        }
        // Needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * -1 means no result is wanted.
     */
    public static void installApk(Context context, String apkPath) {
        installApk(context, apkPath, -1);
    }

    /**
     * Installs the APK at apkPath. With root install on (settings), pm installs it in the
     * background while installIngApk holds the path, and the installer is shown only if that
     * fails; otherwise the system installer opens, for a result when requestCode is not -1 and
     * context is an Activity.
     */
    public static void installApk(final Context context, final String apkPath, final int requestCode) {
        // The setting is stored as a Boolean. The default must stay a Boolean so get reads it as
        // one.
        if ((Boolean) SPUtils.get(context, SPUtils.DataKey.IS_ROOT_INSTALL, false)) {
            // A path that root is already installing is skipped, so repeated calls do not start a
            // second pm.
            if (GameBoxApplication.installIngApk.containsKey(apkPath)) {
                return;
            }
            // Only a failed root install removes the path again, in the thread below.
            GameBoxApplication.installIngApk.put(apkPath, apkPath);
            // su and pm block until they finish, so they run off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The path is quoted so spaces survive the shell. -r lets pm replace an
                    // installed app.
                    if (!runAsRoot("pm install -r \"" + apkPath + "\"")) {
                        GameBoxApplication.installIngApk.remove(apkPath);
                        // Starting the installer activity is posted back to the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                openInstaller(context, apkPath, requestCode);
                            }
                        });
                    }
                }
            }).start();
            return;
        }
        openInstaller(context, apkPath, requestCode);
    }

    private static void openInstaller(Context context, String apkPath, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setDataAndType(getApkFileUri(intent, context, apkPath), APK_TYPE);
        // startActivityForResult needs an Activity. Otherwise the installer starts in a new task
        // and no result comes back.
        if (requestCode != -1 && context instanceof Activity) {
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The Uri an installer can read the APK by: from Android 7 on a content Uri of the app's
     * FileProvider (authority package name + ".fileprovider"), with read permission granted on
     * intent; before that the file Uri.
     */
    public static Uri getApkFileUri(Intent intent, Context context, String apkPath) {
        File file = new File(apkPath);
        // From Android 7, passing a file Uri to another app throws FileUriExposedException, so a
        // content Uri is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets the installer read the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * The file path behind a file or media content Uri, or null when it has none.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri carries its path directly.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Reads the _data column of the first row. A Uri with no such row gives null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }

    /**
     * Only checks whether an su binary exists in these two places. It does not show that su grants
     * root.
     */
    public static boolean hasRootPerssion() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    /**
     * Asks su for root by making the app's own APK (pkgCodePath) readable to all; true when it
     * was granted.
     */
    public static boolean upgradeRootPermission(String pkgCodePath) {
        return runAsRoot("chmod 777 " + pkgCodePath);
    }

    /**
     * Runs command in one su shell. Returns true only when the shell exits with 0. Failing to
     * start su, a write error or an interrupted wait all give false.
     */
    private static boolean runAsRoot(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(command + "\n");
            // exit ends the shell so that waitFor returns.
            os.writeBytes("exit\n");
            os.flush();
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (process != null) {
                // Destroyed on every path so no su process is left behind.
                process.destroy();
            }
        }
    }

    /**
     * Logged in means a non-empty stored token. With goLoginIfNot the login screen opens, but
     * false is still returned.
     */
    public static boolean isLogined(Context context, boolean goLoginIfNot) {
        boolean hasToken = !TextUtils.isEmpty(SPUtils.getToken(context));
        if (!hasToken && goLoginIfNot) {
            startByName(context, LOGIN_ACTIVITY, 0);
        }
        return hasToken;
    }

    public static void updateToken(String token, Context context) {
        // An empty token is ignored, so the stored one stays.
        if (!TextUtils.isEmpty(token)) {
            SPUtils.updateToken(context, token);
        }
    }

    /**
     * True for success. A token the server no longer accepts logs the user out and opens the
     * login screen once; any other code is a failure the caller reports.
     */
    public static boolean checkResponseCode(int code, Context context) {
        if (code == ResponseCode.Code.OJBK.getCode()) {
            return true;
        }
        // These four codes mean the token is no longer accepted. The IP-change code gets its own
        // message.
        if (code == ResponseCode.Code.OP_TOKEN_UNFOUND.getCode() || code == ResponseCode.Code.OP_TOKEN_TIMEOUT.getCode()
                || code == ResponseCode.Code.OP_TOKEN_MACCHANGE.getCode() || code == ResponseCode.Code.OP_TOKEN_IPCHANGE.getCode()) {
            SPUtils.clearUserdata(context);
            Toast.makeText(context, code == ResponseCode.Code.OP_TOKEN_IPCHANGE.getCode() ? "您的账号已在其他设备登录" : "登录信息超时，请重新登录",
                    Toast.LENGTH_LONG).show();
            // isGoingLogin stops several failing requests from each opening the login screen. This
            // class never resets it.
            if (!GameBoxApplication.isGoingLogin) {
                GameBoxApplication.isGoingLogin = true;
                startByName(context, LOGIN_ACTIVITY, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
        // Every code except OJBK returns false, including the token codes.
        return false;
    }

    /**
     * Back to the main screen, closing the screens above it.
     */
    public static void goMain(Context context) {
        startByName(context, MAIN_ACTIVITY, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    private static void startByName(Context context, String className, int flags) {
        // flags 0 adds no flags.
        Intent intent = new Intent().setClassName(context, className).addFlags(flags);
        // Starting an activity from a non-Activity context needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Builds the parameters every statistics and account request carries: app version, device id,
     * model and Android version.
     */
    public static void initStatHead(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Gives e.g. "version_code=12&version_name=1.2.0&device_id=…&model=…&os=9", with no
        // leading '&'. Every value except version_code is URL-encoded.
        GameBoxApplication.stat_head = "version_code=" + getVersionCode(context)
                + "&version_name=" + encode(getVersionName(context))
                + "&device_id=" + encode(deviceId)
                + "&model=" + encode(Build.MODEL)
                + "&os=" + encode(Build.VERSION.RELEASE);
    }

    private static String encode(String value) {
        try {
            // null becomes "". UTF-8 is always supported, so the catch is not reached in practice.
            return URLEncoder.encode(value == null ? "" : value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = ownPackage(context);
        // 0 here, or "" for the name, when the app's own package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = ownPackage(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo ownPackage(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, not the activity's. For example, 16 dp at density 2.75
        // gives 44 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void visible(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void gone(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Where to show contentView as a pop-up for anchor: right-aligned to the screen, below the
     * anchor, or above it when there is no room below.
     */
    public static int[] calculatePopWindowPos(View anchor, View contentView) {
        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        // An UNSPECIFIED measure gives the content's own size before the window is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();
        int[] windowPos = new int[2];
        // Aligns the window's right edge to the screen's. x is negative when the content is wider
        // than the screen.
        windowPos[0] = screenWidth - windowWidth;
        // Example: with screen height 1920, anchor top 1700 and anchor height 100, 120 px are free
        // below. A 300 px window therefore goes above, at y = 1400.
        if (screenHeight - anchorLoc[1] - anchor.getHeight() < windowHeight) {
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[1] = anchorLoc[1] + anchor.getHeight();
        }
        return windowPos;
    }
}
