/*
 * Loads images into ImageViews through Glide and saves remote images to a folder on the device.
 * The display methods share one rule: when the stored "only show images on Wi-Fi" preference is
 * true and NetUtils reports no Wi-Fi, a default drawable is loaded in place of the given path. For
 * the static methods, that rule applies only when needLimitPic is true. SaveIMGAsyncTask downloads
 * one URL or a list of URLs on a worker thread. It writes GIFs as the downloaded file and
 * re-encodes other images from a bitmap, then reports the result to an optional callback on the
 * main thread.
 */
package com.quatalio.gamebox.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brarano.utils.FileUtil;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.constant.Contants;
import com.youth.banner.loader.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_no_banner);
        // The preference is read with a default of false, so an unset flag always loads path.
        // Glide is bound to the application context, so the request follows the application's
        // lifecycle rather than an activity's.
        Glide.with(context.getApplicationContext()).load(((boolean) SPUtils.get(context, SPUtils.DataKey.IS_ONLY_WIFI_SHOW_IMG, false)) && !NetUtils.isWifi(context) ? R.drawable.game_intro_pic_default : path).apply(options).into(imageView);
    }


    /**
     * The placeholder comes from the caller and the image is center-cropped. Because &&
     * short-circuits, needLimitPic false skips both the preference read and the Wi-Fi check.
     */
    public static void displayImage(Context context, String url, int place, ImageView imageView,boolean needLimitPic) {
        //Glide 加载图片简单用法
        RequestOptions options = new RequestOptions().placeholder(place).centerCrop();
        Glide.with(context.getApplicationContext()).load(needLimitPic&&((boolean) SPUtils.get(context, SPUtils.DataKey.IS_ONLY_WIFI_SHOW_IMG, false)) && !NetUtils.isWifi(context) ? R.drawable.game_intro_pic_default : url).apply(options).into(imageView);
    }

    /**
     * Same as the method above, except that no crop transform is added, so only the placeholder
     * option is applied.
     */
    public static void display(Context context, String url, int place, ImageView imageView,boolean needLimitPic) {
        //Glide 加载图片简单用法
        RequestOptions options = new RequestOptions().placeholder(place);
        Glide.with(context.getApplicationContext()).load(needLimitPic&&((boolean) SPUtils.get(context, SPUtils.DataKey.IS_ONLY_WIFI_SHOW_IMG, false)) && !NetUtils.isWifi(context) ? R.drawable.game_intro_pic_default : url).apply(options).into(imageView);
    }

    /**
     * The image is decoded as a Bitmap and turned by rotateRotationAngle through
     * RotateTransformation. DiskCacheStrategy.ALL caches both the source and the transformed
     * result. Unlike the other methods, Glide here is bound to the given context itself.
     */
    public static void loadRotatePic(Context context, String url, ImageView imageView, float rotateRotationAngle,boolean needLimitPic) {
        //Glide 加载图片简单用法
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new RotateTransformation(context, rotateRotationAngle));
        Glide.with(context).asBitmap().load(needLimitPic&&((boolean) SPUtils.get(context, SPUtils.DataKey.IS_ONLY_WIFI_SHOW_IMG, false)) && !NetUtils.isWifi(context) ? R.drawable.game_intro_pic_default : url).apply(options).into(imageView);
    }

    /**
     * The constructor chosen sets the mode: one URL saved as nameFile plus its suffix, or a list
     * saved as nameFile plus a 1-based index. The result is false for empty input or any caught
     * error.
     */
    public static class SaveIMGAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private Activity context;
        private String url;
        private String nameFile;
        private List<String> urlList;
        private SaveIMGAsyncTaskCallback callback;
        /**
         * Each constructor overwrites this field, so the initial value never decides the mode.
         */
        private boolean isAlbum = true;

        public SaveIMGAsyncTask(Activity context, String url, String nameFile, SaveIMGAsyncTaskCallback callback) {
            this.context = context;
            this.url = url;
            this.callback = callback;
            this.nameFile = nameFile;
            this.isAlbum = false;
        }

        public SaveIMGAsyncTask(Activity context, List<String> urlList, String nameFile, SaveIMGAsyncTaskCallback callback) {
            this.context = context;
            this.urlList = urlList;
            this.callback = callback;
            this.nameFile = nameFile;
            this.isAlbum = true;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Empty input returns false before the save directory is created. Album mode needs a
            // non-null, non-empty list; single mode needs a non-empty url.
            if (isAlbum ? (urlList == null || urlList.isEmpty()) : TextUtils.isEmpty(url)) {
                return false;
            }
            File dir = new File(Contants.SAVE_IMG_PATH + "/");
            // The return value of mkdirs is ignored, because the call also returns false when the
            // folder already exists.
            dir.mkdirs();
            try {
                if (isAlbum) {
                    for (int i = 0; i < urlList.size(); i++) {
                        // Example: nameFile "pic" with three URLs produces pic1, pic2 and pic3,
                        // each followed by its own URL's suffix.
                        String namePic = nameFile + (i + 1);
                        // The suffix keeps the dot, so "x/b.PNG" gives ".PNG". The comparisons
                        // below trim and lowercase it, so case in the URL does not matter.
                        String suffix = urlList.get(i).substring(urlList.get(i).lastIndexOf("."));
                        if (suffix.trim().toLowerCase().equals(".gif")) {
                            // The GIF is copied from the file Glide downloaded, so the animation
                            // is kept rather than flattened to one bitmap. get() blocks this
                            // worker thread until the download finishes.
                            File gif = Glide.with(context).load(urlList.get(i)).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                            FileUtil.copyFile(gif, new File(dir, namePic + suffix), false);
                        } else {
                            CompressFormat compressFormat;
                            // Only .jpg and .jpeg are encoded as JPEG. Any other suffix is encoded
                            // as PNG while the file keeps its original suffix.
                            if (suffix.trim().toLowerCase().equals(".jpg") || suffix.trim().toLowerCase().equals(".jpeg")) {
                                compressFormat = CompressFormat.JPEG;
                            } else {
                                compressFormat = CompressFormat.PNG;
                            }
                            // SIZE_ORIGINAL asks for full resolution, and get() blocks until the
                            // bitmap is decoded.
                            Bitmap resource = Glide.with(context).asBitmap().load(urlList.get(i)).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                            OutputStream os = new BufferedOutputStream(new FileOutputStream(new File(dir, namePic + suffix)));
                            // Quality 100 gives the best JPEG output; PNG is lossless and ignores
                            // this value.
                            resource.compress(compressFormat, 100, os);
                            os.flush();
                            os.close();
                        }
                        // The toast is shown only after the last item, so an album produces one
                        // message rather than one per image.
                        if (i + 1 == urlList.size()) {
                            // A Toast must be shown from the UI thread, and doInBackground runs on
                            // a worker thread.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "图片已保存至 " + String.valueOf(dir), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                } else {
                    String suffix = url.substring(url.lastIndexOf("."));
                    if (suffix.trim().toLowerCase().equals(".gif")) {
                        File gif = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        FileUtil.copyFile(gif, new File(dir, nameFile + suffix), false);
                    } else {
                        CompressFormat compressFormat;
                        if (suffix.trim().toLowerCase().equals(".jpg") || suffix.trim().toLowerCase().equals(".jpeg")) {
                            compressFormat = CompressFormat.JPEG;
                        } else {
                            compressFormat = CompressFormat.PNG;
                        }
                        Bitmap resource = Glide.with(context).asBitmap().load(url).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        OutputStream os = new BufferedOutputStream(new FileOutputStream(new File(dir, nameFile + suffix)));
                        resource.compress(compressFormat, 100, os);
                        os.flush();
                        os.close();
                    }
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "图片已保存至 " + String.valueOf(dir), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            } catch (ExecutionException e) {
                e.printStackTrace();
                return false;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (callback != null) {
                // AsyncTask runs this on the main thread before doInBackground starts; the
                // callback is optional.
                callback.onPreExecute();
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (callback != null) {
                // aBoolean is true only when every requested image was written.
                callback.onPostExecute(aBoolean);
            }
        }

    }

    /**
     * Callers are notified before the download starts and afterwards with the boolean result of
     * doInBackground.
     */
    public interface SaveIMGAsyncTaskCallback {
        void onPreExecute();

        void onPostExecute(boolean result);
    }

}
