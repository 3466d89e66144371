/*
 * Lists downloaded game packages, one row per AppDetailInfo, with an icon, a name, a start control
 * and a delete control. getView reuses rows through a ViewHolder kept in the view's tag, and it
 * wires both controls again on every bind. The start control installs a .apk directly or passes a
 * .zip to ZipManager. Confirming deletion, or finding the package file gone, removes the entry
 * from applist, deletes the downloader record, refreshes the list and posts a MessageEvent that
 * carries the entry's id.
 */
package com.quatalio.gamebox.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.FileDownloader;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.MessageEvent;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.StatUtils;
import com.quatalio.gamebox.utils.ZipManager;
import com.quatalio.gamebox.widget.RoundImageView;
import com.quatalio.gamebox.widget.dialog.CommonDialog;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApkFileAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater = null;
    /**
     * The list is stored by reference as passed in, so removals made from a row's controls also
     * change the caller's list object.
     */
    List<AppDetailInfo> applist;

    public ApkFileAdapter(Context context, List<AppDetailInfo> applist) {
        mInflater = LayoutInflater.from(context);
        this.applist = applist;
        this.context = context;
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the view keeps showing the
     * old rows until something refreshes it.
     */
    public void setDate(List<AppDetailInfo> applist1) {
        this.applist = applist1;
    }

    @Override
    public int getCount() {
        return applist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry; code that needs the AppDetailInfo must index
        // applist.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        public RoundImageView game_icon;
        public TextView game_name;
        public TextView game_state;
        public ImageView game_start;
        public RelativeLayout cancle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are cached in a ViewHolder on the tag; later binds read them back without
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_apk_file_item, null);
            holder.game_icon =  convertView.findViewById(R.id.game_icon);
            holder.game_name =  convertView.findViewById(R.id.game_name);
            holder.game_start = convertView.findViewById(R.id.game_start);
            holder.game_state = convertView.findViewById(R.id.game_state);
            holder.cancle = convertView.findViewById(R.id.game_cancle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AppDetailInfo appInfo = applist.get(position);
        MyLog.e("name", appInfo.getGame_name() + "");
        MyLog.e("path", appInfo.getApk_source() + "");
        if (appInfo != null) {
            // A drawable already on the entry is used directly, with a corner radius of 5.
            // Otherwise GlideImageLoader loads getGame_icon(), with the default game icon resource
            // passed in.
            if (appInfo.getAppIcon() != null) {
                holder.game_icon.setImageDrawable(appInfo.getAppIcon());
                holder.game_icon.setRectAdius(5);
            } else {
                GlideImageLoader.displayImage(context, appInfo.getGame_icon(), R.drawable.default_game_icon,
                        holder.game_icon, false);
            }

            holder.game_name.setText(appInfo.getGame_name() + "");
            // Listeners are replaced on every bind and capture the final appInfo, so a recycled
            // row acts on the entry it currently shows.
            holder.cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialog dialog = new CommonDialog(context, "是否需要删除此安装包？", false);
                    dialog.setButtonsTextColor(Color.parseColor("#fd6b4e"), Color.parseColor("#999999")).setButtonsText("删除", "取消").setListener(new CommonDialog.ClickListener() {
                        // The deletion work runs in onCancel, while onOK only dismisses. The
                        // downloader record is dropped by id before the entry is removed and the
                        // list is refreshed, and the posted MessageEvent carries the same id for
                        // any subscriber.
                        @Override
                        public void onCancel(Dialog myDialog) {
                            FileDownloader.delete(appInfo.getId(), null);
                            myDialog.dismiss();
                            applist.remove(appInfo);
                            ApkFileAdapter.this.notifyDataSetChanged();
                            EventBus.getDefault().post(new MessageEvent("").setId(appInfo.getId()));
                            myDialog.dismiss();
                        }

                        @Override
                        public void onOK(Dialog myDialog, String okReturn) {
                            myDialog.dismiss();
                        }
                    }).show();
                }
            });
            holder.game_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path's suffix picks the action: .apk sends an install statistic and then
                    // installs, .zip is passed to ZipManager.startAppZip with a waiting toast, and
                    // any other suffix does nothing.
                    File file = new File(appInfo.getApk_source());
                    if (file.exists()) {
                        if (appInfo.getApk_source().endsWith(".apk")) {
                            StatUtils.sendInstall(3,appInfo.getId()+"","1");
                            AppUtils.installApk(context, appInfo.getApk_source());
                        } else if (appInfo.getApk_source().endsWith(".zip")) {
                            // If startAppZip throws, the exception is only printed, and the toast
                            // after it is skipped.
                            try {
                                ZipManager.getInstance().startAppZip(appInfo, context);
                                Toast.makeText(context, "安装中,请稍后", Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A missing file is treated like a deletion: the entry is removed, the
                        // list is refreshed, the downloader record is deleted and the id is
                        // posted, in that order.
                        Toast.makeText(context, "亲！包文件已删除！", Toast.LENGTH_SHORT).show();
                        applist.remove(appInfo);
                        ApkFileAdapter.this.notifyDataSetChanged();
                        FileDownloader.delete(appInfo.getId(), null);
                        EventBus.getDefault().post(new MessageEvent("").setId(appInfo.getId()));
                    }


                }
            });

        }
        return convertView;
    }


}
