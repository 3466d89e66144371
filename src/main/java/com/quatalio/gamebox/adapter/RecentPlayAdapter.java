/*
 * Binds a list of games to recycler rows and keeps each row's action button in step with the
 * download and install state of that game. Each bind reads the game's download record from
 * FileDownloader and checks whether its package is installed, then chooses the button's label,
 * style and click action. The adapter is also the download status listener: bind time adds each
 * game id to ids, and the progress, pause, completion and failure callbacks refresh only for ids
 * in that set. The waiting, prepared and failure callbacks write a state of 1 or 0 into the
 * matching AppDetailInfo, which binding reads when a game has no download record. Every refresh
 * rebinds all rows through notifyDataSetChanged.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IViewHolder;
import com.brarano.FileDownloader;
import com.brarano.bean.DownloadFileInfo;
import com.brarano.contans.FileDownloadFailStatus;
import com.brarano.listener.OnFileDownloadStatusListener;
import com.quatalio.gamebox.GameBoxApplication;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.GameUtils;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.StatUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.ZipManager;
import com.quatalio.gamebox.widget.RoundImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecentPlayAdapter extends RecyclerView.Adapter<IViewHolder>implements
		OnFileDownloadStatusListener {

	/**
	 * Holds the caller's list object, so setState calls in the callbacks change the caller's
	 * items; setdate swaps in another list.
	 */
	List<AppDetailInfo> dates;
	private Context context;
	/**
	 * Ids of games bound at least once. Entries are added in onBindViewHolder and are not removed
	 * anywhere here, so after setdate the set can still hold ids of games no longer shown.
	 */
	private Set<String> ids = new HashSet<>();
	private OnItemClickListener listener;

	public RecentPlayAdapter(Context context,
			List<AppDetailInfo> dates) {
		super();
		this.dates = dates;
		this.ids.clear();
		this.context = context;
	}

	/**
	 * Returns the adapter so the call can be chained after the constructor.
	 */
	public RecentPlayAdapter setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
		return  this;
	}

	/**
	 * 更新页面
	 */
	public void updateShow() {
		notifyDataSetChanged();
	}

	/**
	 * 设置数据
	 */
	public void setdate(List<AppDetailInfo> dates) {
		this.dates = dates;
		updateShow();
	}

	@Override
	public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view=LayoutInflater.from(context).inflate(R.layout.adapter_game_info_item, parent,false);
		return new itemGameViewHolder(view);
	}
	@Override
	public void onBindViewHolder(IViewHolder holder, int position) {

		// The click listener below captures this bind-time position. Every change here goes
		// through notifyDataSetChanged, so each row is rebound and gets a fresh position.
		final AppDetailInfo appInfo = dates.get(position);
		if (StringUtils.isEmpty(appInfo.getGame_name()))
			((itemGameViewHolder) holder).game_name.setText("未知");
		else
			((itemGameViewHolder) holder).game_name.setText(""
					+ appInfo.getGame_name());
		List<String> tag = appInfo.getTag();
		// Holders are recycled, so all four tag views are hidden first; otherwise tags from a
		// previously bound game would stay visible. Then each of the four recognised tag strings
		// turns its view on, and any other tag is ignored.
		if (tag != null && tag.size() > 0) {

			((itemGameViewHolder) holder).tag_gc.setVisibility(View.GONE);
			((itemGameViewHolder) holder).tag_poj.setVisibility(View.GONE);
			((itemGameViewHolder) holder).tag_dax.setVisibility(View.GONE);
			((itemGameViewHolder) holder).tag_lib.setVisibility(View.GONE);
			for (int i = 0; i < tag.size(); i++) {
				if (tag.get(i).equals("公测")) {
					((itemGameViewHolder) holder).tag_gc
							.setVisibility(View.VISIBLE);
				} else if (tag.get(i).equals("破解")) {
					((itemGameViewHolder) holder).tag_poj
							.setVisibility(View.VISIBLE);
				} else if (tag.get(i).equals("大型")) {
					((itemGameViewHolder) holder).tag_dax
							.setVisibility(View.VISIBLE);
				} else if (tag.get(i).equals("礼包")) {
					((itemGameViewHolder) holder).tag_lib
							.setVisibility(View.VISIBLE);
				}
			}
		} else {
			((itemGameViewHolder) holder).tag_gc.setVisibility(View.GONE);
			((itemGameViewHolder) holder).tag_poj.setVisibility(View.GONE);
			((itemGameViewHolder) holder).tag_dax.setVisibility(View.GONE);
			((itemGameViewHolder) holder).tag_lib.setVisibility(View.GONE);
		}
		// When no download count is given, the same view shows the game's category instead.
		if (StringUtils.isEmpty(appInfo.getDownload_num())) {
			((itemGameViewHolder) holder).game_down_number.setText(appInfo
					.getGame_category());
		} else {
			((itemGameViewHolder) holder).game_down_number.setText(appInfo
					.getDownload_num());
		}
		((itemGameViewHolder) holder).game_down_size.setText(appInfo
				.getFormatFileSize());
		if (StringUtils.isEmpty(appInfo.getGame_short_intro())) {
			((itemGameViewHolder) holder).game_intro.setText("暂无简介");
		} else
			((itemGameViewHolder) holder).game_intro.setText(""
					+ appInfo.getGame_short_intro());

		// The default game icon is passed as the placeholder for when the game icon cannot be
		// shown.
		GlideImageLoader.displayImage(context, appInfo.getGame_icon(),
				R.drawable.default_game_icon,
				((itemGameViewHolder) holder).game_icon, false);

		((itemGameViewHolder) holder).game_icon
				.setRectAdius(5);
		((itemGameViewHolder) holder).itemView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.onClick(position);
					}
				});
		// Registering the id here is what lets the progress, pause, completion and failure
		// callbacks below react to this game.
		ids.add(appInfo.getId());
		final DownloadFileInfo downloadFileInfo = FileDownloader
				.getDownloadFile(appInfo.getId());
		boolean isInstall = AppUtils.checkAppInstalled(context,
				appInfo.getPackage_name());
		// Only the root-install branch of status 4 sets this; the final setClickable(!installing)
		// then disables the button for that case alone.
		boolean installing = false;
		// An installed app always shows the launch state, whatever its download record says, and
		// its button launches the app.
		if (isInstall) {
			((itemGameViewHolder) holder).game_down.setText("启动");
			((itemGameViewHolder) holder).game_down
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								AppUtils.openApk(context, appInfo.getPackage_name());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			((itemGameViewHolder) holder).game_down
					.setBackgroundResource(R.drawable.install_selector);
			((itemGameViewHolder) holder).game_down
					.setTextColor(ContextCompat.getColor(context,
							R.color.down_game_qd_color));
		} else {
			// A download record exists, so its status code picks the button: 0 Download, 1
			// Waiting, 2 percentage, 3 and 5 Continue, 4 Install or Installing. Any other code
			// leaves the button's text and style unchanged.
			if (downloadFileInfo != null) {
				long downloaded = downloadFileInfo.getmDownloadedSize();
				long total = downloadFileInfo.getmFileSize();
				double downloadedBytes = downloaded;
				double totalBytes = total;
				((itemGameViewHolder) holder).game_down.setClickable(true);
				switch (downloadFileInfo.getmStatus()) {
					case 0:
						((itemGameViewHolder) holder).game_down.setText("下载");
						((itemGameViewHolder) holder).game_down
								.setBackgroundResource(R.drawable.download_selector);
						((itemGameViewHolder) holder).game_down
								.setTextColor(ContextCompat.getColor(context,
										R.color.down_game_xz_color));
						break;
					case 1:
						((itemGameViewHolder) holder).game_down.setText("等待中");
						((itemGameViewHolder) holder).game_down
								.setBackgroundResource(R.drawable.download_selector);
						((itemGameViewHolder) holder).game_down
								.setTextColor(ContextCompat.getColor(context,
										R.color.down_game_dd_color));
						break;
					// Doubles avoid integer division. For example, 30,000,000 of 120,000,000 bytes
					// gives 0.25 × 100, which is cast to 25 and shown as "25%".
					case 2:
						((itemGameViewHolder) holder).game_down
								.setText((int) (downloadedBytes / totalBytes * 100)
										+ "%");
						((itemGameViewHolder) holder).game_down
								.setBackgroundResource(R.drawable.download_selector);
						((itemGameViewHolder) holder).game_down
								.setTextColor(ContextCompat.getColor(context,
										R.color.down_game_xz_color));
						break;
					case 3:
						((itemGameViewHolder) holder).game_down.setText("继续");
						((itemGameViewHolder) holder).game_down
								.setBackgroundResource(R.drawable.resume_selector);
						((itemGameViewHolder) holder).game_down
								.setTextColor(ContextCompat.getColor(context,
										R.color.down_game_zt_color));
						break;
					// Status 4 is checked in order. If root install is enabled and installIngApk
					// holds this file's directory, the button shows Installing, greyed out and not
					// clickable, and the break leaves the switch. Otherwise a pending ZipManager
					// entry shows Installing in the install style, still clickable, and without
					// one the button shows Install.
					case 4:
						if ((boolean) SPUtils.get(context,
								SPUtils.DataKey.IS_ROOT_INSTALL, false)) {
							if (GameBoxApplication.installIngApk
									.containsKey(downloadFileInfo
											.getmFileDir())) {// 正在root安装中
								((itemGameViewHolder) holder).game_down
										.setClickable(false);
								installing = true;
								((itemGameViewHolder) holder).game_down
										.setText("安装中");
								((itemGameViewHolder) holder).game_down
										.setBackgroundResource(R.drawable.bg_installing);
								((itemGameViewHolder) holder).game_down
										.setTextColor(Color.parseColor("#cacdcf"));
								break;
							}
						}
						if (ZipManager.getInstance()
								.getZipApp(downloadFileInfo) != null) { // 压缩中
							((itemGameViewHolder) holder).game_down
									.setText("安装中");
							((itemGameViewHolder) holder).game_down
									.setBackgroundResource(R.drawable.install_selector);
							((itemGameViewHolder) holder).game_down
									.setTextColor(ContextCompat.getColor(
											context,
											R.color.down_game_qd_color));
						} else {
							((itemGameViewHolder) holder).game_down
									.setText("安装");
							((itemGameViewHolder) holder).game_down
									.setBackgroundResource(R.drawable.install_selector);
							((itemGameViewHolder) holder).game_down
									.setTextColor(ContextCompat.getColor(
											context,
											R.color.down_game_qd_color));
						}
						break;
					case 5:
						((itemGameViewHolder) holder).game_down.setText("继续");
						((itemGameViewHolder) holder).game_down
								.setBackgroundResource(R.drawable.resume_selector);
						((itemGameViewHolder) holder).game_down
								.setTextColor(ContextCompat.getColor(context,
										R.color.down_game_zt_color));
						break;
					default:
						break;
				}
			} else {
				// With no download record, the state set by onFileDownloadStatusWaiting decides
				// between Waiting and Download.
				if (appInfo.getState() == 1) {
					((itemGameViewHolder) holder).game_down.setText("等待中");
					((itemGameViewHolder) holder).game_down
							.setBackgroundResource(R.drawable.download_selector);
					((itemGameViewHolder) holder).game_down
							.setTextColor(ContextCompat.getColor(context,
									R.color.down_game_xz_color));
				} else {
					((itemGameViewHolder) holder).game_down.setText("下载");
					((itemGameViewHolder) holder).game_down
							.setBackgroundResource(R.drawable.download_selector);
					((itemGameViewHolder) holder).game_down
							.setTextColor(ContextCompat.getColor(context,
									R.color.down_game_xz_color));
				}
			}
			((itemGameViewHolder) holder).game_down
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// The click handler works from the appInfo and downloadFileInfo
							// captured at bind time. It also looks up the record again, but that
							// result is not used.
							FileDownloader.getDownloadFile(appInfo.getId());

							// An empty download address only shows a toast and nothing starts.
							if (StringUtils.isEmpty(appInfo
									.getDownload_address())) {
								Toast.makeText(context, "下载地址为空！",
										Toast.LENGTH_SHORT).show();
							} else {
								// Installation is checked again at click time, because the app may
								// have been installed after this row was bound.
								boolean isInstall = AppUtils.checkAppInstalled(
										context, appInfo.getPackage_name());
								if (isInstall) {
									try {
										AppUtils.openApk(context,
												appInfo.getPackage_name());
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									MyLog.e("state",
											"" + appInfo.getState());
									// Clicks while the state is 1 (waiting) do nothing.
									if (appInfo.getState() != 1) {
										// With no record, the click sends a start statistic and
										// begins a new download into Contants.DOWNLOAD_PATH.
										if (downloadFileInfo == null) {
											//开始游戏下载 统计数据
											StatUtils.sendStart(1, "" + appInfo.getId(), 2, "0", "0");
											GameUtils.startGameDown(context,
													appInfo,
													Contants.DOWNLOAD_PATH, 2);
										} else {
											// While ZipManager has an entry for this record, only
											// the label changes to Installing. In any other case
											// GameUtils handles the record's current status, and
											// the list is then refreshed.
											if (ZipManager.getInstance()
													.getZipApp(downloadFileInfo) != null) {// 正在压缩中
												((itemGameViewHolder) holder).game_down
														.setText("安装中");
												((itemGameViewHolder) holder).game_down
														.setBackgroundResource(R.drawable.install_selector);
												((itemGameViewHolder) holder).game_down
														.setTextColor(ContextCompat
																.getColor(
																		context,
																		R.color.down_game_qd_color));
											} else {
												GameUtils
														.setBackgroundOnClickListener(
																context,
																downloadFileInfo,
																appInfo,
																Contants.DOWNLOAD_PATH,
																2);
												notifyDataSetChanged();
											}
										}
									}
								}
							}
						}
					});
			((itemGameViewHolder) holder).game_down.setClickable(!installing);
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as an empty list.
		return dates != null ? dates.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when the list changes.
		return position;
	}

	/**
	 * Marks each item whose id matches as waiting (state 1) and refreshes once per match. Items
	 * with a null id are skipped.
	 */
	@Override
	public void onFileDownloadStatusWaiting(String id) {
		if (dates != null && dates.size() > 0) {
			for (int i = 0; i < dates.size(); i++) {
				if (dates.get(i).getId() != null
						&& dates.get(i).getId().equals(id)) {
					dates.get(i).setState(1);
					updateShow();
				}
			}
		}
	}

	@Override
	public void onFileDownloadPrepared(DownloadFileInfo downFileInfo) {
		if (dates != null && dates.size() > 0 && downFileInfo != null) {
			for (int i = 0; i < dates.size(); i++) {
				if (downFileInfo.getmId().equals(dates.get(i).getId())) {
					dates.get(i).setState(0);
					updateShow();
				}
			}
		}
	}

	/**
	 * Progress fires repeatedly, and each update for a bound game rebinds the whole list. Updates
	 * for ids never bound are ignored.
	 */
	@Override
	public void onFileDownloadStatusDownloading(
			DownloadFileInfo downloadFileInfo, int downloadSpeed,
			long remainingTime) {
		if (downloadFileInfo != null && downloadFileInfo.getmId() != null
				&& ids.contains(downloadFileInfo.getmId())) {
			updateShow();
		}
	}

	@Override
	public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
		if (downloadFileInfo != null && downloadFileInfo.getmId() != null
				&& ids.contains(downloadFileInfo.getmId())) {
			updateShow();
		}
	}

	@Override
	public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
		if (downloadFileInfo != null && downloadFileInfo.getmId() != null
				&& ids.contains(downloadFileInfo.getmId())) {
			updateShow();
		}
	}

	/**
	 * A failure resets every matching item to state 0, so without a record the button offers
	 * Download again, and the list is refreshed once.
	 */
	@Override
	public void onFileDownloadStatusFailed(String id,
										   DownloadFileInfo downloadFileInfo,
										   FileDownloadFailStatus failStatus) {

		if (ids.contains(id)) {
			if (dates != null && dates.size() > 0) {
				for (int i = 0; i < dates.size(); i++) {
					if (id.equals(dates.get(i).getId())) {
						dates.get(i).setState(0);
					}
				}
			}
			updateShow();
		}
	}

	/**
	 * Receives the bound position of the clicked row.
	 */
	public interface OnItemClickListener {
		public void onClick(int i);
	}

	/**
	 * Looks up every row view once when the holder is created, so binding only sets values.
	 */
	public static class itemGameViewHolder extends IViewHolder {
		public RoundImageView game_icon;
		public TextView game_name, tag_gc, tag_poj, tag_lib, tag_dax,  game_down_number, game_intro, game_down,
				game_down_size;

		public itemGameViewHolder(View convertView) {
			super(convertView);
			game_icon = (RoundImageView) convertView
					.findViewById(R.id.game_icon);
			game_name = (TextView) convertView.findViewById(R.id.game_name);
			tag_gc = (TextView) convertView.findViewById(R.id.tag_gc);
			tag_poj = (TextView) convertView.findViewById(R.id.tag_poj);
			tag_lib = (TextView) convertView.findViewById(R.id.tag_lib);
			tag_dax = (TextView) convertView.findViewById(R.id.tag_dax);
			game_down_number = (TextView) convertView
					.findViewById(R.id.game_down_number);
			game_intro = (TextView) convertView.findViewById(R.id.game_intro);
			game_down = (TextView) convertView.findViewById(R.id.game_down);
			game_down_size = (TextView) convertView
					.findViewById(R.id.game_down_size);
		}
	}
}
