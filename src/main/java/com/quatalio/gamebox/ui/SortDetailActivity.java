/*
 * Shows the subcategories of one parent category as tabs over a ViewPager, with one
 * SortAllFragment per subcategory. initViews reads a SortTile from the intent extra "tile";
 * without it, no views are wired. Subcategory names become the tab titles for
 * SortViewPagerAdapter. Each fragment receives its subcategory id plus a flag that is true only
 * where that id equals the tile's own id, and the pager opens on the last such match.
 */
package com.quatalio.gamebox.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.SortViewPagerAdapter;
import com.quatalio.gamebox.bean.SortTile;
import com.quatalio.gamebox.ui.fragment.SortAllFragment;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

 public class SortDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Comes from the intent. Its category list supplies the tab titles and the pages, in the same
     * order.
     */
    private SortTile tile;
    private RelativeLayout back;
    private TextView sort_title;
    private String[] titles;
    protected static final String TAG = "SortDetailActivity";

    @Override
    public int getLayoutResID() {
        return R.layout.activity_sortdetail;
    }

    private ViewPager viewpager;
    private PagerSlidingTabStrip tabLayout;
    SortAllFragment sortAllFragment;//游戏都放在一放fragment
    private FragmentManager fragmentManager;
    /**
     * Reset on each loop pass, so it is true only for the fragment being built when the ids match.
     */
    private boolean flag;
    /**
     * Index of the page to open first; it stays 0 when no category id matches the tile id.
     */
    private int current;

    @Override
    public void initViews() {

        if (getIntent().getSerializableExtra("tile") != null) {

            tile = (SortTile) getIntent().getSerializableExtra("tile");
            MyLog.e("tile", tile + "");
            if (tile != null && tile.getCategory() != null
                    && tile.getCategory().size() > 0) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < tile.getCategory().size(); i++) {
                    list.add(tile.getCategory().get(i).getName());
                }

                // titles stays null when the tile has no categories, and that null is what the
                // adapter receives.
                titles = list.toArray(new String[tile.getCategory().size()]);
            }

            back = (RelativeLayout) findViewById(R.id.back);
            back.setOnClickListener(this);
            sort_title = (TextView) findViewById(R.id.sort_title);
            if (tile != null) {
                sort_title.setText(tile.getParent_name());
            }
            viewpager = (ViewPager) findViewById(R.id.viewpager);
            tabLayout = (PagerSlidingTabStrip) findViewById(R.id.tabs);

            fragmentManager = getSupportFragmentManager();

            // viewpager管理
            SortViewPagerAdapter adapter = new SortViewPagerAdapter(fragmentManager, titles);
            // Example: tile id "5" with category ids "3", "5", "7" gives current = 1, and only the
            // second fragment gets flag true.
            if(tile!=null&&tile.getCategory()!=null&&tile.getCategory().size()>0) {

                for (int i = 0; i < tile.getCategory().size(); i++) {
                    flag = false;
                    if (tile.getId() != null && tile.getId().equals(tile.getCategory().get(i).getId())) {
                        current = i;
                        flag = true;
                    }
                    sortAllFragment = new SortAllFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", tile.getCategory().get(i).getId());
                    bundle.putBoolean("flag", flag);
                    sortAllFragment.setArguments(bundle);
                    adapter.addFragment(sortAllFragment);
                }
            }
            viewpager.setAdapter(adapter);
            // The ViewPager keeps up to six pages on each side of the current one alive instead of
            // destroying them.
            viewpager.setOffscreenPageLimit(6);// 设置这些fragment为非销毁状态
            tabLayout.setViewPager(viewpager);

            // Passing false jumps straight to the matched page without a scroll animation.
            viewpager.setCurrentItem(current, false);

        }
    }

     @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

}
