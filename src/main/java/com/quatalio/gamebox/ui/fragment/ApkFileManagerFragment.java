/*
 * Lists downloaded apps that are ready to install. The list is built from FileDownloader's
 * download records: each record that is not of resource type "8" and is completed or in default
 * status has its stored JSON parsed into an AppDetailInfo. init rebuilds the list in place when
 * the view is created, when a package is installed or removed, and when any download completes,
 * and it switches between the list and an empty-state panel. Download-status and EventBus
 * registration happen in initView and are undone in onDestroy.
 */
package com.quatalio.gamebox.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.FileDownloader;
import com.brarano.bean.DownloadFileInfo;
import com.brarano.contans.FileDownloadFailStatus;
import com.brarano.contans.FileDownloadStatus;
import com.brarano.listener.OnFileDownloadStatusListener;
import com.quatalio.gamebox.PreviousBaseFragment;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.ApkFileAdapter;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.MessageEvent;
import com.quatalio.gamebox.bean.MessagePackageEvent;
import com.quatalio.gamebox.constant.Contants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc:可安装页面
 *
 */
public class ApkFileManagerFragment extends PreviousBaseFragment implements OnFileDownloadStatusListener {

    private View view;

    private ListView data_list;
    private ApkFileAdapter apkFileAdapter;
    /**
     * Rebuilt in place by init; the adapter is constructed with this same instance.
     */
    public List<AppDetailInfo> applist;

    private LinearLayout empty_ll;

    private TextView load_empty_tv;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_apkfile_manager, container, false);
        initView(view);
        return view;
    }


    /**
     * The list and adapter must exist before init runs, because init fills one and refreshes the
     * other.
     */
    public void initView(View viewRoot) {
        empty_ll = (LinearLayout) viewRoot.findViewById(R.id.empty_ll);

        load_empty_tv = (TextView) viewRoot.findViewById(R.id.load_empty_tv);
        load_empty_tv.setText("没有可安装的应用哦～");

        applist = new ArrayList<AppDetailInfo>();

        data_list = (ListView) viewRoot.findViewById(R.id.data_list);

        apkFileAdapter = new ApkFileAdapter(getActivity(), applist);

        data_list.setAdapter(apkFileAdapter);

        FileDownloader.registerDownloadStatusListener(this);
        init();
        // EventBus throws if an already registered subscriber registers again, so the isRegistered
        // check keeps repeated view creation from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 可安装页面展示的东西
     */
    private void init() {
        // Clearing first keeps repeated rebuilds from adding the same downloads twice.
        applist.clear();
        List<DownloadFileInfo> downloadFileInfos = FileDownloader.getDownloadFiles();

        for (DownloadFileInfo downloadFileInfo : downloadFileInfos) {
            if (downloadFileInfo != null) {
                // status 4: completed, status 0: prepared
                if (!"8".equals(downloadFileInfo.getResourceType()) && (downloadFileInfo.getmStatus() == FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED || downloadFileInfo.getmStatus() == FileDownloadStatus.DOWNLOAD_STATUS_DEGAULT)) {

                    // The app details come from the JSON stored with the download, and the
                    // download's file directory is recorded as the APK source.
                    AppDetailInfo appDetailInfo = Contants.gson.fromJson(downloadFileInfo.getResourceInfo(), AppDetailInfo.class);
                    appDetailInfo.setApk_source(downloadFileInfo.getmFileDir());
                    applist.add(appDetailInfo);
                }
            }
        }

        // An empty result hides the list and shows the message set in initView.
        if (applist == null || applist.size() == 0) {
            data_list.setVisibility(View.GONE);
            empty_ll.setVisibility(View.VISIBLE);

        } else {
            data_list.setVisibility(View.VISIBLE);
            empty_ll.setVisibility(View.GONE);

            // The adapter gets the same list back and is then told to redraw.
            apkFileAdapter.setDate(applist);
            apkFileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An install or uninstall triggers a full rebuild from the download records.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void installUninstall(MessagePackageEvent messagePackageEvent) {
        init();
    }

    /**
     * This only forces the empty state when the list has no entries; it never rebuilds the list or
     * shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recommendEvent(MessageEvent messageEvent) {
        if (applist == null || applist.size() == 0) {
            data_list.setVisibility(View.GONE);
            empty_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Page timing begins here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("可安装");//统计页面
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("可安装");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in initView.
        EventBus.getDefault().unregister(this);
        FileDownloader.unregisterDownloadStatusListener(this);
    }

    @Override
    public void onFileDownloadStatusWaiting(String appId) {

    }

    @Override
    public void onFileDownloadPrepared(DownloadFileInfo downFileInfo) {

    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, int downloadSpeed, long remainingTime) {

    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {

    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        // Every completed download triggers a full rebuild, so the new file appears without a
        // package event; the other status callbacks do nothing.
        init();
    }

    @Override
    public void onFileDownloadStatusFailed(String appId, DownloadFileInfo downloadFileInfo, FileDownloadFailStatus failStatus) {

    }


}
