/*
 * Shows a paged list of albums and opens the matching detail screen when one is tapped. initViews
 * wires up the list and adapter and requests page 1. Later pages come from onLoadMore once the
 * list holds more than seven albums and the footer allows loading. Each reply is fetched on an IO
 * thread and handled on the main thread, where non-empty data is appended to albumdates, the
 * shared backing list, and page advances, while an empty reply marks the end. A failure shows the
 * full-screen retry panel only if nothing is loaded yet, and retrying resets page and the list and
 * starts over.
 */
package com.quatalio.gamebox.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.IViewHolder;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.AlbumInfo;
import com.quatalio.gamebox.bean.AlbumInfoData;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.RecyclerViewNoBugLinearLayoutManager;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.widget.LoadMoreFooterView;
import com.quatalio.gamebox.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 专辑 Activity
 */

public class AlbumActivity extends BaseActivity implements OnLoadMoreListener {

    /**
     * Retry button inside the failure panel; onViewClicked restarts loading from page 1.
     */
    @BindView(R.id.search_update_again)
    TextView search_update_again;
    @BindView(R.id.listview)
    IRecyclerView album_listview;

    @BindView(R.id.gift)
    ImageView ivGift;

    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.faile)
    LinearLayout load_failure;

    @BindView(R.id.loading)
    LinearLayout loading;

    /**
     * Backing list for the adapter, created in initViews, grown only by successful replies and
     * emptied only by a retry; the adapter's null check covers any layout pass before it exists.
     */
    private List<AlbumInfo> albumdates;

    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Number of the next page to request; it starts at 1 and moves on only after a non-empty
     * reply, so a failed page keeps the same number for the next request.
     */
    private int page = 1;

    @Override
    public int getLayoutResID() {
        // Borrows the newest-gift screen's layout, which is why initViews hides the gift icon and
        // sets its own title.
        return R.layout.activity_newest_gift;
    }

    @Override
    public void initViews() {
        albumdates = new ArrayList<>();

        ivGift.setVisibility(View.GONE);

        tvTitle.setText("专辑");

        album_listview.setHasFixedSize(true);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(this);
        manager.setOrientation(RecyclerViewNoBugLinearLayoutManager.VERTICAL);

        album_listview.setLayoutManager(manager);
        // adapter is set by a field initializer, so it already exists here even though it is
        // declared further down.
        album_listview.setIAdapter(adapter);
        loadMoreFooterView = (LoadMoreFooterView) album_listview.getLoadMoreFooterView();
        album_listview.setItemAnimator(null);
        album_listview.setOnLoadMoreListener(this);
        getAlbumk(page);
    }

    @Override
    public void onLoadMore() {
        // Both conditions must hold. For example, a first page of 6 albums gives a count of 6, not
        // above 7, so no second page is ever requested, while 10 albums let the footer switch to
        // LOADING and fetch the current page.
        if (loadMoreFooterView.canLoadMore() && adapter.getItemCount() > 7) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getAlbumk(page);
        }
    }

    private RecyclerView.Adapter<IViewHolder> adapter = new RecyclerView.Adapter<IViewHolder>() {
        @Override
        public int getItemCount() {
            return albumdates == null ? 0 : albumdates.size();
        }

        @Override
        public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_album_hot_item, parent, false);
            return new ViewHolder(item);
        }

        @Override
        public void onBindViewHolder(final IViewHolder holder, final int position) {
            // A null entry keeps whatever text and image the recycled holder last showed, though
            // the click listener below is still set.
            if (albumdates.get(position) != null) {
                AlbumInfo album = albumdates.get(position);
                if (StringUtils.isEmpty(album.getName())) {
                    ((ViewHolder) holder).album_name.setText("魔幻巨作");
                } else {
                    ((ViewHolder) holder).album_name.setText(album.getName() + "");
                }

                if (StringUtils.isEmpty(album.getIntro())) {
                    ((ViewHolder) holder).album_intro.setText("暂无简介");
                } else {
                    ((ViewHolder) holder).album_intro.setText("" + album.getIntro());
                }

                // Loads the cover image from res_url, passing default_album_bg as the default
                // drawable.
                GlideImageLoader.displayImage(mActivity, album.getRes_url(), R.drawable.default_album_bg, ((ViewHolder) holder).album_icon, false);
                ((ViewHolder) holder).album_icon.setRectAdius(5);
            }

            ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any failure here is ignored and no screen opens, for example a null
                    // getDisplay_res(). Causes include a null entry, a missing field, or a list
                    // changed under a stale position.
                    try {
                        Intent it = new Intent();
                        // The whole AlbumInfo goes into the Intent under the key albuminfo, which
                        // compiles only because AlbumInfo is Serializable or Parcelable.
                        it.putExtra("albuminfo", albumdates.get(position));
                        // Two string flags choose the screen. display_res "1" opens
                        // AlbumDetailActivity whatever display_order is; otherwise display_order
                        // "1" opens AlbumRankDetailActivity, and any other value, such as "0",
                        // opens AlbumNoPicDetailActivity.
                        if (albumdates.get(position).getDisplay_res().equals("1")) {
                            it.setClass(AlbumActivity.this, AlbumDetailActivity.class);
                        } else {
                            if (albumdates.get(position).getDisplay_order().equals("1")) {
                                it.setClass(AlbumActivity.this, AlbumRankDetailActivity.class);
                            } else {
                                it.setClass(AlbumActivity.this, AlbumNoPicDetailActivity.class);
                            }

                        }
                        startActivity(it);
                    } catch (Exception e) {
                    }
                }
            });
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder extends IViewHolder {
            public TextView album_name;
            public TextView album_intro;
            public RoundImageView album_icon;

            public ViewHolder(View convertView) {
                super(convertView);
                album_name = (TextView) convertView.findViewById(R.id.album_name);
                album_icon = (RoundImageView) convertView.findViewById(R.id.album_icon);
                album_intro = (TextView) convertView.findViewById(R.id.album_intro);
            }
        }
    };

    /**
     * The page parameter shadows the field, so the success path must write AlbumActivity.this.page
     * to advance it. The request runs on an IO thread and results are delivered on the main
     * thread, because onNext and onError change views.
     */
    private void getAlbumk(int page) {
        Subscription subscription = GameboxApi.getInstance().getAlbumk(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AlbumInfoData>() {
                    //请求成功
                    @Override
                    public void onNext(AlbumInfoData apps) {
                        loading.setVisibility(View.GONE);
                        load_failure.setVisibility(View.GONE);
                        if (apps != null && apps.getData() != null && !apps.getData().isEmpty()) {
                            // Every page, the first too, tells the adapter, so a reply that comes
                            // after the first layout (or after a retry's clear) is drawn.
                            albumdates.addAll(apps.getData());
                            adapter.notifyDataSetChanged();
                            // Advances only after data arrives: page 1 returning 10 albums leaves
                            // the list at 10, and the next request asks for page 2.
                            AlbumActivity.this.page++;
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        } else {
                            // A null or empty reply leaves page unchanged; on the first page it
                            // leaves an empty list with both the loading and failure panels
                            // hidden.
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                        }
                    }

                    //请求完成
                    @Override
                    public void onCompleted() {
                    }

                    //请求失败
                    @Override
                    public void onError(Throwable e) {
                        loading.setVisibility(View.GONE);
                        // With albums already shown, the error goes to the footer and the list
                        // stays; with none, the full failure panel and its retry button appear
                        // instead.
                        if (albumdates != null && albumdates.size() > 0) {
                            load_failure.setVisibility(View.GONE);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                        } else {
                            load_failure.setVisibility(View.VISIBLE);
                        }
                        Log.e("onError: ", e.toString());
                    }
                });
        addSubscrebe(subscription);
    }

    @Override
    public void onResume() {
        // The page name must match the one passed to onPageEnd in onPause so that the two
        // analytics calls pair up.
        MobclickAgent.onPageStart("专辑");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("专辑");
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick({R.id.back, R.id.search_update_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search_update_again:
                // Retry starts over: page goes back to 1 and the list is emptied, so the first
                // reply is not appended after the stale rows.
                page = 1;
                albumdates.clear();
                getAlbumk(page);
                break;
        }
    }
}
