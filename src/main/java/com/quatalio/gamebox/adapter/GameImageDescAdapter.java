package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of full-screen pictures. Each image view is, or sits in, the view it was inflated with,
 * whose R.id.image_key tag holds its URL; the image view is taken out of any such holder to become
 * the page. horizontal "1" marks landscape screenshots, turned a quarter so they fill the upright
 * screen.
 */
public class GameImageDescAdapter extends PagerAdapter {

    private Context context;
    private List<View> imageViews;
    private List<String> urls = new ArrayList<>();
    private String horizontal;
    private boolean needLimitPic;

    public GameImageDescAdapter(Context context, List<View> imageViews, String horizontal, boolean needLimitPic) {
        this.context = context;
        this.imageViews = imageViews;
        this.horizontal = horizontal;
        this.needLimitPic = needLimitPic;
        for (View view : imageViews) {
            ViewGroup holder = (ViewGroup) view.getParent();
            // The URL is read before removeView on purpose: once the view is detached, getParent
            // returns null and the holder's tag can no longer be reached. urls stays index-aligned
            // with imageViews, so one position indexes both.
            urls.add((String) (holder == null ? view : holder).getTag(R.id.image_key));
            if (holder != null) {
                // A view that still has a parent cannot be added to the pager's container, because
                // addView would throw. Every page view must be detached here first.
                holder.removeView(view);
            }
        }
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = (ImageView) imageViews.get(position);
        // Only the exact string "1" rotates; null or any other value takes the upright path.
        if ("1".equals(horizontal)) {
            GlideImageLoader.loadRotatePic(context, urls.get(position), imageView, 90, needLimitPic);
        } else {
            GlideImageLoader.display(context, urls.get(position), R.drawable.game_intro_pic_default, imageView, needLimitPic);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
