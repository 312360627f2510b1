/*
 * Lists consignee addresses in a pull-to-refresh list and returns the one whose consignee_id
 * equals the AddressId extra. loadAddresses runs a GetBookTask on a two-thread executor.
 * handleAddressList stores the response's Data array and records whether that id is still in it.
 * Leaving by back returns RESULT_OK with the matching address as an "address" JSON string extra.
 * The edit button opens ManageAddressActivity with request code 1, and a RESULT_OK from it reloads
 * the list.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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

public class SelectAddressActivity extends BaseActivity {

    /**
     * Id of the chosen consignee, read from the AddressId extra; list entries are matched against
     * it by consignee_id.
     */
    private String addressId;
    PullToRefreshListView refreshList = null;

    private LinearLayout topLayout = null;

    private AddressListAdapter addressAdapter = null;

    private ListView listView = null;

    JSONArray addresses = new JSONArray();
    /**
     * Sent by the edit button as the "address" extra, so it must be set before that button is
     * tapped.
     */
    JSONObject selectedAddress = null;

    /**
     * One field per task type lets cancelTasks stop each of them. loadTask also keeps
     * loadAddresses from starting a second load while it is set.
     */
    GetBookTask loadTask = null;
    SetDefaultConsigneeTask activeTask = null;
    CancelBookingTask pendingTask = null;

    int position = 0;


    /**
     * Tasks from loadAddresses run on this pool instead of the default AsyncTask executor;
     * onDestroy shuts it down.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    int selectedPosition = -1;

    private int  limit = 10;

    private LinearLayout backLayout = null;
    private TextView titleText = null;

    private LinearLayout rightTitleLayout = null;
    private TextView rightText = null;
    /**
     * True after a load whose list holds no entry with a consignee_id equal to addressId.
     */
    private Boolean selectionLost = false;

    Handler handler = new SelectAddressHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seclet_address);
        context = this;
        initImageLoader();

        readIntentAndLoad();
    }

    private void initImageLoader() {

        topLayout = (LinearLayout) findViewById(R.id.view_top);

        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_top_title);
        titleText.setText(getString(R.string.select_addreee));

        rightTitleLayout = (LinearLayout) findViewById(R.id.ll_right_title);
        rightTitleLayout.setVisibility(View.VISIBLE);
        rightText = (TextView) findViewById(R.id.tv_right_title);
        rightText.setTextColor(Color.parseColor("#222222"));
        rightText.setText(getString(R.string.layout_dialog_edit));
        rightText.setOnClickListener(this);


        refreshList = (PullToRefreshListView) findViewById(R.id.pull_address);
        addressAdapter = new AddressListAdapter(this);
        // BOTH lets the list be pulled from the top or the bottom, and either pull fires the one
        // listener set next.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setOnRefreshListener(new SelectAddressPullListener(this));
        listView = refreshList.getRefreshableView();
        registerForContextMenu(listView);

        listView.setAdapter(addressAdapter);

        // The ListView shows this view in place of rows while the adapter is empty.
        EmptyErrorView emptyView = new EmptyErrorView(this);
        emptyView.setEmptyTexe("请添加收货地址!");
        emptyView.setEmptyImageView(R.drawable.shouhuodizhiweikong);
        emptyView.setVisibility(View.GONE);
        this.getWindowManager();
        listView.setEmptyView(emptyView);
        listView.setFocusable(false);

        listView.setOnScrollListener(scrollListener);
        addressAdapter.notifyDataSetChanged();
    }

    AbsListView.OnScrollListener scrollListener = new SelectAddressScrollListener(this);


    private void readIntentAndLoad() {
        addressId = getIntent().getStringExtra("AddressId");
        loadAddresses();
    }

    void handleAddressList(JSONObject object) {
        try {

            // The new Data array replaces the previous list outright instead of being appended to
            // it.
            addresses = object.getJSONArray("Data");
            // The selection counts as lost until an entry matches: with addressId "7", an entry
            // whose consignee_id is the string "7" clears the flag. A missing Data array or
            // consignee_id throws and skips the rest, but the refresh is still completed below.
            selectionLost = true;
            for(int i=0;i<addresses.length();i++) {
                if (addresses.getJSONObject(i).get("consignee_id").equals(addressId)){
                    selectionLost = false;
                    break;
                }
            }


            if(addresses.length()<=0) {
                Toast.makeText(context,getString(R.string.no_data_gainBook),Toast.LENGTH_SHORT).show();
            }

            addressAdapter.notifyDataSetChanged();
        } catch (JSONException e) {

            e.printStackTrace();
        }
        refreshList.onRefreshComplete();
    }

    final void loadAddresses() {
        // The loading dialog starts on every call, but a task is created only while loadTask is
        // null, and cancelTasks is what clears it.
        LoadingManager.start(context, handler);
        if (loadTask == null) {
            loadTask = new GetBookTask(context, handler);
            loadTask.executeOnExecutor(executor, new String[]{""});
        }
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        // shutdownNow interrupts any task still running on the pool when the activity is
        // destroyed.
        executor.shutdownNow();
        super.onDestroy();
    }

    private void releaseResources() {
        ViewRecycler.recycleActivity(this);
    }

    final void cancelTasks() {

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        if (pendingTask != null) {
            pendingTask.cancel(true);
            pendingTask = null;
        }

        if (activeTask != null) {
            activeTask.cancel(true);
            activeTask = null;
        }

    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set even when no address matches; in that case the Intent carries no
        // address extra.
        Intent intent = new Intent();
        JSONObject address1 = findSelectedAddress();
        if (address1 != null)
            intent.putExtra("address", address1.toString());
        SelectAddressActivity.this.setResult(RESULT_OK, intent);
        finish();


        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:


                // Gives the same result as onBackPressed, then ends with finish alone.
                Intent intent = new Intent();
                JSONObject address1 = findSelectedAddress();
                if (address1 != null)
                    intent.putExtra("address", address1.toString());
                SelectAddressActivity.this.setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.tv_right_title:

                intent = new Intent();
                intent.putExtra("page_from", "");
                intent.setClass(context,ManageAddressActivity.class);
                intent.putExtra("address", selectedAddress.toString());
                startActivityForResult(intent, 1);

                break;
            default:
                break;
        }
    }

    private JSONObject findSelectedAddress() {
        JSONObject address = null;
        // get returns the stored value, so a match needs a value equal to the addressId string,
        // and a null addressId matches nothing. An entry that fails to read is logged and skipped.
        for (int i = 0; i < addresses.length(); i++) {
            try {
                address = addresses.getJSONObject(i);
                if (addresses.getJSONObject(i).get("consignee_id").equals(addressId)){
                    return address;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, from the edit button, is handled; a RESULT_OK there reloads the
        // list.
        switch(requestCode) {
            case 1:
                if(resultCode==RESULT_OK) {
                    loadAddresses();
                }
                break;
        }
    }




}
