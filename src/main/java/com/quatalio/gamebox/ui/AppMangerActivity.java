/*
 * Hosts the app management screen with three fragments: downloads, installed apps and installable
 * files. They are placed in a SortViewPagerAdapter in the same order as the tab titles and shown
 * through a ViewPager linked to a tab strip; the back control finishes the activity.
 */
package com.quatalio.gamebox.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.SortViewPagerAdapter;
import com.quatalio.gamebox.ui.fragment.ApkFileManagerFragment;
import com.quatalio.gamebox.ui.fragment.DownManagerFragment;
import com.quatalio.gamebox.ui.fragment.InstalledApkFragment;
import com.quatalio.gamebox.widget.PagerSlidingTabStrip;

public class AppMangerActivity extends BaseActivity implements
        View.OnClickListener {
    protected static final String TAG = "AppMangerActivity";

    private ViewPager viewpager;
    private PagerSlidingTabStrip tabLayout;
    /**
     * Labels are matched to fragments by position, so this order must follow the addFragment calls
     * below.
     */
    private String[] titles = {"下载管理" , "已安装" , "可安装"};
    private SortViewPagerAdapter appManagerAdapter;
    private DownManagerFragment downManagerFragment;
    private InstalledApkFragment installedApkFragment;
    private ApkFileManagerFragment apkFileManagerFragment;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_appmanger;
    }

    @Override
    public void initViews() {

        findViewById(R.id.back).setOnClickListener(this);
        ((ImageView) findViewById(R.id.gift)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText("应用管理");

        tabLayout = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        appManagerAdapter = new SortViewPagerAdapter(getSupportFragmentManager() , titles);

        downManagerFragment = new DownManagerFragment();
        installedApkFragment = new InstalledApkFragment();
        apkFileManagerFragment = new ApkFileManagerFragment();

        appManagerAdapter.addFragment(downManagerFragment);
        appManagerAdapter.addFragment(installedApkFragment);
        appManagerAdapter.addFragment(apkFileManagerFragment);

        viewpager = (ViewPager) findViewById(R.id.pager);
        // With three pages and a limit of 3, no tab's fragment is torn down when switching tabs.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(appManagerAdapter);
        // The tab strip reads its pages from the pager, so the adapter must be set first.
        tabLayout.setViewPager(viewpager);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }



}
