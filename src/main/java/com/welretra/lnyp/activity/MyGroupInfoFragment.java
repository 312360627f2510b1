/*
 * Fragment that shows a list fetched by GetMyGroupInfoTask in a pull-to-refresh ListView.
 * onCreateView builds the list and adapter and starts the first fetch. MyGroupInfoHandler receives
 * the reply, swaps the JSON array into the adapter and clears requestTask. The static needRefresh
 * flag, set through markNeedRefresh, makes the fragment fetch again the next time it becomes
 * visible. onDestroy cancels a running task and detaches drawables from the visible rows.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.MyGroupAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.GetMyGroupInfoTask;

import org.json.JSONArray;

public class MyGroupInfoFragment extends BaseFragment
{

    /**
     * MyGroupInfoHandler reads this field to end the refresh animation.
     */
    PullToRefreshListView refreshList;
    private LinearLayout emptyView;
    private ListView listView;
    MyGroupAdapter adapter;
    /**
     * Starts empty so the adapter has data before the first reply; the handler replaces it with
     * the reply's Data array.
     */
    JSONArray groupList = new JSONArray();
    private MyGroupInfoHandler handler = new MyGroupInfoHandler(this);
    /**
     * Holds the running task and is null otherwise. requestData checks it to avoid a second fetch,
     * and the handler or cancelRequest sets it back to null.
     */
    GetMyGroupInfoTask requestTask = null;
    /**
     * The flag is static, so every instance shares it. markNeedRefresh sets it and
     * MyGroupInfoHandler clears it on messages 242 and 243.
     */
    static boolean needRefresh = false;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_mygroup_info, container, false);
        SkinManager.getInstance().applySkin(container, SkinManager.currentSkin);
        context = getActivity();
        refreshList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_listview);
        emptyView = (LinearLayout) view.findViewById(R.id.ll_null);

        adapter = new MyGroupAdapter(groupList, context);
        listView = refreshList.getRefreshableView();
        // The ListView shows the empty layout while the adapter has no rows.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        loadData();
        bindRefreshListener();

        return view;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView ()
    {
        super.onDestroyView();
    }

    private void bindRefreshListener ()
    {
        refreshList.setOnRefreshListener(new GroupInfoRefreshListener(this));
    }

    @Override
    public void onDestroy ()
    {
        super.onDestroy();
        releaseViews();
    }

    @Override
    public void setUserVisibleHint (boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible is acted on; hiding the fragment leaves a running fetch alone.
        if (isVisibleToUser)
        {
            refreshIfNeeded();
        }
    }

    private void releaseViews ()
    {
        cancelRequest();
        // Only rows currently laid out are children of the ListView, so rows scrolled off screen
        // are not touched.
        for (int i = 0; i < listView.getChildCount(); i++)
        {
            View rowView = listView.getChildAt(i);
            View imgView = rowView.findViewById(R.id.iv_goods_head);
            releaseViewResources(imgView);
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void releaseViewResources (View v)
    {
        try
        {
            if (null != v)
            {
                Drawable bg = v.getBackground();
                if (null != bg)
                {
                    bg.setCallback(null);
                    // setBackground exists only from API 16, so older versions use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < 16)
                    {
                        v.setBackgroundDrawable(null);
                    }
                    else
                    {
                        v.setBackground(null);
                    }
                    v.setBackgroundResource(0);
                }
                if (v instanceof ImageView)
                {
                    Drawable drawable = ((ImageView) v).getDrawable();
                    if (drawable != null)
                    {
                        // Detaching the callback stops the drawable from holding a reference back
                        // to the view.
                        drawable.setCallback(null);
                        ((ImageView) v).setImageDrawable(null);
                        ((ImageView) v).setImageResource(0);
                    }
                }
                v.destroyDrawingCache();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    final void requestData ()
    {
        // The call is ignored while a fetch is outstanding, so repeated pulls do not stack
        // requests or loading indicators.
        if (requestTask == null)
        {
            LoadingManager.start(context, handler);
            requestTask = new GetMyGroupInfoTask(context, handler);
            requestTask.execute();
        }
    }

    protected void cancelRequest ()
    {
        if (requestTask != null)
        {
            requestTask.cancel(true);
            // Nulling the field lets the next requestData start a fresh task.
            requestTask = null;
        }
    }

    private void loadData ()
    {
        requestData();
    }

    public static void markNeedRefresh ()
    {
        needRefresh = true;
    }

    private void refreshIfNeeded ()
    {
        // needRefresh stays set until a 242 or 243 reply arrives, so a fetch that ends with
        // message 0 is tried again on the next visibility change.
        if (needRefresh)
        {
            loadData();
        }
    }
}
