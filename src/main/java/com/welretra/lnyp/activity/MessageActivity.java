/*
 * Lists the user's messages in a pull-to-refresh list and lets a long press offer deletion. Each
 * onResume starts a GetUnreadMessageListTask whose result comes back through MessageHandler, and
 * onMessagesLoaded rebuilds the array and hands it to the adapter. A long press opens a two-item
 * dialog given the row's StoreName and StoreId, and deleteMessage sends a delete for an id. The
 * task fields act as guards, so at most one load and one delete are pending at a time.
 */
package com.welretra.lnyp.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.PrivateMessageAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.GetUnreadMessageListTask;
import com.welretra.lnyp.task.MessageDeleteTask;
import com.welretra.lnyp.ui.widget.EmptyErrorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	PullToRefreshListView messageList;

	private PrivateMessageAdapter messageAdapter;

	GetUnreadMessageListTask loadTask;

	MessageDeleteTask deleteTask;

	/**
	 * Passed to the adapter at construction, then replaced and set on the adapter again on each
	 * load.
	 */
	private JSONArray messages = new JSONArray();

	private Handler handler = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagelist);
		context = this;
		initView();
	}

	/**
	 * "Data" is read as a string and parsed again as an array, and an empty string yields an empty
	 * list. A missing key or unparseable text throws JSONException to the caller, which leaves the
	 * previous messages on screen.
	 */
	protected void onMessagesLoaded(JSONObject result) throws JSONException {
		String data = result.getString("Data");
		if (!data.equals("") && data != null) {
			messages = new JSONArray(data);
		} else {
			messages = new JSONArray();
		}
		messageAdapter.setMessages(messages);
		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * Cancels a pending message load and clears loadTask so its guard reopens; onDestroy calls it.
	 */
	protected void initImageLoader() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	/**
	 * The indicator starts only if none is already showing. A delete is sent only while deleteTask
	 * is null, so a call made while one is pending just shows the indicator.
	 */
	void deleteMessage(String posttId) {
		if (!LoadingManager.isShowing()) {
			LoadingManager.start(context, handler);
		}
		if (deleteTask == null) {
			deleteTask = new MessageDeleteTask(this, handler);
			deleteTask.execute(posttId);
		}
	}

	/**
	 * Called from every onResume, so returning to the screen reloads unless a load is still
	 * pending.
	 */
	final void loadMessages() {
		if (!LoadingManager.isShowing()) {
			LoadingManager.start(context, handler);
		}
		if (loadTask == null) {
			loadTask = new GetUnreadMessageListTask(this, handler);
			loadTask.execute();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		loadMessages();
	}

	private void initTitleBar() {
		TextView tv_title = (TextView) this.findViewById(R.id.tv_top_title);
		tv_title.setText(R.string.messagetitle);
		LinearLayout backButton = (LinearLayout) findViewById(R.id.ll_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
	}

	private void initView() {
		initTitleBar();
		messageList = (PullToRefreshListView) findViewById(R.id.pull_message_list);
		// PULL_FROM_START lets only a pull from the top reach MessageRefreshListener.
		messageList.setMode(Mode.PULL_FROM_START);
		messageList.setOnRefreshListener(new MessageRefreshListener(this));
		ListView listView = messageList.getRefreshableView();
		EmptyErrorView emptyView=new EmptyErrorView(this);
		emptyView.setEmptyImageView(R.drawable.xiaoxiweikong);
		emptyView.setEmptyTexe("对不起，暂时没有留言信息");
		ViewGroup parent = (ViewGroup) listView
				.getParent();
		emptyView.setVisibility(View.GONE);
		parent.addView(emptyView);
		// The placeholder is added to the list's parent so the ListView can show it instead of the
		// list when the adapter is empty.
		listView.setEmptyView(emptyView);
		registerForContextMenu(listView);
		messageAdapter = new PrivateMessageAdapter(context, messages);
		listView.setAdapter(messageAdapter);
		listView.setFocusable(false);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		initImageLoader();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			ProgressHelper.dismiss();
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Row taps do nothing; only long presses act.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Returns true to consume the long press, so the context menu registered on the list is not
	 * also shown. For example, position 1 reads messages[0], and a JSONException from an
	 * out-of-range index is only logged.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		try {
			// the list's first row is the pull-to-refresh header
			JSONObject msg = messages.getJSONObject(position - 1);
			showDeleteDialog(msg.getString("StoreName"),
					msg.getString("StoreId"));
		} catch (JSONException e) {
			Log.e("MessageActivity", e.toString());
		}
		return true;
	}

	/**
	 * Builds the dialog with the store name as its title and the delete item before cancel; the
	 * listener receives the StoreId to act on the choice.
	 */
	private void showDeleteDialog(String title, String storeId) {
		String[] items = new String[] {
				context.getString(R.string.message_delete),
				context.getString(R.string.common_cancel) };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title)
				.setItems(items, new MessageDeleteDialogListener(this, storeId))
				.create().show();

	}
}
