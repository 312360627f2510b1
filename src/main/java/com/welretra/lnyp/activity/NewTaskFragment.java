/*
 * Shows a pull-to-refresh list of tasks that can be grabbed. Every load goes through loadTasks,
 * which starts a GetUnReceiveTaskListTask only when none is running. Replies reach
 * TaskMessageHandler, which calls handleTaskList and then cancelLoad, so loadTask returns to null
 * and the next pull or resume can load again. taskList is shared with the adapter and with
 * TaskItemClickListener, which reads rows by position.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.NewTaskAdapter;
import com.welretra.lnyp.task.GetUnReceiveTaskListTask;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可抢任务 Fragment
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class NewTaskFragment extends BaseFragment {

    private ListView listView;
    private NewTaskAdapter adapter;

    // Static, so it is shared by every instance. Other code sets it to request a reload; onResume
    // performs one reload and resets it to false.
    public static boolean needsReload = false;

    PullToRefreshListView pullList; // 下拉刷新Table包装


    // 待抢任务列表
    JSONArray taskList = new JSONArray(); // 初始为空

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_new_task, null);
        bindViews(view);
        setListeners();
        loadInitial();
        return view;
    }

    @Override
    public void onResume() {

        if (needsReload) {
            loadTasks();
            needsReload = false;
        }
        super.onResume();
    }

    /**
     * 绑定控件
     *
     * @param v
     */
    private void bindViews(View v) {
        pullList = (PullToRefreshListView) v.findViewById(R.id.ll_pullview);
        // Mode.BOTH enables both pull directions, and TaskRefreshListener maps each of them to the
        // same full reload.
        pullList.setMode(Mode.BOTH);
        listView = pullList.getRefreshableView();
        // The adapter starts with the empty array. handleTaskList later passes the replacement
        // array through setTaskList, because reassigning taskList alone would not reach the
        // adapter.
        adapter = new NewTaskAdapter(context, taskList);
        listView.setAdapter(adapter);
    }

    private void setListeners() {
        // 下拉刷新接口实现
        pullList.setOnRefreshListener(new TaskRefreshListener(this));
        listView.setOnItemClickListener(new TaskItemClickListener(this));
    }

    // Both the loading dialog and the list task report to this handler.
    Handler handler = new TaskMessageHandler(this);
    private GetUnReceiveTaskListTask loadTask = null; // 获取待抢任务列表task

    /**
     * 用于初始化
     */
    private void loadInitial() {
        loadTasks();
    }

    /**
     * 启动任务 && 获取待抢任务列表
     */
    final void loadTasks() {
        // Guards against parallel requests: a pull while a load is in flight does nothing until
        // TaskMessageHandler's finally block clears loadTask.
        if (null == loadTask) {
            LoadingManager.start(context, handler);
            loadTask = new GetUnReceiveTaskListTask(context, handler);
            loadTask.execute();
        }
    }

    /**
     * 取消异步任务
     */
    protected void cancelLoad() {
        if (null != loadTask) {
            // cancel(true) may interrupt the running task; setting the field to null is what lets
            // loadTasks start again.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * 从网络获取的更新list表 presenter
     */
    void handleTaskList(Object msg) throws JSONException {
        if (null != msg) {
            JSONObject json = new JSONObject(msg.toString());
            Log.i("NewTaskFragment", "refreshUnReceiveTaskList:" + json.toString());
            // The list is replaced only when ResultCode is "1000" and Data is neither the text
            // "null" nor empty. Any other reply shows the server's Message and keeps the old rows.
            // A missing key throws JSONException, which is left to the caller.
            if (json.getString("ResultCode").equals("1000")
                    && !(json.getString("Data").equalsIgnoreCase(
                    "null")) && json.getString("Data").length() > 0) {
                taskList = json.getJSONArray("Data");
                adapter.setTaskList(taskList);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(context,
                        json.getString("Message"),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 取消异步任务
    @Override
    public void onDestroyView() {
        // Stops a running load when the view is torn down.
        cancelLoad();
        super.onDestroyView();
    }


}
