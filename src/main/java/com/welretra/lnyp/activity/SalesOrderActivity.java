/*
 * Shows the sales order counts for the day before today in a list. onCreate applies the default
 * skin, wires the back button and list view, then starts a GetSalesOrderTask with a loading
 * indicator, both bound to the same handler. handleResult parses the response string and, on
 * result code "1000", stores the "countOrderList" array and attaches a SalesOrderAdapter. The task
 * reference is kept so cancelOrderTask can stop it after a parse failure and again in onDestroy.
 */
package com.welretra.lnyp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.GetSalesOrderTask;
import com.welretra.lnyp.util.DateFormatter;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesOrderActivity  extends BaseActivity{

	private  ListView listView;
    private GetSalesOrderTask orderTask = null;
    
    /**
     * Package-visible and assigned only in handleResult, so it stays null until a response with
     * code "1000" arrives.
     */
    JSONArray orderList;
    
 	/**
 	 * The loading indicator and the order task both receive this handler.
 	 */
 	Handler handler = new SalesOrderMessageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(SkinManager.getInstance().applySkin(this, R.layout.activity_sales_order,SkinManager.SKIN_DEFAULT));
	    initImageLoader();
        initListView();
        loadOrders();
	}
	
	private void initImageLoader() {
        ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.n_sales_order);

        LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);
    }
	
	private void initListView(){
		listView = (ListView) findViewById(R.id.listview);
	}
	
	private void loadOrders() {  
		// Subtracts 24*60*60*1000 = 86,400,000 ms, so the formatted date is the current clock time
		// one day earlier. The long suffix makes the arithmetic long.
		String dateStr = DateFormatter.formatDate(new Date().getTime()-24*60*60*1000l);
		LoadingManager.start(this, handler);
		orderTask = new GetSalesOrderTask(this, handler);
        orderTask.execute(new String[]{dateStr});
	}
	
	void handleResult(String message) {
		try {
			JSONObject jsonObject = new JSONObject(message);
            // Any code other than the exact string "1000" shows the server's Message and leaves
            // the list unchanged.
            if (!jsonObject.getString("ResultCode").equals("1000")) {
                Toast.makeText(this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                return;
            }
            
            JSONObject obj = jsonObject.getJSONObject("Data");
            orderList = obj.getJSONArray("countOrderList");
            SalesOrderAdapter orderAdapter = new SalesOrderAdapter(this, this);
            listView.setAdapter(orderAdapter);
            
		} catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
            cancelOrderTask();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelOrderTask();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_back:
			onBackPressed();
			break;
		}
	}
	
    /**
     * Nulling the field after cancelling means a second call, such as onDestroy after a parse
     * failure, does nothing.
     */
    final void cancelOrderTask() {
        if (orderTask != null) {
            orderTask.cancel(true);
            orderTask = null;
        }
    }
   
}
