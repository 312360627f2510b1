/*
 * Shows the user's delivery addresses in a pull-to-refresh list with an empty-state placeholder.
 * The list is filled either from a JSON string passed in the launching intent or by a background
 * fetch. Tasks run on a two-thread pool and report back through a handler, and onAddressDataLoaded
 * swaps in the "Data" array and redraws. The add button opens AddAddressActivity for a result, and
 * a successful return starts a reload on a separate thread. Leaving by either back path returns
 * RESULT_OK, with an isDelete extra added only when deleted is true.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.CancelBookingTask;
import com.welretra.lnyp.task.GetBookTask;
import com.welretra.lnyp.task.SetDefaultConsigneeTask;
import com.welretra.lnyp.ui.widget.EmptyErrorView;
import com.welretra.lnyp.util.ViewRecycler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageAddressActivity extends BaseActivity {
	PullToRefreshListView addressList = null;

	private LinearLayout topBar = null;

	private AddressAdapter addressAdapter = null;

	private ListView listView = null;

	/**
	 * Replaced wholesale by initData and onAddressDataLoaded, never appended to, before each
	 * notifyDataSetChanged, so a later load overwrites earlier rows.
	 */
	JSONArray addressArray = new JSONArray();

	/**
	 * A non-null value means a fetch is in flight, and fetchAddresses then does nothing.
	 */
	GetBookTask loadTask = null;
	
	SetDefaultConsigneeTask extraTask = null;

	/**
	 * Guards loadAddressList the same way loadTask guards fetchAddresses; cancelTasks clears it.
	 */
	CancelBookingTask submitTask = null;

	int requestCount = 0;

	/**
	 * Two worker threads are shared by the fetch and submit tasks. The pool is shut down in
	 * onDestroy, after which fetchAddresses refuses to start.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(2);



	int selectedPosition = -1;

	private int pageSize = 10;

	private LinearLayout backButton = null;

	private TextView titleView = null;

	private LinearLayout rightTitle = null;

	/**
	 * Sent back to the caller as the isDelete extra when the screen is left; the extra is omitted
	 * while this is false.
	 */
	Boolean deleted=false;
	
	int pageIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consignee_address);
		// Stored in the inherited context field, which the task constructors and LoadingManager
		// calls below use.
		context=ManageAddressActivity.this;
		initImageLoader();
		// Must follow initImageLoader, because initData calls notifyDataSetChanged on the adapter
		// built there.
		initData();

	}

	/**
	 * Wires the title bar and builds the list. The EmptyErrorView is added to the list's parent so
	 * the library can show it in place of the list when the adapter has no rows.
	 */
	private void initImageLoader() {
		topBar = (LinearLayout) findViewById(R.id.view_top);
		backButton = (LinearLayout) findViewById(R.id.ll_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText(getString(R.string.manage_addreee));
		rightTitle = (LinearLayout) findViewById(R.id.ll_right_title);
		rightTitle.setVisibility(View.GONE);
		findViewById(R.id.add_address).setOnClickListener(this);
		addressList = ((PullToRefreshListView) this
				.findViewById(R.id.pull_address));
		addressAdapter = new AddressAdapter(this);
		EmptyErrorView emptyView=new EmptyErrorView(this);
		emptyView.setEmptyTexe("请添加收货地址!");
		emptyView.setEmptyImageView(R.drawable.shouhuodizhiweikong);
		emptyView.setVisibility(View.GONE);
		// Pushes the placeholder a third of the way down the screen; for example, a 1920 px tall
		// display gives 640 px of top padding.
		emptyView.setPadding(0,getWindowManager().getDefaultDisplay().getHeight()/3, 0, 0);
		ViewGroup parent=(ViewGroup) addressList.getParent();
		parent.addView(emptyView);
		addressList.setEmptyView(emptyView);
		// BOTH lets a pull from either the top or the bottom reach AddressRefreshListener.
		addressList.setMode(Mode.BOTH);
		addressList.setOnRefreshListener(new AddressRefreshListener(this));
		listView = addressList.getRefreshableView();
		registerForContextMenu(listView);
		listView.setAdapter(addressAdapter);
		listView.setFocusable(false);
		listView.setOnScrollListener(scrollListener);
		addressAdapter.notifyDataSetChanged();

	}

	/**
	 * An address JSON passed by the caller skips the network, and its "Data" array is shown
	 * directly. fetchAddresses is called only when there is no such extra. A malformed string, or
	 * one without a "Data" array, is logged and leaves the list empty with no fetch.
	 */
	private void initData() {
		try {
			Intent postIntent = getIntent();
			String address=postIntent.getStringExtra("address");
			if(address!=null){
				JSONObject addressObject = new JSONObject(address);
				addressArray =((JSONObject)addressObject).getJSONArray("Data");
				addressAdapter.notifyDataSetChanged();
			}else{
				fetchAddresses();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Field initialisers run before onCreate, so this handler exists by the time initData may
	 * start a fetch.
	 */
	Handler handler = new AddressHandler(this);

	/**
	 * The loading indicator starts on every call. The CancelBookingTask, with name as its one
	 * parameter, runs only while submitTask is null, so a call made while one is pending shows the
	 * indicator and sends nothing.
	 */
	void loadAddressList(String name) {
		LoadingManager.start(context,
				handler);
		if (submitTask == null) {
			submitTask = new CancelBookingTask(context,
					handler);
			String[] params = new String[] { name };
			submitTask.executeOnExecutor(executor, params);
		}
	}

	/**
	 * Replaces the rows with the result's "Data" array. If "Data" is missing or is not an array,
	 * the old rows stay and a toast reports no more data. onRefreshComplete runs in both cases, so
	 * the pull indicator resets.
	 */
	void onAddressDataLoaded(JSONObject result) {
		JSONObject json = result;
		try {
			Log.d("aaa", json.toString());
			addressArray = json.getJSONArray("Data");
			addressArray.length();
			Log.d("DDD",addressArray.toString());
			
			addressAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "没有更多数据了",
					Toast.LENGTH_SHORT).show();
		}
		addressList.onRefreshComplete();
	}

	/**
	 * Only one load runs at a time; loadTask must be cleared to null before another fetch can
	 * start. A reload that arrives after the screen is destroyed starts nothing.
	 */
	final void fetchAddresses() {
		if (loadTask == null && !executor.isShutdown()) {
			LoadingManager.start(context,
					handler);
			loadTask = new GetBookTask(context, handler);
			String[] params = new String[] { "" };
			loadTask.executeOnExecutor(executor, params);
		}
	}
	/**
	 * Order matters here. Tasks are cancelled first, then shutdownNow interrupts the pool threads
	 * and blocks new work, so a late reload hits the isShutdown check in fetchAddresses instead of
	 * a rejected submit.
	 */
	@Override
	protected void onDestroy() {
		cancelTasks();
		executor.shutdownNow();
		releaseResources();
		super.onDestroy();
	}
	private void releaseResources(){
		ViewRecycler.recycleActivity(this);
	}
	/**
	 * Cancels each of the three tasks with interruption and nulls the field, which also reopens
	 * the null guards in fetchAddresses and loadAddressList.
	 */
	final void cancelTasks()
	{
		if(loadTask!=null)
		{
			loadTask.cancel(true);
			loadTask = null;
		}
		if(submitTask!=null)
		{
			submitTask.cancel(true);
			submitTask = null;
		}
		if(extraTask!=null){
			extraTask.cancel(true);
			extraTask=null;
		}
	}

	@Override
	public void onBackPressed() {

		// The result must be set before super.onBackPressed finishes the activity; onClick builds
		// the same result for the title-bar back button.
		Intent intent = new Intent();
		if(deleted){
			intent.putExtra("isDelete", true);
		}
		this.setResult(RESULT_OK, intent);
		super.onBackPressed();

	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.add_address:
			// Sends every address field empty, with isEdit false and isdefult 0; request code 1
			// ties the result to the reload in onActivityResult.
			intent = new Intent();
			intent.putExtra("page_from", "");
			intent.setClass(context, AddAddressActivity.class);
			intent.putExtra("consignee_id","");
			intent.putExtra("receiveUserName","");
			intent.putExtra("receiveUserTel","");
			intent.putExtra("provice","");
			intent.putExtra("provicecode","");
			intent.putExtra("city","");
			intent.putExtra("citycode","");
			intent.putExtra("deliveryArea","");
			intent.putExtra("deliveryAreacode","");
			intent.putExtra("deliveryAddress","");
			intent.putExtra("deliveryZip","");
			intent.putExtra("isEdit",false);
			intent.putExtra("pay_usertel","");
			intent.putExtra("pay_username","");
			intent.putExtra("isdefult", 0);
			this.startActivityForResult(intent, 1);
			break;
		case R.id.ll_back:
			Intent intent1 = new Intent();
			if(deleted){
				intent1.putExtra("isDelete", true);
			}
			this.setResult(RESULT_OK, intent1);
			this.finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// an address was added: reload the list
				new Thread(
						new DelayedReloadTask(this))
				.start();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created during field initialisation, so it is ready when initImageLoader attaches it to the
	 * list.
	 */
	AbsListView.OnScrollListener scrollListener = new AddressScrollListener(this);
}
