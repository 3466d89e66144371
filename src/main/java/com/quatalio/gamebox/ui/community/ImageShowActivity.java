package com.quatalio.gamebox.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.widget.ImageView;

import com.quatalio.gamebox.bean.ImgParcel;
import com.quatalio.gamebox.ui.GameIconDescActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer of a post's pictures, the screenshot viewer opened at the tapped picture: it
 * grows out of the tapped thumbnail, swipes between the pictures, and a tap closes it.
 */
public class ImageShowActivity extends GameIconDescActivity {

    /**
     * needLimitPic true keeps to the only-Wi-Fi picture setting, as the lists that show the
     * thumbnails do.
     */
    public static void startImageActivity(Activity activity, ImageView[] imageViews, List<String> urls, int position, boolean needLimitPic) {
        Intent intent = new Intent(activity, ImageShowActivity.class);
        // putStringArrayListExtra needs an ArrayList, so any List is copied into one.
        intent.putStringArrayListExtra("urls", new ArrayList<>(urls));
        intent.putExtra("position", position);
        // "2" is the upright picture, shown as it is.
        intent.putExtra("horizontal", "2");
        intent.putExtra("needLimitPic", needLimitPic);
        // The scale-up runs only when position indexes a non-null thumbnail in the array. A null
        // array, an out-of-range position or a missing view falls back to a plain start.
        if (imageViews != null && position >= 0 && position < imageViews.length && imageViews[position] != null) {
            ImageView from = imageViews[position];
            // The animation starts from the thumbnail's own bounds, 0,0 to its width and height.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(from, 0, 0, from.getWidth(), from.getHeight());
            ActivityCompat.startActivity(activity, intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    public static void startImageActivityPaecel(Activity activity, ImageView[] imageViews, List<ImgParcel> imgs, int position, boolean needLimitPic) {
        // The list order is kept, so position still points at the same picture. An empty imgs
        // gives an empty urls list.
        List<String> urls = new ArrayList<>();
        for (ImgParcel img : imgs) {
            urls.add(img.getImg());
        }
        startImageActivity(activity, imageViews, urls, position, needLimitPic);
    }
}
