/*
 * Shows the user's saved gifts, read from the local database through DBOperate, with an empty
 * panel when there are none. getDBInfo loads the rows, deletes expired ones and binds an adapter.
 * It runs when the view is built, each time the tab becomes visible after that, and from
 * refreshEvent when a gift event arrives before any adapter exists. isPrepared keeps
 * setUserVisibleHint from touching views before initView has run.
 */
package com.quatalio.gamebox.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quatalio.gamebox.PreviousBaseFragment;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.MyGiftAdapter;
import com.quatalio.gamebox.bean.EventGetGift;
import com.quatalio.gamebox.bean.GiftInfo;
import com.quatalio.gamebox.db.DBOperate;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.TimeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyGiftFragment extends PreviousBaseFragment implements
        View.OnClickListener {
    private View view;

    private ListView listView;
    private LinearLayout llyt_empty;
    private MyGiftAdapter myGiftAdapter;
    /**
     * The gift list last read from the database. getDBInfo and refreshEvent replace it with fresh
     * query results.
     */
    public List<GiftInfo> datas;
    //标志位，标志已经初始化完成。
    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mygift, container, false);
        initView(view);
        // Registered for gift events; unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    public void initView(View view) {
        llyt_empty = (LinearLayout) view.findViewById(R.id.llyt_empty);
        listView = (ListView) view.findViewById(R.id.mygift_list);
        getDBInfo();
        // Set only after the first load. Before this, setUserVisibleHint skips reloading, because
        // the view fields are still null.
        isPrepared = true;
    }

    private void getDBInfo() {
        datas = DBOperate.getInstance().queryGiftDate();
        // With no rows, the empty panel is shown and the method returns before an adapter is
        // created, so myGiftAdapter can stay null.
        if (datas == null || datas.size() <= 0) {
            llyt_empty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            // A row whose end time, parsed as a long, makes TimeUtil.beyoundTime return "30天" is
            // deleted by id, and the list is then queried again. Rows with a null end time are
            // kept.
            if (datas.get(i).getEndtime() != null
                    && TimeUtil.beyoundTime(Long.parseLong(datas.get(i).getEndtime())).equals("30天")) {
                DBOperate.getInstance().deleteGiftDataByTime("" + datas.get(i).getId());
                datas = DBOperate.getInstance().queryGiftDate();
            }
            // The visibility switch and a new adapter are applied inside the loop, once per pass,
            // so the last pass decides what is shown.
            if (datas != null && datas.size() != 0) {
                llyt_empty.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                llyt_empty.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

            myGiftAdapter = new MyGiftAdapter(getActivity(), datas);
            listView.setAdapter(myGiftAdapter);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reloads from the database each time the tab becomes visible, but only after initView has
        // run. In the other cases only a log line is written.
        if (isVisibleToUser) {
            if (!isPrepared) {
                MyLog.e("可视但没加载", "填充各控件的数据");
            } else {
                MyLog.e("可视已加载", "填充各控件的数据");
                getDBInfo();
            }

        } else {
            MyLog.e("不可视", "填充各控件的数据");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(EventGetGift event) {

        // Does nothing when the database holds no gifts. Otherwise, with a list already bound, the
        // adapter gets a freshly queried list through update.
        if (DBOperate.getInstance().queryGiftDate() != null && DBOperate.getInstance().queryGiftDate().size() > 0) {
            // no list was shown yet, so build it from the database
            if (datas == null || myGiftAdapter == null) {
                getDBInfo();
                return;
            }
            // Empties the old list object before datas is pointed at the new query result.
            datas.clear();
            datas = DBOperate.getInstance().queryGiftDate();
            myGiftAdapter.update(datas);
        }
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
        super.onResume();
        // Starts the analytics page timer. onPause ends it under the same page name, so the two
        // strings must match.
        MobclickAgent.onPageStart("tab我的礼包"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("tab我的礼包");
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
