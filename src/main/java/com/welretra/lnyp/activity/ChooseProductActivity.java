/*
 * Lists products to share in a pull-to-refresh list filled with five sample entries stored in
 * AddressInfo objects. onCreate sets up the top bar, binds the list to its adapter, then loads the
 * entries.
 */
package com.welretra.lnyp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.OrderAdapter;
import com.welretra.lnyp.model.AddressInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseProductActivity extends BaseActivity {
	private LinearLayout backLayout;
	private TextView titleView;
	private PullToRefreshListView productListView;
	private ListView listView;
	private List<AddressInfo> products=new ArrayList<AddressInfo>();
	private OrderAdapter productAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_choose_product);
		// initImageLoader must run before loadProducts, which notifies productAdapter.
		initTopBar();
		initImageLoader();
		loadProducts();
	}
	
	private void initImageLoader() {
		productListView = (PullToRefreshListView) findViewById(R.id.lv_products);
		// Pull is enabled from both ends.
		productListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = productListView.getRefreshableView();
		productAdapter = new OrderAdapter(context, products);
		listView.setAdapter(productAdapter);
	}
	
	private void loadProducts(){
		// Clearing first stops repeated loads from adding duplicates; the loop adds entries
		// numbered 0 to 4.
		products.clear();
		for (int i=0;i<5;i++){
			AddressInfo info=new AddressInfo();
			info.setOrderId("秋冬款貂皮"+i); //商品名称
			info.setName("M"); //规格
			info.setPhone("红色"); //颜色
			info.setAddress("￥120.00"); //价格
			info.setRemark("1"); //数量
			products.add(info);
		}
		productAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void initTopBar(){
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		titleView = (TextView) findViewById(R.id.tv_top_title);
		backLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new ChooseProductCloseListener(this));
		titleView.setText(R.string.choose_product_share);
	}
}
