/*
 * Shows a pull-to-refresh grid of group-buy goods fetched over the network. onCreateView inflates
 * the layout and wires an adapter over goodsArray. It then starts the first request and attaches
 * the refresh and item-click listeners. When the task reports back, GroupGoodsHandler replaces
 * goodsArray and refreshes the adapter. The task field serves as an in-flight flag:
 * requestGroupGoods starts a task only while it is null, and the handler or cancelRequest clears
 * it. onDestroy cancels any pending request and strips drawables from the grid cells that are
 * still attached.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.GroupGoodsAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.GetGroupGoodsTask;

import org.json.JSONArray;

public class GroupGoodsFragment extends BaseFragment {

    PullToRefreshGridView     pullRefreshGridView;
    /**
     * Starts empty so the adapter has data before the first response. The handler swaps in the
     * parsed array, and the click listener indexes into it by grid position.
     */
    JSONArray                 goodsArray              = new JSONArray();
    private GridView          gridView;
    private LinearLayout      emptyView;
    GroupGoodsAdapter         adapter;
    /**
     * Created with the fragment and passed to both the task and LoadingManager, so their messages
     * act on this fragment's fields.
     */
    private GroupGoodsHandler handler                 = new GroupGoodsHandler(this);
    /**
     * Null while no request is running; this is the guard that stops requestGroupGoods from
     * starting a second task.
     */
    GetGroupGoodsTask         task                    = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_goods, container, false);

        SkinManager.getInstance().applySkin(container, SkinManager.currentSkin);

        context = getActivity();
        // 默认显示团购商品列表
        pullRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_gridview);
        emptyView = (LinearLayout) view.findViewById(R.id.ll_null);
        adapter = new GroupGoodsAdapter(goodsArray, context);

        gridView = pullRefreshGridView.getRefreshableView();
        gridView.setAdapter(adapter);
        // The empty layout shows whenever the adapter has no items, including the time before the
        // first response arrives.
        gridView.setEmptyView(emptyView);

        // Called during view creation, so the first load starts without any pull gesture.
        loadGoods();

        bindListeners();

        return view;
    }

    private void bindListeners() {
        pullRefreshGridView.setOnRefreshListener(new GroupGoodsRefreshListener(this));
        gridView.setOnItemClickListener(new GroupGoodsItemClickListener(this));
    }

    private void loadGoods() {
        // 从net获取数据：团购商品列表
        requestGroupGoods();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void releaseViews() {
        // 取消网络请求
        cancelRequest();

        // clean imageviews from memory
        for (int i = 0; i < gridView.getChildCount(); i++) {
            releaseViewResources(gridView.getChildAt(i).findViewById(R.id.img_left));
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void releaseViewResources(View v) {
        // findViewById returns null for a cell without img_left, and such cells are skipped here.
        if (v == null) {
            return;
        }
        // Any failure while releasing one view is printed and swallowed, so the loop in
        // releaseViews goes on with the remaining cells.
        try {
            Drawable drawable = v.getBackground();
            if (drawable != null) {
                // 解除Drawable对View的引用
                drawable.setCallback(null);
                // 背景设为null
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    // setBackground exists only from Jelly Bean on, so older releases take the
                    // deprecated setter; this is why the NewApi lint warning is suppressed.
                    v.setBackgroundDrawable(null);
                } else {
                    v.setBackground(null);
                }
                v.setBackgroundResource(0);
            }
            // An ImageView's content drawable is held apart from its background, so it gets its
            // own detach and clear step.
            if (v instanceof ImageView) {
                drawable = ((ImageView) v).getDrawable();
                if (drawable != null) {
                    // 解除Drawable对View的引用
                    drawable.setCallback(null);
                    // 设置ImageView里Drawable为null
                    ((ImageView) v).setImageDrawable(null);
                    ((ImageView) v).setImageResource(0);
                }
            }
            v.destroyDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求团购商品列表
     */
    final void requestGroupGoods() {
        // A pull while a task is still running does nothing here; the refresh indicator then ends
        // when that running task's message arrives.
        if (task == null) {
            // The loading dialog shares the handler, and GroupGoodsHandler dismisses it at the
            // start of every message.
            LoadingManager.start(context, handler);
            task = new GetGroupGoodsTask(context, handler);
            task.execute();
        }
    }

    /**
     * 取消网络请求
     */
    protected void cancelRequest() {
        if (task != null) {
            // cancel(true) may also interrupt the task's running thread. Clearing the field lets a
            // later requestGroupGoods start a fresh task.
            task.cancel(true);
            task = null;
        }
    }
}
