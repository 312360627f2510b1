/*
 * Shows the locally stored cart as a list, tracks which rows are selected, sums the selected rows
 * into a price line and hands the selection to the confirm-order screen. The cart is a JSON array
 * read from and written back to PrefsHelper under VISIT_CART. Each time the page becomes visible,
 * the cart is reloaded and the adapter rebuilt with every row selected. checkedPositions is shared
 * with CartGoodsAdapter and its row listeners, which change it and call refreshTotal or
 * updateQuantity. updateQuantity replaces the whole array, persists it, recomputes the total and
 * redraws the list.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.PrefsHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitCartListFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener{

	LinearLayout emptyLayout;	
	TextView emptyInfoText;
	PullToRefreshListView cartList = null;
	ListView listView = null;
	CartGoodsAdapter adapter = null;
	/**
	 * The cart as loaded from preferences, one JSON object per row; null until loadCart runs.
	 */
	JSONArray cartData = null;
	private boolean initialized = false;
	CheckBox checkAll = null;
	private LinearLayout bottomLayout = null;
	private LinearLayout choiseLayout = null;
	private int count = 0;
	private Button payButton = null;
	private Button deleteButton = null;
	private TextView priceText = null;
	private TextView totalText = null;
	private TextView freeShippingText = null;
	private boolean editMode = false;
	private boolean autoCheck = true;
	private ArrayList<GiftInfoView> giftInfos = null;
	private LinearLayout giftLayout = null;
	private TextView hintText = null;
	private double totalPrice = 0;
	private ArrayList<CartItemViewHolder2> holders = null;
	private HashMap<String,Boolean> checkStates = new HashMap<String,Boolean>();
	private HashMap<String,Double> priceMap = new HashMap<String,Double>();
	/**
	 * Indices into cartData of the selected rows; refreshTotal sums only these and goToPay sends
	 * only these.
	 */
	HashSet<Integer> checkedPositions = new HashSet<Integer>();

	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_visit_cart, container, false);
		// context is assigned before initViews and is later used by loadCart, the adapter and the
		// row listeners.
		context = getActivity();
        initViews(rootView);       
		return rootView;
	}
	

	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
	    // loadCart touches views set up in initViews, so it relies on onCreateView having run
	    // before the page becomes visible.
	    if (isVisibleToUser) {
	        loadCart();
	    } else {
	        onUserHidden();
	    }
	    super.setUserVisibleHint(isVisibleToUser);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chChoise:
			System.out.println("chChoise.isChecked()="+checkAll.isChecked());
			// A click fires after the box has toggled, so isChecked is already the new state.
			// Unchecked clears the selection; checked selects every row through
			// refreshTotal(true). The adapter then redraws all row checkboxes.
			if(!checkAll.isChecked()){
				checkAll.setChecked(false);
				checkedPositions.clear();
				refreshTotal(false);
			}else{
				checkAll.setChecked(true);
				refreshTotal(true);
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();				
			}
			break;
		case R.id.btn_pay_bill:
			// Paying needs a non-empty cart and at least one selected row; each missing condition
			// shows its own toast.
			if(cartData.length() <= 0){
				Toast.makeText(context, getString(R.string.please_add_cart), Toast.LENGTH_SHORT).show();
			}else if(checkedPositions.size() <= 0){
				Toast.makeText(context, getString(R.string.check_pay_goods), Toast.LENGTH_SHORT).show();
			}else{
				goToPay();				
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.chChoise:
			if(!isChecked){				
				refreshTotal(true);
				adapter.notifyDataSetChanged();
			}else{
				checkedPositions.clear();
				refreshTotal(false);
				adapter.notifyDataSetChanged();
			}
			break;		
		default:
			break;
		}
	}	
	
	private void initViews(View view) {
		emptyLayout = (LinearLayout) view.findViewById(R.id.ll_null_product);
		emptyInfoText = (TextView)view.findViewById(R.id.tv_null_info);
		cartList = (PullToRefreshListView)view.findViewById(R.id.pull_shopping_cart);
		// Pull-to-refresh gestures are turned off; only the inner list is used.
		cartList.setMode(Mode.DISABLED);
		choiseLayout = (LinearLayout)view.findViewById(R.id.view_shopping_choise);
		checkAll = (CheckBox)view.findViewById(R.id.chChoise);
		payButton = (Button)view.findViewById(R.id.btn_pay_bill);
		deleteButton = (Button)view.findViewById(R.id.btn_pay_del);
		deleteButton.setText(getString(R.string.choise_delete));
		// The delete button stays hidden on this screen.
		deleteButton.setVisibility(View.GONE);
		payButton.setText(getString(R.string.cart_commfit));
		priceText = (TextView)view.findViewById(R.id.tvPrice);
		totalText = (TextView)view.findViewById(R.id.tv_total);
		freeShippingText = (TextView)view.findViewById(R.id.tv_free_shipping);
		
		checkAll.setOnClickListener(this);
		payButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}
	
	private void loadCart() {
		try {	
			System.out.println("VISIT_CART="+PrefsHelper.getInstance(context.getApplicationContext()).getString2("VISIT_CART"));
			// A missing or unparsable stored value, or any other failure here, leaves an empty
			// cart.
			cartData = new JSONArray(PrefsHelper.getInstance(context.getApplicationContext()).getString2("VISIT_CART"));		
		} catch (Exception e) {
			cartData = new JSONArray();
		}
		System.out.println("value l="+cartData.length());
		if(cartData.length() <= 0){
			emptyLayout.setVisibility(View.VISIBLE);
			cartList.setVisibility(View.GONE);
		}else{
			emptyLayout.setVisibility(View.GONE);
			cartList.setVisibility(View.VISIBLE);
			// A non-empty cart starts fully selected, and a new adapter is made each time so rows
			// bind from the freshly loaded array.
			checkAll.setChecked(true);
			refreshTotal(true);
			listView = cartList.getRefreshableView();
			adapter = new CartGoodsAdapter(this);
			registerForContextMenu(listView);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	private void onUserHidden() {
	}
	
	private void goToPay(){
		try{
			JSONArray ja = new JSONArray();
			// Selected items are copied in the set's iteration order, not necessarily row order;
			// any exception skips navigation silently.
			for(final Integer pos : checkedPositions){	
				JSONObject jo = new JSONObject(cartData.getString(pos));
				ja.put(jo);
			}
			System.out.println("ja="+ja);
			Intent intent = new Intent(context, VisitConfirmOrderActivity.class);
			intent.putExtra("data", ja.toString());
			intent.putExtra("isBuy", false);
			context.startActivity(intent);
		}catch(Exception e){
			
		}
	}
	
	void refreshTotal(boolean all){
		try{
			if(all){
				// With all set, the selection is rebuilt as every index from 0 to length minus 1,
				// discarding the previous set.
				checkedPositions.clear();
				for(int i=0;i<cartData.length();i++){
					checkedPositions.add(i);
				}
				System.out.println("set_check="+checkedPositions.contains(0));
			}
			totalPrice = 0;
			Double price = 0.0d;
			DecimalFormat df = new DecimalFormat("########.00");
			// Example: selected rows with SellPrice 12.5 and goodsnum 2, and SellPrice 0.3 and
			// goodsnum 1, give 25.3. That shows as 25.30 after the SortSaleActivity_unit_yuan
			// prefix.
			for(final Integer pos : checkedPositions){				
				JSONObject jo = new JSONObject(cartData.getString(pos));
				price = jo.getDouble("SellPrice");
				int goodsNum = jo.getInt("goodsnum");
				totalPrice += price*goodsNum;
				System.out.println("price="+price+",num="+goodsNum+",totalPrice="+totalPrice);
			}
			
			// The ########.00 pattern drops the leading zero below 1 (0.5 formats as .50), so that
			// branch prefixes "0". Totals up to 0.01 print as 0.00.
			if(totalPrice <= 0.01){
				priceText.setText(getString(R.string.SortSaleActivity_unit_yuan)+"0.00");
			}else if(totalPrice < 1){
				priceText.setText(getString(R.string.SortSaleActivity_unit_yuan)+"0"+df.format(totalPrice));
			}else{
				priceText.setText(getString(R.string.SortSaleActivity_unit_yuan)+(df.format(totalPrice)));
			}			
		}catch(Exception e){
			// On failure the stored total resets, but the price text keeps its previous value.
			totalPrice = 0;
		}
	}
	
	void updateQuantity(int pos, int newNum){
		try{

			// The row is copied with its new goodsnum, and the array is rebuilt with that copy at
			// pos while other rows stay as they were. An out-of-range pos throws, and nothing
			// changes.
			JSONObject item = new JSONObject(cartData.getString(pos));
			item.remove("goodsnum");
			item.put("goodsnum", newNum);
			JSONArray js = new JSONArray();
			for(int i=0;i<cartData.length();i++){
				if(i != pos){
					js.put(cartData.getJSONObject(i));
				}else{
					js.put(item);
				}
			}
			cartData = js;
			// The new array is written back to preferences before the total and list refresh, so a
			// later loadCart sees the change.
			PrefsHelper.getInstance(context.getApplicationContext()).putString("VISIT_CART", cartData.toString());
			refreshTotal(false);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	String buildProductNames(JSONArray ja){		
		int count = 0;
		String productNames = "";
		try{
			// Names are joined with a newline plus five tabs, so A and B give A, a newline, the
			// tabs, then B. An empty array gives an empty string, and a malformed one gives null.
			for(int i=0;i<ja.length();i++){
				JSONObject jo = ja.getJSONObject(i);
				if(count == 0){
					productNames += jo.getString("ProductName");
				}else{
					productNames += "\n\t\t\t\t\t"+jo.getString("ProductName");
				}
				count ++;
			}
		}catch(Exception e){
			productNames = null;
		}
		return productNames;
	}
	
	boolean isViewForPosition(View view, int position) {
		if (view == null) {
            return false;
        }
		Object tagObject = view.getTag();
        if (tagObject == null) {
            return false;
        }
        CartItemTag tag = (CartItemTag) tagObject;
        // Rows are matched by the marker stored in their CartItemTag; a tag of another type would
        // fail the cast.
        return tag.position == position;
    }


	/** One gift row of a cart line (ll_gift / cb_gift_select / iv_gift_info / tv_gift_info). */
	static class GiftInfoView {
	}
}
