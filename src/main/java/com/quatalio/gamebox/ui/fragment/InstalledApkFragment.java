/*
 * Lists installed apps from a local copy of MainActivity.applist and refreshes that copy when a
 * PACKAGE_UPDATE broadcast arrives. initView fills the copy, attaches the adapter and registers a
 * receiver on the activity, and onDestroy unregisters it there. The receiver switches between the
 * list and an empty panel, depending on whether the shared list has entries.
 */
package com.quatalio.gamebox.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quatalio.gamebox.PreviousBaseFragment;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.InstallApkAdapter;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.ui.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InstalledApkFragment extends PreviousBaseFragment implements
        View.OnClickListener {

    private Activity activity;
    private View view;
    private ListView data_list;
    private LinearLayout empty_ll;
    private TextView load_empty_tv;

    private InstallApkAdapter installApkAdapter;
    /**
     * The adapter holds this list object. It is cleared and refilled rather than replaced, so
     * notifyDataSetChanged sees the new rows.
     */
    private List<AppDetailInfo> appDetailInfoList = new ArrayList<AppDetailInfo>();

    public MyInstalledReceiver myInstalledReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_installed_apk, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        empty_ll = (LinearLayout) view.findViewById(R.id.empty_ll);
        load_empty_tv = (TextView) view.findViewById(R.id.load_empty_tv);
        // Text for the empty panel. The panel itself is shown only by the receiver, when the
        // shared list is null or empty.
        load_empty_tv.setText("还没有安装任何应用哦～");
        activity = getActivity();
        data_list = (ListView) view.findViewById(R.id.data_list);
        appDetailInfoList.clear();
        // The entries are copied. Later changes to MainActivity.applist appear only after the
        // receiver refills this list.
        appDetailInfoList.addAll(MainActivity.applist);
        installApkAdapter = new InstallApkAdapter(activity, appDetailInfoList);
        data_list.setAdapter(installApkAdapter);

        myInstalledReceiver = new MyInstalledReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_UPDATE");
        // The receiver is registered on the activity rather than the fragment, so onDestroy must
        // unregister it through that same activity.
        activity.registerReceiver(myInstalledReceiver, filter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("已安装");
        super.onResume();

    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("已安装");
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception here is swallowed, so teardown continues.
            activity.unregisterReceiver(myInstalledReceiver);
        } catch (Exception e) {

        }
    }

    public class MyInstalledReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles only PACKAGE_UPDATE, matching the filter. The getActivity check skips the
            // refresh once the fragment is detached.
            if (intent.getAction().equals("android.intent.action.PACKAGE_UPDATE")) {
                try {
                    if (getActivity() != null) {
                        // If the shared list is null or empty, the empty panel is shown and the
                        // old rows stay in the local copy. Otherwise the copy is refilled and the
                        // adapter is notified.
                        if (MainActivity.applist != null && MainActivity.applist.size() != 0) {
                            data_list.setVisibility(View.VISIBLE);
                            empty_ll.setVisibility(View.GONE);
                            appDetailInfoList.clear();
                            appDetailInfoList.addAll(MainActivity.applist);
                            installApkAdapter.notifyDataSetChanged();
                        } else {
                            data_list.setVisibility(View.GONE);
                            empty_ll.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
