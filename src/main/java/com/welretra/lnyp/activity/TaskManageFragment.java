/*
 * Shows the ongoing task list in a pull-to-refresh list that can be pulled from either end. When
 * the view is created, it builds the adapter, attaches the listeners and starts a load. The
 * request's result goes to TaskManageHandler, which calls showTasks and then cancelLoading, so the
 * next pull can load again.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.TaskManageAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.GetOngoingTaskListTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经营中任务
 */
@SuppressLint("InflateParams")
public class TaskManageFragment extends BaseFragment {
    private TaskManageAdapter adapter;
    private ListView listView;
    PullToRefreshListView refreshListView;
    /**
     * Replaced by the "Data" array of each successful response. The item click listener reads rows
     * from this array by position.
     */
    JSONArray tasks = new JSONArray();
    /**
     * Non-null while a request is running. loadTasks starts nothing new until cancelLoading clears
     * it.
     */
    private GetOngoingTaskListTask loadTask = null;
    Handler handler = new TaskManageHandler(TaskManageFragment.this);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // context must be set before initViews, because the adapter and the loading indicator are
        // given it.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_task_manage, null);

        initViews(view);
        bindListeners();
        loadInitialData();

        return view;
    }


    /**
     * 初始化控件
     *
     * @param view 父View
     */
    private void initViews(View view) {
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.ll_pullview);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshListView.getRefreshableView();

        adapter = new TaskManageAdapter(context, this, tasks);
        listView.setAdapter(adapter);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        refreshListView.setOnRefreshListener(new TaskManageRefreshListener(this));
        listView.setOnItemClickListener(new TaskManageItemClickListener(this));
    }

    /**
     * 获取初始数据
     */
    private void loadInitialData() {
        loadTasks();
    }

    /**
     * 加载经营中任务列表
     */
    public void loadTasks() {
        // A pull that comes while a request is still running is ignored, so no duplicate request
        // starts.
        if (loadTask == null) {
            LoadingManager.start(context, handler);
            loadTask = new GetOngoingTaskListTask(context, handler);
            loadTask.execute();
        }
    }

    /**
     * The handler calls this after every message to clear loadTask so that loadTasks can run
     * again. onDestroyView also calls it.
     */
    protected void cancelLoading() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * 刷新列表
     *
     * @param obj
     * @throws JSONException
     */
    void showTasks(Object obj) throws JSONException {
        // A null payload leaves the list unchanged.
        if (obj != null) {
            JSONObject jo = new JSONObject(obj.toString());
            Log.i(TaskManageFragment.class.getSimpleName(), "refreshOngoingTaskList:" + jo.toString());
            // Only ResultCode "1000" with a non-empty "Data" replaces the list. If "Data" is empty
            // or equals "null" in any letter case, the server message is shown instead, and the
            // same happens for any other result code.
            if (jo.getString("ResultCode").equals("1000")) {
                if (jo.getString("Data").equalsIgnoreCase("null") || jo.getString("Data").length() <= 0) {
                    Toast.makeText(context, jo.getString("Message"), Toast.LENGTH_SHORT).show();
                } else {
                    tasks = jo.getJSONArray("Data");
                    adapter.setTasks(tasks);
                    adapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(context, jo.getString("Message"), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onDestroyView() {
        cancelLoading();
        super.onDestroyView();
    }

}
