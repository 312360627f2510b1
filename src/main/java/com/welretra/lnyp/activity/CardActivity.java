/*
 * Lets the user pick a stored card or bind a new one by number and password. onCreate binds the
 * views, then loadCards reads the "card" tag and the "buy" flag from the intent and starts
 * ShopCardTask with a loading dialog tied to handler. handleCardList and handleAddResult parse
 * server JSON into the cards array and switch between the list, empty and add panels. selectCard
 * returns the chosen view's tag text as the "card" extra with RESULT_OK.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.CardAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.BindShoppingCardTask;
import com.welretra.lnyp.task.ShopCardTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择卡劵主页面
 * 
 */
public class CardActivity extends BaseActivity {
	private LinearLayout topBar, backLayout, cardLayout, noCardLayout,
			addCardLayout;
	private TextView titleView, confirmButton,noCardText;
	private EditText numberEdit, passwordEdit;
	private ImageView noCardImage;
	private PullToRefreshListView cardListView;
	private ListView listView;
	private CardAdapter cardAdapter;
	private JSONArray cards = null;
	private BindShoppingCardTask addTask = null;
	private ShopCardTask listTask = null;
	private String cardTag = "";
	/**
	 * The handler is created with this activity and is passed to LoadingManager and to both tasks.
	 */
	Handler handler = new CardHandler(this);
	/**
	 * Comes from the "buy" extra, defaulting to true, and is copied to the adapter's enableUse
	 * each time an adapter is built or refreshed.
	 */
	Boolean buyable=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first because LoadingManager, both tasks and the toasts all use context.
		context = this;
		setContentView(R.layout.activity_card);
		// Calls this class's private method, which binds the views. The base class's own loader
		// setup has already run inside super.onCreate, because private methods are not overridden.
		initImageLoader();
		loadCards();

	}

	@Override
	public void onBackPressed() {
		// While the add panel is open, back closes it instead of leaving the screen. It shows the
		// list when cards exist and the empty panel otherwise.
		if (addCardLayout.getVisibility() == View.GONE) {
			super.onBackPressed();
		} else {
			if (cards != null && cards.length() > 0) { // 有可使用卡劵
				noCardLayout.setVisibility(View.GONE);
				cardListView.setVisibility(View.VISIBLE);
				addCardLayout.setVisibility(View.GONE);
				cardLayout.setVisibility(View.VISIBLE);
			} else {
				noCardLayout.setVisibility(View.VISIBLE);
				cardListView.setVisibility(View.GONE);
				addCardLayout.setVisibility(View.GONE);
				cardLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_card: // 添加卡劵
			noCardLayout.setVisibility(View.GONE);
			cardListView.setVisibility(View.GONE);
			addCardLayout.setVisibility(View.VISIBLE);
			titleView.setText(R.string.card_add);
			cardLayout.setVisibility(View.GONE);
			break;
		case R.id.ll_back:
			// The title is restored here because onBackPressed does not change it.
			titleView.setText(R.string.card_title);
			onBackPressed();
			break;
		case R.id.tv_confirm:
			submitCard();// 确定添加
			break;
		case R.id.tv_use:// 使用卡劵
			selectCard(v);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// If no list was ever shown, listView is null and the loop throws; the catch lets
		// super.onDestroy still run.
		try {
			recycleView(findViewById(R.id.tv_nocard));
			recycleView(findViewById(R.id.iv_nocard));
			for (int i = 0; i < listView.getChildCount(); i++) {
				recycleView(listView.getChildAt(i).findViewById(R.id.iv_image));
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	private void initImageLoader() {

		topBar = (LinearLayout) findViewById(R.id.view_top);
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText(R.string.card_title);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setVisibility(View.VISIBLE);
		cardLayout = (LinearLayout) findViewById(R.id.ll_card);
		cardLayout.setVisibility(View.VISIBLE);
		noCardLayout = (LinearLayout) findViewById(R.id.ll_none);
		addCardLayout = (LinearLayout) findViewById(R.id.ll_add);
		noCardText=(TextView) findViewById(R.id.tv_nocard);
		noCardImage=(ImageView) findViewById(R.id.iv_nocard);
		confirmButton = (TextView) findViewById(R.id.tv_confirm);
		cardListView = (PullToRefreshListView) findViewById(R.id.lv_card);
		numberEdit = (EditText) findViewById(R.id.et_number);
		passwordEdit = (EditText) findViewById(R.id.et_pwd);

		backLayout.setOnClickListener(this);
		cardLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cardListView.setVisibility(View.GONE);
	}

	private void loadCards() {
		// A missing "card" extra becomes "" so the adapter is never given null.
		cardTag = getIntent().getStringExtra("card");
		buyable=getIntent().getBooleanExtra("buy", true);
		if (cardTag == null) {
			cardTag = "";
		}
		LoadingManager.start(context, handler);
		listTask = new ShopCardTask(context, handler);
		listTask.execute();
	}

	void handleCardList(Object obj) throws JSONException {
		cardLayout.setVisibility(View.VISIBLE);
		if (obj != null) {
			JSONObject rtnObj = new JSONObject(obj.toString());
			// Data must be non-empty and must not be the text "null". For example, "[]" passes
			// this check, copies nothing and falls through to the empty panel below.
			if (rtnObj.getString("ResultCode").equals("1000") && !rtnObj.getString("Data").equalsIgnoreCase("null") && rtnObj.getString("Data").length() > 0) {
				JSONArray array = rtnObj.getJSONArray("Data");
				// A fresh array replaces any earlier list, so each load shows only the items from
				// this response.
				cards = new JSONArray();
				for (int i = 0; i < array.length(); i++) {
					JSONObject tmp = (JSONObject) array.getJSONObject(i);
					cards.put(tmp);
				}
				if (cards != null && cards.length() > 0) {// 有可使用卡劵
					noCardLayout.setVisibility(View.GONE);
					cardListView.setVisibility(View.VISIBLE);
					// Only pull from the end is enabled.
					cardListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					listView = cardListView.getRefreshableView();
					registerForContextMenu(listView);
					cardAdapter = new CardAdapter(this, cards, cardTag);
					cardAdapter.enableUse=buyable;
					cardListView.setAdapter(cardAdapter);
				} else {// 没有可使用的卡劵
					noCardLayout.setVisibility(View.VISIBLE);
					cardListView.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(context, rtnObj.getString("Message"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Always shows the server Message. On ResultCode "1000" it clears both inputs, closes the add
	 * panel and appends the returned Data object. It reuses the adapter when cards already exist
	 * and creates the first adapter otherwise.
	 */
	void handleAddResult(Object obj) throws JSONException {
		if (obj != null) {
			JSONObject rtnObj = new JSONObject(obj.toString());
			Toast.makeText(context, rtnObj.getString("Message"),
					Toast.LENGTH_SHORT).show();
			if (rtnObj.getString("ResultCode").equals("1000")) {
				numberEdit.setText("");
				passwordEdit.setText("");
				noCardLayout.setVisibility(View.GONE);
				cardListView.setVisibility(View.VISIBLE);
				addCardLayout.setVisibility(View.GONE);
				cardLayout.setVisibility(View.VISIBLE);
				if (cards != null && cards.length() > 0) {
					cards.put(rtnObj.getJSONObject("Data"));
					cardAdapter.cards = cards;
					cardAdapter.enableUse=buyable;
					cardAdapter.notifyDataSetChanged();
					cardListView.onRefreshComplete();
				} else {
					cards = new JSONArray();
					cards.put(rtnObj.getJSONObject("Data"));
					cardListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					listView = cardListView.getRefreshableView();
					registerForContextMenu(listView);
					cardAdapter = new CardAdapter(this, cards, cardTag);
					cardAdapter.enableUse=buyable;
					cardListView.setAdapter(cardAdapter);
				}
			}
		}
	}

	private void submitCard() {
		// Both fields must be non-empty; otherwise a toast appears and no task starts.
		if (TextUtils.isEmpty(numberEdit.getText().toString())
				|| TextUtils.isEmpty(passwordEdit.getText().toString())) {
			Toast.makeText(context, getString(R.string.card_add_error),
					Toast.LENGTH_SHORT).show();
		} else {
			LoadingManager.start(context, handler);
			addTask = new BindShoppingCardTask(context, handler);
			// The task takes the number first and the password second.
			String[] str = { numberEdit.getText().toString(),
					passwordEdit.getText().toString() };
			addTask.execute(str);
		}
	}

	private void selectCard(View v) { // 选择卡劵
		JSONObject obj = (JSONObject) v.getTag();
		Intent intent = new Intent();
		// The view's tag text becomes the result, so the use button must already carry a tag.
		intent.putExtra("card", v.getTag().toString());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Cancels each running task with interruption and clears its reference; a null task is
	 * skipped.
	 */
	final void cancelTasks() {
		if (addTask != null) {
			addTask.cancel(true);
			addTask = null;
		}
		if (listTask != null) {
			listTask.cancel(true);
			listTask = null;
		}
	}

}
