/*
 * Builds a category screen as a list with two row types. Row 0 is a grid of recommended entries,
 * and each later row is one top-level category with its cover, name and a grid of its children. A
 * click builds a SortTile whose category list starts with an entry for the parent, followed by the
 * parent's children. The tile goes into a shared Bundle, and the adapter then starts
 * SortDetailActivity. A recommended entry with action type "2" opens one of three album screens
 * instead. The tile, info, bundle and detail intent are single fields that every click reuses.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.AlbumInfo;
import com.quatalio.gamebox.bean.Sort;
import com.quatalio.gamebox.bean.SortContent;
import com.quatalio.gamebox.bean.SortInfo;
import com.quatalio.gamebox.bean.SortTile;
import com.quatalio.gamebox.bean.SortTop;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.ui.AlbumDetailActivity;
import com.quatalio.gamebox.ui.AlbumNoPicDetailActivity;
import com.quatalio.gamebox.ui.AlbumRankDetailActivity;
import com.quatalio.gamebox.ui.SortDetailActivity;
import com.quatalio.gamebox.utils.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortAdapter extends BaseAdapter {
	// 定义分类栏和分类内容界面两种布局
	public static final int ITEM_TOP = 0;
	/**
	 * These two values double as view-type indexes, so they must stay in the range 0 to
	 * getViewTypeCount() - 1.
	 */
	public static final int ITEM_COTENT = 1;

	private LayoutInflater mInflater = null;
	private Intent intent;
	/**
	 * This single tile is filled on each click just before it is put into the bundle, so it only
	 * holds the values of the most recent click.
	 */
	private SortTile tile = new SortTile();
	private SortInfo info = new SortInfo();
	private Context context;
	/**
	 * Every launch writes its "tile" or "albuminfo" entry into this one bundle, so earlier keys
	 * remain in it on later launches.
	 */
	private Bundle bundle = new Bundle();
	private Map<Integer, Integer> map = new HashMap<>();
	Sort dates;
	private List<String> urls = new ArrayList<>();

	public SortAdapter(Context context, Sort dates) {
		if (context != null) {
			this.mInflater = LayoutInflater.from(context);
			// The detail intent is only created when a non-null context is given, and the category
			// click paths all reuse it.
			intent = new Intent(context, SortDetailActivity.class);
		}
		this.context = context;
		this.dates = dates;
		urls.clear();
	}

	@Override
	public int getCount() {
		// Null dates gives 0 rows, and a null category list gives only the header row. Otherwise
		// there is one row per category plus the header, so 3 categories give 4 rows.
		return dates != null ? dates.getCategory() != null ? dates.getCategory().size() + 1 : 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 定义内部类实现两种布局的自定义的adapter.并声明变量
	class ViewHolder {
		public RelativeLayout content_zero;
		public ImageView content_zero_imag;
		public TextView content_zero_text;
		public GridView gridView;
	}

	class ViewHolderImage {
		public GridView gridView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder = null;
		ViewHolderImage linearHolder = null;

		// A recycled view always carries the holder type set at inflation, because the list only
		// hands back views of the same getItemViewType. That is why the casts below match the
		// position.
		if (convertView == null) {
			switch (type) {
			case ITEM_TOP:
				linearHolder = new ViewHolderImage();
				convertView = mInflater.inflate(R.layout.fragment_sort_top, null);
				linearHolder.gridView = (GridView) convertView.findViewById(R.id.sort_top_gridview);
				convertView.setTag(linearHolder);
				break;
			case ITEM_COTENT:
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.fragment_sort_content, null);
				holder.content_zero = (RelativeLayout) convertView.findViewById(R.id.zero);
				holder.content_zero_imag = (ImageView) convertView.findViewById(R.id.top_zero_img);
				holder.content_zero_text = (TextView) convertView.findViewById(R.id.top_zero_text);
				holder.gridView = (GridView) convertView.findViewById(R.id.sort_gridview);
				convertView.setTag(holder);
				break;
			}
		} else {
			switch (type) {
			case ITEM_TOP:
				linearHolder = (ViewHolderImage) convertView.getTag();
				break;
			case ITEM_COTENT:
				holder = (ViewHolder) convertView.getTag();
				break;
			}
		}
		//如果是position为0，则对推荐布局进行赋值处理。否则对分类菜单布局进行赋值
		if (position == 0) {
			// With no recommendations, the header row is returned with no adapter and no click
			// listener attached.
			if (dates.getRecommend() != null && dates.getRecommend().size() > 0) {
				SortTopAdapter sortTopAdapter = new SortTopAdapter(context, dates.getRecommend());
				linearHolder.gridView.setAdapter(sortTopAdapter);
				MyLog.e("Ss", "setAdapter");
				linearHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Action type "2" means the target is an album. Any other type treats
						// action_target as a category id and looks it up below.
						if (dates.getRecommend().get(position).getAction_type().equals("2")) {
							MyLog.e("Ss", "onclick__item");
							Intent it = new Intent();
							AlbumInfo info = new AlbumInfo();
							info.setId(dates.getRecommend().get(position).getAction_target());
							info.setDisplay_res(dates.getRecommend().get(position).getAction_display_res());
							info.setDisplay_order(dates.getRecommend().get(position).getAction_display_order());
							bundle.putSerializable("albuminfo", info);
							it.putExtras(bundle);
							it.putExtra("sourcepage", "3");
							// The album screen is chosen by display_res "1" first, then by
							// display_order "1", with the text album screen as the fallback.
							if ((dates.getRecommend().get(position).getAction_display_res()).equals("1")){
								//封面专辑
								it.setClass(context, AlbumDetailActivity.class);
							}else if((dates.getRecommend().get(position).getAction_display_order()).equals("1")){
								//文字排名专辑
								it.setClass(context, AlbumRankDetailActivity.class);
							}else{
								//文字专辑
								it.setClass(context, AlbumNoPicDetailActivity.class);
							}
							context.startActivity(it);
						} else {
							if (dates.getCategory() != null && dates.getCategory().size() > 0) {
								// A top-level id match is checked before the category's children.
								// The first match opens the detail screen.
								for (int i = 0; i < dates.getCategory().size(); i++) {
									// 第一级分类直接跳转至二级分类界面展示
									if ((dates.getRecommend().get(position).getAction_target())
											.equals(dates.getCategory().get(i).getId())) {
										tile.setId((dates.getCategory().get(i).getId()));
										tile.setParent_name(dates.getCategory().get(i).getName());
										// info and tile are single shared instances, so each
										// click overwrites the values of the previous one.
										info.setId(dates.getCategory().get(i).getId());
										info.setName("全部");
										ArrayList<SortInfo> list = new ArrayList<SortInfo>();
										list.add(info);
										// The list starts with an "all" entry carrying the
										// parent's id, followed by the children, if there are any.
										if (dates.getCategory().get(i).getChild() != null) {
											list.addAll(dates.getCategory().get(i).getChild());
										}
										tile.setCategory(list);
										bundle.putSerializable("tile", tile);
										intent.putExtras(bundle);
										context.startActivity(intent);
										break;
									} else if (dates.getCategory().get(i).getChild() != null
											&& dates.getCategory().get(i).getChild().size() > 0) {
										// 如果是二级分类需要在二级分类列表中进行遍历，如果查找到该二级分类，则连同其父分类一起传递到分类详情界面
										for (int j = 0; j < dates.getCategory().get(i).getChild().size(); j++) {
											if (dates.getRecommend().get(position).getAction_target().equals(dates
													.getCategory().get(i).getChild().get(j).getId())) {
												// For a child match, the tile id is the child's id,
												// while the leading "全部" entry keeps the parent's id
												// and the tile keeps the parent's name.
												tile.setId(dates.getRecommend().get(position).getAction_target());
												tile.setParent_name(dates.getCategory().get(i).getName());
												info.setId(dates.getCategory().get(i).getId());
												info.setName("全部");
												ArrayList<SortInfo> list = new ArrayList<SortInfo>();
												list.add(info);
												list.addAll(dates.getCategory().get(i).getChild());
												tile.setCategory(list);
												// This path builds a new intent, which hides the
												// intent field. The break below ends only the child
												// scan, and the outer loop goes on to later
												// categories.
												Intent intent = new Intent(context, SortDetailActivity.class);
												bundle.putSerializable("tile", tile);
												intent.putExtras(bundle);
												context.startActivity(intent);
												break;
											}
										}
									}
								}
							}
						}

					}
				});
			}
		} else {
			// Row k shows category k-1 because row 0 is the header. For example, row 2 binds
			// category 1.
			if (dates.getCategory().get(position - 1) != null) {
				// 点击一级分类跳转到二级分类
				holder.content_zero.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tile.setId((dates.getCategory().get(position - 1).getId()));
						tile.setParent_name(dates.getCategory().get(position - 1).getName());
						info.setId(dates.getCategory().get(position - 1).getId());
						info.setName("全部");
						ArrayList<SortInfo> list = new ArrayList<SortInfo>();
						list.add(info);
						if (dates.getCategory().get(position - 1).getChild() != null) {
							list.addAll(dates.getCategory().get(position - 1).getChild());
						}
						tile.setCategory(list);
						bundle.putSerializable("tile", tile);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				if (dates.getCategory().get(position - 1).getName() != null
						&& dates.getCategory().get(position - 1).getName().length() > 0) {
					holder.content_zero_text.setText(dates.getCategory().get(position - 1).getName());
					// The text color is looked up by the category name. It is only set when the
					// name is non-empty.
					holder.content_zero_text.setTextColor(
							Color.parseColor(Contants.getColor(dates.getCategory().get(position - 1).getName())));
				}
				Glide.with(context).load(dates.getCategory().get(position - 1).getCate_cover())
						.into(holder.content_zero_imag);

				// The child grid gets a fresh adapter on every bind, including when the row view
				// is recycled.
				SortContentAdapter sortContentAdapter = new SortContentAdapter(context,
						dates.getCategory().get(position - 1).getChild());
				holder.gridView.setAdapter(sortContentAdapter);
				holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position_gridView, long id) {
						// position_gridView indexes this category's child list, so the tile opens
						// on that child, with the parent's children as siblings.
						tile.setId(dates.getCategory().get(position - 1).getChild().get(position_gridView).getId());
						tile.setParent_name(dates.getCategory().get(position - 1).getName());
						info.setId(dates.getCategory().get(position - 1).getId());
						info.setName("全部");
						ArrayList<SortInfo> list = new ArrayList<SortInfo>();
						list.add(info);
						list.addAll(dates.getCategory().get(position - 1).getChild());
						tile.setCategory(list);
						bundle.putSerializable("tile", tile);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
			}
		}
		return convertView;
	}

	// 根据不同的位置返回布局类型
	@Override
	public int getItemViewType(int position) {
		// Only row 0 uses the top layout, and every other row uses the content layout.
		return position == 0 ? ITEM_TOP : ITEM_COTENT;
	}

	// 返回布局类型数量
	@Override
	public int getViewTypeCount() {
		// This must equal the number of row types used in getItemViewType. Otherwise the list can
		// hand back recycled views of the wrong type.
		return 2;
	}

	/**
	 * Here position is a category index with no header offset, and childIndex picks the child. Unlike
	 * the click paths, the leading entry takes the parent's name instead of "全部".
	 */
	public void toStartActivity(int childIndex, int position) {
		tile.setId((dates.getCategory().get(position).getChild().get(childIndex).getId()));
		tile.setParent_name(dates.getCategory().get(position).getName());
		info.setId(dates.getCategory().get(position).getId());
		info.setName(dates.getCategory().get(position).getName());
		ArrayList<SortInfo> list = new ArrayList<SortInfo>();
		list.add(info);
		list.addAll(dates.getCategory().get(position).getChild());
		tile.setCategory(list);
		bundle.putSerializable("tile", tile);
		// This uses the intent field, which is created only when the constructor received a
		// context.
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

}
