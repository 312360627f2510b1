/*
 * Fragment for the user's personal menu: a grid of seven entries that open other screens, plus a
 * button that opens MessageActivity. When the fragment becomes visible, setupMenu fills the grid
 * and reads the store name and logo from saved preferences. When it is hidden, it releases
 * drawables and requests garbage collection. The first two entries start an order-count task, and
 * MyInfoHandler turns its reply into ActMyBuy or ActMySell. The others open activities directly,
 * except the last, which reads saved sales JSON and passes it with a completion rate to
 * SaleActivity.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.MenuAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.model.PickerItem;
import com.welretra.lnyp.task.GetBuyerOrderCountTask;
import com.welretra.lnyp.task.GetMyOrderCountTask;
import com.welretra.lnyp.ui.widget.image.CustomShapeImageView;
import com.welretra.lnyp.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MyInfoFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	
	public String tag = MyInfoFragment.class.getName();
	private CharSequence[] menuTitles;
	private List<PickerItem> menuItems;
	private MenuAdapter menuAdapter;
	private GridView menuGrid;
	private RelativeLayout header;
	private CustomShapeImageView headImage;
	private ImageView jumpButton;
	private boolean visible;
	/**
	 * Loaded from the myshop preference; setupMenu skips the lookup while both this and storeName
	 * are non-null.
	 */
	String storeLogo = null;
	String storeName = null;
	/**
	 * Each task field is non-null while its request runs; MyInfoHandler's finally block and
	 * cancelTasks set them back to null.
	 */
	GetMyOrderCountTask orderCountTask = null;
	GetBuyerOrderCountTask sellCountTask = null;
	Handler handler = new MyInfoHandler(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_myinfo, container, false);
		context = getActivity();
		initViews(view);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// visible records the last state, so resources are released only on a change from visible
		// to hidden, not on every hidden hint.
		if (isVisibleToUser) {
			visible = true;
			setupMenu();
		} else if (visible) {
			visible = false;
			releaseResources();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initViews(View view) {
		jumpButton = (ImageView) view.findViewById(R.id.jump);
		jumpButton.setOnClickListener(new MessageClickListener(this));

		menuGrid = (GridView) view.findViewById(R.id.menu_grid);
		menuGrid.setOnItemClickListener(this);
		menuItems = new ArrayList<PickerItem>();
		menuAdapter = new MenuAdapter(getActivity(), menuItems);
		menuGrid.setAdapter(menuAdapter);
	}

	private void loadMyBuyCount() {
		LoadingManager.start(context, handler);
		if (orderCountTask == null) {
			orderCountTask = new GetMyOrderCountTask(context, handler);
			String[] params = new String[] { "" };
			orderCountTask.execute(params);
		}
	}
	
	private void loadMySellCount() {
		LoadingManager.start(context, handler);
		if (sellCountTask == null) {
			sellCountTask = new GetBuyerOrderCountTask(context, handler);
			String[] params = new String[] { "" };
			sellCountTask.execute(params);
		}
	}

	final void cancelTasks() 
	{
		if (orderCountTask != null) {
			orderCountTask.cancel(true);
			orderCountTask = null;
		}
		if (sellCountTask != null) {
			sellCountTask.cancel(true);
			sellCountTask = null;
		}
	}

	private void setupMenu() 
	{
		int version = Build.VERSION.SDK_INT;
		// The grid is built only once; later calls just refresh the adapter, so titles and icons
		// are never added twice.
		if (menuItems == null || menuItems.size() <= 0) {
			// icons and menuTitles are paired by index, so both arrays must keep the same length
			// and order. onItemClick also looks up actions through menuTitles by these indexes.
			int[] icons = { R.drawable.womaidea, R.drawable.womaidedea,
							R.drawable.bangdingkaa, R.drawable.wuliua,
							R.drawable.kehuguanlia, R.drawable.dizhia, R.drawable.xiaoshaoa};

			menuTitles = new CharSequence[] {"我买的东西", "我卖的东西", "绑定银行卡",
					 "查看物流", "客户管理", "收货地址管理","销售管理"};
			if (menuItems == null) {
				menuItems = new ArrayList<PickerItem>();
			}
			for (int i = 0, max = menuTitles.length; i < max; i++) {
				PickerItem item = new PickerItem();
				item.setPosition(icons[i]);
				item.setTitle(menuTitles[i]);
				menuItems.add(item);
			}
		}
		menuAdapter.notifyDataSetChanged();

		try {
			// A malformed myshop value throws JSONException, which is ignored. If either field is
			// still null afterwards, the next call reads the preference again.
			if (storeName == null || storeLogo == null) {
				final String shop = PrefsHelper.getInstance(context.getApplicationContext()).getString2("myshop");
				JSONObject myshop = new JSONObject(shop);
				storeLogo = myshop.getString("storeLogo");
				storeName = myshop.getString("storeName");
			}
		} catch (JSONException e) {
		}
	}

	private void releaseResources() {
		try {
			releaseViewResources(header);
			releaseViewResources(headImage);
			// For each laid-out cell, only index 1 (the top compound drawable) is checked, and
			// when it is present all four drawables are cleared.
			for (int i = 0; i < menuGrid.getChildCount(); i++) {
				View item = menuGrid.getChildAt(i);
				TextView tv = (TextView) item.findViewById(R.id.title);
				Drawable[] drawables = tv.getCompoundDrawables();
				Drawable drawable = drawables[1];
				if (null != drawable) {
					drawable.setCallback(null);
					tv.setCompoundDrawables(null, null, null, null);
				}
				tv.destroyDrawingCache();
			}
			getResources().flushLayoutCache();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not the release failed, asking the VM to collect the freed
			// drawables.
			System.gc();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	{
		// Titles are compared with TextUtils.equals rather than by grid position, so an action
		// fires only if the adapter's title matches the menuTitles entry exactly.
		PickerItem title = (PickerItem) menuAdapter.getItem(position);
		CharSequence menuName = title.getTitle();
		if (TextUtils.equals(menuName, menuTitles[3])) {
			openActivity(ActLogistics.class);
			
		} else if (TextUtils.equals(menuName, menuTitles[4])) {
			openActivity(CustomerActivity.class);
		}
		else if(TextUtils.equals(menuName, menuTitles[2]))
		{
			openActivity(AddBankNumActivity.class);
		}
		else if(TextUtils.equals(menuName, menuTitles[5]))
		{
			getActivity().startActivity(new Intent(getActivity(), ManageAddressActivity.class));
		}
		else if(TextUtils.equals(menuName, menuTitles[0]))
		{
			// Nothing opens here; MyInfoHandler opens ActMyBuy when the count reply or its failure
			// message arrives.
			loadMyBuyCount();
		}
		else if(TextUtils.equals(menuName, menuTitles[1]))
		{
			loadMySellCount();
		}else if(TextUtils.equals(menuName, menuTitles[6]))
		{
			//打开保存的销售管理的数据、
			PrefsHelper sp = PrefsHelper.getInstance(getActivity());
			try {
				// A malformed sales_json throws JSONException, which is printed, and SaleActivity
				// is not opened.
				JSONObject jsonPiont = new JSONObject(sp.getString2("sales_json"));
				if (jsonPiont != null) {
					// The rate loses its percent sign, so a myorderrate of 87.5 % is passed on as
					// 87.5.
					String orderNum = getOrderRate(jsonPiont);
					Intent sales = new Intent(getActivity(), SaleActivity.class);
					sales.putExtra("sales_json", jsonPiont.toString());
					sales.putExtra("ordernum",orderNum);
					
					Log.d("aaa","销量管理"+jsonPiont.toString());
					Log.d("aaa","销量管理2"+orderNum);
					
					startActivity(sales);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 从JSON中获取订单完成率
	 */
	@SuppressWarnings("unused")
	private String getOrderRate(JSONObject jsonPiont) {

		try {
			String strMyRate = jsonPiont.getString("myorderrate");
			Log.i("devuser", "strMyRate=" + strMyRate);
			String rate = "0.0";

			// Everything from the first percent sign onward is dropped and the rest is trimmed:
			// 92% gives 92, and 92 stays 92.
			if (strMyRate.contains("%")) {
				rate = strMyRate.substring(0, strMyRate.indexOf("%")).trim();
			} else {
				rate = strMyRate.trim();
			}
			return rate;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when myorderrate is missing, giving 0.0.
		return "0.0";

	}
}
