/*
 * Fills a list or grid with at most six game entries, each showing a name, an icon loaded through
 * the image loader with a default placeholder, and a badge picked from the entry's recommend code.
 * Rows are recycled through a holder stored in the view's tag, and a constructor flag decides
 * whether every row shows its topic label.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.FloorInfo;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.widget.RoundImageView;

import java.util.List;

public class CrackOtherGameAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private boolean isNeedTopic;
	private Context context;
	private List<FloorInfo> dates;

	public CrackOtherGameAdapter(Context context, List<FloorInfo> dates,
			boolean isNeedTopic) {
		mInflater = LayoutInflater.from(context);
		this.dates = dates;
		this.context = context;
		this.isNeedTopic = isNeedTopic;
	}

	public int getCount() {
		// Caps the count: with 10 entries only positions 0 to 5 are shown; with 4 entries all four
		// are shown.
		return dates.size() <= 6 ? dates.size() : 6;
	}

	public Object getItem(int position) {
		// Returns the position itself rather than the entry.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		public RoundImageView game_icon;
		public TextView game_name;
		public ImageView remm_icon;
		public TextView topic;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Child views are inflated and looked up only when there is no recycled row to reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.adapter_geme_detail_other_game_item, null);

			holder.game_icon = (RoundImageView) convertView
					.findViewById(R.id.game_icon);

			holder.game_name = (TextView) convertView
					.findViewById(R.id.game_name);

			holder.remm_icon = (ImageView) convertView
					.findViewById(R.id.remm_icon);
			holder.topic = (TextView) convertView.findViewById(R.id.topic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set on every bind because a recycled row keeps whatever state it had
		// before.
		if (isNeedTopic) {
			holder.topic.setVisibility(View.VISIBLE);
		} else {
			holder.topic.setVisibility(View.GONE);
		}

		AppDetailInfo appInfo = dates.get(position);

		if (appInfo != null) {
			holder.game_name.setText(appInfo.getGame_name() + "");

			GlideImageLoader.displayImage(context, appInfo.getGame_icon(),
					R.drawable.default_game_icon, holder.game_icon, false);
			holder.game_icon.setRectAdius(20.0F);
			// Code "0" clears the badge, "1" shows the new badge and "2" the hot badge; any other
			// code, or an empty one, leaves the badge as it was.
			if (!StringUtils.isEmpty(appInfo.getRecommend())) {
				if (appInfo.getRecommend().equals("0")) {
					holder.remm_icon.setBackgroundResource(0);
				}
				// 最新
				else if (appInfo.getRecommend().equals("1")) {
					holder.remm_icon
							.setBackgroundResource(R.drawable.remmend_new_icon);
				}
				// 热门
				else if (appInfo.getRecommend().equals("2")) {
					holder.remm_icon
							.setBackgroundResource(R.drawable.remmend_hot_icon);
				}
			}

		}
		return convertView;
	}
}
