/*
 * Lists the unfinished downloads recorded by FileDownloader and switches between that list and an
 * empty panel. onCreateView builds the views, registers the adapter as a download status listener
 * and subscribes the fragment to EventBus. onResume and package install or uninstall events
 * rebuild the rows from FileDownloader.getDownloadFiles(), parsing each kept record's stored JSON
 * into AppDetailInfo. onDestroy undoes the listener and bus registration.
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
import com.brarano.contans.FileDownloadStatus;
import com.quatalio.gamebox.PreviousBaseFragment;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.DownManagerAdapter;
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
 * 下载管理Fragment
 */
public class DownManagerFragment extends PreviousBaseFragment {
	private View view;
	private ListView data_list;
	private TextView load_empty_tv;
	private LinearLayout empty_ll;
	private DownManagerAdapter downManagerAdapter;

	/**
	 * initView replaces this list, and initData refills it in place; adapter.setData receives this
	 * same list each time.
	 */
	public List<AppDetailInfo> datas = new ArrayList<>();
	private List<DownloadFileInfo> downloadFileInfos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_down_manager, container,
				false);
		initView(view);
		return view;
	}

	public void initView(View view) {
		empty_ll = (LinearLayout) view.findViewById(R.id.empty_ll);
		load_empty_tv = (TextView) view.findViewById(R.id.load_empty_tv);
		load_empty_tv.setText("没有下载的应用哦～");
		data_list = (ListView) view.findViewById(R.id.data_list);

		datas = new ArrayList<AppDetailInfo>();

		if (downManagerAdapter != null) {
			FileDownloader.unregisterDownloadStatusListener(downManagerAdapter);
		}
		downManagerAdapter = new DownManagerAdapter(getActivity());
		data_list.setAdapter(downManagerAdapter);
		// The listener and EventBus registration here are undone in onDestroy; when the view is
		// recreated, the previous adapter's listener is dropped and the bus is registered once.
		FileDownloader.registerDownloadStatusListener(downManagerAdapter);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	private void initData() {
		datas.clear();

		downloadFileInfos = FileDownloader.getDownloadFiles();

		for (final DownloadFileInfo downloadFileInfo : downloadFileInfos) {
		    // 跳过状态为4的下载和资源类型为"8"的下载
		    if(downloadFileInfo.getmStatus() != FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED && !"8".equals(downloadFileInfo.getResourceType())){
				// Each kept record's stored resource info is parsed as JSON with the shared Gson
				// into one AppDetailInfo row.
				AppDetailInfo appDetailInfo = Contants.gson.fromJson(downloadFileInfo.getResourceInfo(), AppDetailInfo.class);
				datas.add(appDetailInfo);
			}
		}

		// With zero kept downloads, the list is hidden and the empty panel, whose text initView
		// set, is shown.
		if (datas == null || datas.size() == 0) { // 显示空
			data_list.setVisibility(View.GONE);
			empty_ll.setVisibility(View.VISIBLE);

		} else {
			data_list.setVisibility(View.VISIBLE);
			empty_ll.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FileDownloader.unregisterDownloadStatusListener(downManagerAdapter);
		EventBus.getDefault().unregister(this);

	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart("下载管理");
		// Because the rows are rebuilt on each resume, downloads that completed while the page was
		// away drop out of the list.
		initData();

		downManagerAdapter.setData(datas);
		super.onResume();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void installUninstall(MessagePackageEvent pack) {
		// Install and uninstall events arrive on the main thread and rebuild the list the same way
		// onResume does.
		initData();
		if (downManagerAdapter != null) {
			downManagerAdapter.setData(datas);
		}
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("下载管理");
		super.onPause();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void recommendEvent(MessageEvent messageEvent) {
		// This only switches to the empty view; it does not rebuild datas, so it reflects the
		// result of the last initData.
		if(datas == null || datas.size() == 0){
			data_list.setVisibility(View.GONE);
			empty_ll.setVisibility(View.VISIBLE);
		}
	}
}
