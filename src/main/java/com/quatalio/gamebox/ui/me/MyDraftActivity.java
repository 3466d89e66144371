/*
 * Lists the locally saved drafts from DraftUtil and lets the user open one in the post editor or
 * the dynamic editor, delete drafts in edit mode, or retry publishing through PublishService. All
 * of these work on one list, draftDataList, which is filled from DraftUtil and handed to
 * DraftListAdapter. Two EventBus subscribers keep the list in step with publishing. A publishing
 * event removes the matching draft by timestamp and sets a flag so the next onResume does not
 * reload. A failed network-finish event reloads the whole list.
 */
package com.quatalio.gamebox.ui.me;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.DraftListAdapter;
import com.quatalio.gamebox.bean.DraftData;
import com.quatalio.gamebox.bean.EventNetFinishDraft;
import com.quatalio.gamebox.bean.EventPublishingDraft;
import com.quatalio.gamebox.ui.community.PublishPostActivity;
import com.quatalio.gamebox.ui.dynamic.PublishDynamicActivity;
import com.quatalio.gamebox.ui.me.loginRegister.LoginActivity;
import com.quatalio.gamebox.utils.DraftUtil;
import com.quatalio.gamebox.utils.PublishService;
import com.quatalio.gamebox.utils.RecyclerViewNoBugLinearLayoutManager;
import com.quatalio.gamebox.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDraftActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.nav_layout)
    RelativeLayout navLayout;
    @BindView(R.id.iv_content)
    IRecyclerView rvContent;
    @BindView(R.id.llyt_empty)
    LinearLayout llytEmpty;


    private DraftListAdapter draftListAdapter;
    /**
     * The one list shared with the adapter: updateData and the publishing handler change it in
     * place, then pass it to the adapter again.
     */
    private List<DraftData> draftDataList = new ArrayList<>();
    /**
     * Toggled by the right-hand title button and pushed to the adapter; it starts false, so the
     * list opens in normal mode.
     */
    private boolean isEditMode;
    /**
     * Set by refreshEvent(EventPublishingDraft) and consumed by the next onResume, which then
     * skips reloading.
     */
    private boolean isPublishedRefresh = false;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_my_draft;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // After a publishing event the list has already been pruned in memory, so that one resume
        // keeps it as is instead of reloading from DraftUtil.
        if (!isPublishedRefresh) {
            //更新数据
            updateData();
        }
        // Reset on every resume, so only the first resume after a publishing event is skipped.
        isPublishedRefresh = false;
    }

    /**
     * Rebuilds the list from DraftUtil.getAllDrafts(). An empty result shows the empty layout and
     * hides the edit button; otherwise the reverse.
     */
    private void updateData() {
        draftDataList.clear();
        draftDataList.addAll(DraftUtil.getAllDrafts());
        if (draftDataList.isEmpty()) {
            llytEmpty.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
        } else {
            llytEmpty.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
        }
        // The adapter gets the list only once initViews has built it; until then only the list and
        // the views' visibility change.
        if (draftListAdapter != null) {
            draftListAdapter.setDraftDataList(draftDataList);
        }
    }

    @Override
    public void initViews() {
        tvTitle.setText("草稿箱");
        tvRight.setText("编辑");
        // Shown by default; updateData hides it again when no drafts exist.
        tvRight.setVisibility(View.VISIBLE);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(manager);
        //适配器
        draftListAdapter = new DraftListAdapter(mActivity)
                .setOnItemClickListener(new DraftListAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(DraftData draftData) {
                        // isLogined(true) gates every open. Post drafts also need a stored token,
                        // or the user goes to LoginActivity; post drafts carry their forum id as
                        // well, while dynamic drafts pass only the draft.
                        if (isLogined(true)) {
                            if (draftData.getType() == DraftData.typePost) {
                                if (TextUtils.isEmpty(SPUtils.getToken(mActivity))) {
                                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                                } else {
                                    Intent detailIntent = new Intent(mActivity, PublishPostActivity.class);
                                    detailIntent.putExtra("draft", draftData);
                                    detailIntent.putExtra("forum_id", draftData.getForumId());
                                    mActivity.startActivity(detailIntent);
                                }
                            } else {
                                Intent intent = new Intent(mActivity, PublishDynamicActivity.class);
                                intent.putExtra("draft", draftData);
                                mActivity.startActivity(intent);
                            }
                        }
                    }
                })
                .setOnDelClickListener(new DraftListAdapter.OnDelClickListener() {
                    @Override
                    public void onClick() {
                        //更新UI
                        if (draftListAdapter.getItemCount() == 0) {
                            llytEmpty.setVisibility(View.VISIBLE);
                            tvRight.setVisibility(View.GONE);
                        }

                    }
                })
                .setOnRetryClickListener(new DraftListAdapter.OnRetryClickListener() {
                    @Override
                    public void onClick(DraftData draftData) {
                        // The draft's timestamp goes out as "oldtime" with the draft itself, and
                        // this screen closes at once. refreshEvent(EventPublishingDraft) later
                        // matches getOldTime() against the same timestamp field.
                        Intent intent = new Intent(mActivity, PublishService.class);
                        intent.putExtra("oldtime", draftData.getTimestamp());
                        intent.putExtra("publish", draftData);
                        startService(intent);
                        finish();
                    }
                });
        rvContent.setIAdapter(draftListAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(EventNetFinishDraft data) {
        // Only a failed result reloads the drafts; a successful one leaves the list untouched.
        if (!data.isSuccess()) {
            updateData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(EventPublishingDraft data) {
        // With nothing listed there is nothing to remove, and the flag is left unset, so the next
        // resume still reloads.
        if (draftDataList == null || draftDataList.isEmpty()) {
            return;
        }
        // Set before searching, so the next resume is skipped even when no draft matches.
        isPublishedRefresh = true;
        // Scans from the end and stops at the first match, so at most one draft is removed; with
        // two drafts sharing a timestamp, only the later one in the list goes. If the adapter is
        // still null, the loop breaks without removing anything.
        for (int i = draftDataList.size() - 1; i >= 0; i--) {
            //删除
            if (draftDataList.get(i).getTimestamp() == data.getOldTime()) {
                if (draftListAdapter != null) {
                    draftDataList.remove(i);
                    draftListAdapter.setDraftDataList(draftDataList);
                }
                break;
            }
        }

        // Visibility is worked out again from the list's size, whether or not anything was
        // removed.
        if (draftDataList.size() == 0) {
            llytEmpty.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
        } else {
            llytEmpty.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_right:
                // Each tap flips the mode and its label ("编辑" while off, "完成" while on) and passes
                // the new mode to the adapter.
                isEditMode = !isEditMode;
                tvRight.setText(isEditMode ? "完成" : "编辑");
                draftListAdapter.seEditMode(isEditMode);
                break;

        }
    }

}
