/*
 * Inflates the shared common list layout and binds its RecyclerView. initViews sets nothing up, so
 * the list gets no adapter or data.
 */
package com.quatalio.gamebox.ui.me;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.quatalio.gamebox.BaseFragment;
import com.quatalio.gamebox.R;

public class LikeCommentDyListFragment extends BaseFragment {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_common_list;
    }

    @Override
    public void initViews() {

    }
}
