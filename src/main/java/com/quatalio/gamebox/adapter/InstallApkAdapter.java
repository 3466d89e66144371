/*
 * Binds installed-app records to reusable list rows; each row shows the app's icon, its name, and
 * its version with the size appended, and its two buttons act on the record's package name.
 * getView reuses a recycled row's ViewHolder from the view tag, so the view lookups and the corner
 * radius are set only when a row is first inflated. The list is kept by reference, not copied, so
 * changes to it show once the adapter is told of them.
 */
package com.quatalio.gamebox.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.widget.RoundImageView;

import java.util.List;

/**
 * List adapter for the installed apps: icon, name, version and size, with buttons to open and to
 * uninstall each. An uninstall comes back through MainActivity, which drops the app from its list.
 */
public class InstallApkAdapter extends BaseAdapter {

    private Activity context;
    private LayoutInflater mInflater;
    private List<AppDetailInfo> applist;

    public InstallApkAdapter(Activity context, List<AppDetailInfo> applist) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.applist = applist;
    }

    @Override
    public int getCount() {
        return applist.size();
    }

    @Override
    public Object getItem(int position) {
        return applist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached as the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_installed_apk_item, parent, false);
            holder = new ViewHolder();
            holder.game_icon = (RoundImageView) convertView.findViewById(R.id.game_icon);
            holder.game_name = (TextView) convertView.findViewById(R.id.game_name);
            holder.game_version = (TextView) convertView.findViewById(R.id.game_version);
            holder.game_open = (TextView) convertView.findViewById(R.id.game_open);
            holder.game_uninstall = (TextView) convertView.findViewById(R.id.game_uninstall);
            holder.game_icon.setRectAdius(5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners can capture it; both listeners are set again on every bind,
        // so a recycled row always acts on its current record and not the one it was built for.
        final AppDetailInfo appInfo = applist.get(position);
        if (appInfo.getAppIcon() != null) {
            holder.game_icon.setImageDrawable(appInfo.getAppIcon());
        } else {
            holder.game_icon.setImageResource(R.drawable.default_game_icon);
        }
        holder.game_name.setText(appInfo.getGame_name() + "");
        // The size is worked out after the list is built, so it may not be there yet.
        holder.game_version.setText("版本 " + appInfo.getVersionName()
                + (appInfo.getCachesize() == null ? "" : "  " + appInfo.getCachesize()));
        holder.game_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from opening the app is printed and swallowed, so a failed launch
                // leaves the list as it is.
                try {
                    AppUtils.openApk(context, appInfo.getPackage_name());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.game_uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DELETE with a package: URI asks the system to uninstall; the list is not
                // changed here.
                context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + appInfo.getPackage_name())));
            }
        });
        return convertView;
    }

    /**
     * Child views of one row, found once at inflation and kept in the row's tag.
     */
    static class ViewHolder {
        RoundImageView game_icon;
        TextView game_name;
        TextView game_version;
        TextView game_open;
        TextView game_uninstall;
    }
}
