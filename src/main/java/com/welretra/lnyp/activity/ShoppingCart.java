package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.CartQuantityTask;
import com.welretra.lnyp.task.ClearCartItemTask;
import com.welretra.lnyp.task.ClearCartTask;
import com.welretra.lnyp.task.GetCartListTask;
import com.welretra.lnyp.task.SetProductNumTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车：按店铺分组列出购物车商品，可按商品、店铺或全部勾选，改数量，删除所选或滑动删除一件，
 * 清空，并把勾选的商品（连同赠品）交给确认订单页。Cart lines of type "2" are gifts and type "3"
 * exchange goods, both tied to their goods line by "parentid".
 */
public class ShoppingCart extends BaseActivity {

	/** Lines shown as rows: every line that is not a gift. */
	JSONArray productItems = new JSONArray();
	/** Every line of the last reply, gifts included. */
	JSONArray allItems = new JSONArray();
	/** The checked rows and their gifts, sent to the confirm order page. */
	JSONArray checkoutItems = new JSONArray();
	/** Gift lines (type "2") by the cart id of their goods line. */
	Map<String, JSONArray> accessoryItems = new HashMap<String, JSONArray>();
	/** Exchange lines (type "3") by the cart id of their goods line. */
	Map<String, JSONArray> giftItems = new HashMap<String, JSONArray>();
	/** Stores with at least one unchecked row. */
	Set<String> storeIds = new HashSet<String>();
	/** Checked state by cart id. */
	Map<String, Boolean> checkedStates = new HashMap<String, Boolean>();
	/**
	 * Emptied at the start of every cart reply.
	 */
	List<CartItemViewHolder> cartItems = new ArrayList<CartItemViewHolder>();
	CheckBox selectAllBox;
	CartListAdapter cartAdapter;
	View headView;
	/** Cart ids of the checked rows, each followed by ",". */
	String selectedIds = "";
	String pendingKey = "";
	int selectedCount = 0;
	int pageIndex = 0;
	/** False while the code itself sets the select-all box. */
	boolean showPrice = true;
	boolean syncingSelectAll = false;
	boolean canEdit = true;
	boolean canSwipe = true;
	/** The state new rows start with; the last select-all or store choice. */
	boolean defaultChecked = true;
	boolean showStoreHeader = false;
	/** The next reply gives every row defaultChecked. */
	boolean firstLoad = true;

	/**
	 * A non-null task field blocks a second request of the same kind, so repeated taps send one
	 * request; cancelTasks sets each back to null.
	 */
	GetCartListTask loadCartTask = null;
	CartQuantityTask submitTask = null;
	SetProductNumTask changeTask = null;
	ClearCartItemTask payInfoTask = null;
	ClearCartTask requestTask = null;

	private LinearLayout emptyLayout;
	private SwipeMenuListView listView;
	private TextView priceText;
	Handler handler = new ShoppingCartHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart);
		context = this;
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart is reloaded each time the page comes back to the front.
		refreshCart();
	}

	private void initViews() {
		headView = findViewById(R.id.view_top);
		((TextView) findViewById(R.id.tv_top_title)).setText(R.string.shopping_cart_title);
		View back = findViewById(R.id.ll_back);
		back.setOnClickListener(this);
		// Opened from a cart icon the page has its back button.
		back.setVisibility(getIntent().getBooleanExtra("isToCart", false) ? View.VISIBLE : View.GONE);
		findViewById(R.id.tv_clear).setOnClickListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_null_product);
		priceText = (TextView) findViewById(R.id.tvPrice);
		selectAllBox = (CheckBox) findViewById(R.id.chChoise);
		selectAllBox.setOnCheckedChangeListener(new CartSelectAllListener(this));
		Button payButton = (Button) findViewById(R.id.btn_pay_bill);
		payButton.setOnClickListener(new CartCheckoutClickListener(this));
		Button deleteButton = (Button) findViewById(R.id.btn_pay_del);
		deleteButton.setOnClickListener(new ShoppingCartBackspaceListener(this));

		listView = (SwipeMenuListView) findViewById(R.id.lv_cart);
		cartAdapter = new CartListAdapter(this);
		listView.setAdapter(cartAdapter);
		listView.setMenuCreator(new ShoppingCartSwipeMenuCreator(this));
		listView.setOnMenuItemClickListener(new CartMenuItemClickListener(this));
		listView.setOnSwipeListener(new CartSwipeListener(this));
		listView.setOnMenuStateChangeListener(new CartMenuStateListener(this));
		listView.setOnItemLongClickListener(new CartItemLongClickListener(this));
		listView.setOnScrollListener(new ShoppingCartScrollListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_clear:
			// An empty cart shows a hint and sends no clear request.
			if (productItems.length() <= 0) {
				showToast(getString(R.string.please_add_cart));
			} else if (requestTask == null) {
				LoadingManager.start(context, handler);
				requestTask = new ClearCartTask();
				requestTask.context = context;
				requestTask.handler = handler;
				requestTask.execute();
			}
			break;
		default:
			break;
		}
	}

	final void refreshCart() {
		// Skipped while a load is still running; the loading dialog is shown before the request
		// starts.
		if (loadCartTask == null) {
			LoadingManager.start(context, handler);
			loadCartTask = new GetCartListTask(context, handler);
			loadCartTask.execute();
		}
	}

	/**
	 * Takes a cart list reply (GainCartList, or ModifyPrpductNum which answers with the list):
	 * splits the lines, keeps the checked states of known rows and redraws.
	 */
	final void loadCartSuccess(JSONObject object) throws JSONException {
		JSONArray data = object.optJSONArray("Data");
		// A reply without "Data" is shown as an empty cart.
		allItems = data == null ? new JSONArray() : data;
		productItems = new JSONArray();
		accessoryItems.clear();
		giftItems.clear();
		cartItems.clear();
		// Only the first reply drops old states; later replies keep the choice on rows already
		// known, and new rows start as defaultChecked.
		if (firstLoad) {
			checkedStates.clear();
		}
		for (int i = 0; i < allItems.length(); i++) {
			JSONObject line = allItems.getJSONObject(i);
			// A line without "type", or a gift or exchange line without "parentid", throws, and
			// the rest of the reply is not shown.
			String type = line.getString("type");
			if (type.equals("2") || type.equals("3")) {
				Map<String, JSONArray> group = type.equals("2") ? accessoryItems : giftItems;
				String parent = line.getString("parentid");
				if (!group.containsKey(parent)) {
					group.put(parent, new JSONArray());
				}
				group.get(parent).put(line);
			}
			// Exchange lines (type "3") are both grouped under their goods and shown as rows; gift
			// lines (type "2") live only in their group.
			if (!type.equals("2")) {
				productItems.put(line);
				// Exchange rows have no check box: they go with their goods.
				if (!type.equals("3") && !checkedStates.containsKey(line.getString("id"))) {
					checkedStates.put(line.getString("id"), defaultChecked);
				}
			}
		}
		firstLoad = false;
		emptyLayout.setVisibility(productItems.length() > 0 ? View.GONE : View.VISIBLE);
		listView.setVisibility(productItems.length() > 0 ? View.VISIBLE : View.GONE);
		// These read the checkedStates filled above, so they must run after the loop; select-all
		// then reads the same map.
		collectStoreIds();
		refreshSelection();
		syncSelectAllBox();
		cartAdapter.notifyDataSetChanged();
	}

	final boolean isItemChecked(String cartId) {
		Boolean checked = checkedStates.get(cartId);
		// Ids with no entry, such as exchange rows, count as unchecked.
		return checked != null && checked.booleanValue();
	}

	final void setItemChecked(String cartId, boolean checked) {
		checkedStates.put(cartId, checked);
	}

	final void setStoreChecked(boolean checked, String storeId) {
		try {
			for (int i = 0; i < productItems.length(); i++) {
				JSONObject line = productItems.getJSONObject(i);
				// Only rows that already have an entry change, so exchange rows of the store stay
				// out of checkedStates.
				if (line.getString("storeid").equals(storeId) && checkedStates.containsKey(line.getString("id"))) {
					checkedStates.put(line.getString("id"), checked);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void setAllChecked(boolean checked) {
		// Only ids already in the map change; no row gets a new entry here.
		for (String cartId : new ArrayList<String>(checkedStates.keySet())) {
			checkedStates.put(cartId, checked);
		}
	}

	/** Rebuilds storeIds: the stores that have a row not checked. */
	final void collectStoreIds() {
		storeIds.clear();
		try {
			for (int i = 0; i < productItems.length(); i++) {
				JSONObject line = productItems.getJSONObject(i);
				// Exchange rows have no entry, so they never mark their store as having an
				// unchecked row.
				if (checkedStates.containsKey(line.getString("id")) && !isItemChecked(line.getString("id"))) {
					storeIds.add(line.getString("storeid"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Rebuilds the checked ids, the lines to check out (gifts follow their goods) and the total. */
	final void refreshSelection() {
		checkoutItems = new JSONArray();
		selectedIds = "";
		double total = 0;
		try {
			for (int i = 0; i < productItems.length(); i++) {
				JSONObject line = productItems.getJSONObject(i);
				String cartId = line.getString("id");
				if (!isItemChecked(cartId)) {
					continue;
				}
				// Example: checked ids "12" and "15" give "12,15,".
				selectedIds += cartId + ",";
				checkoutItems.put(line);
				// A checked line is followed by its gift lines, then its exchange lines, in the
				// order the reply listed them.
				for (JSONArray gifts : new JSONArray[] { accessoryItems.get(cartId), giftItems.get(cartId) }) {
					for (int j = 0; gifts != null && j < gifts.length(); j++) {
						checkoutItems.put(gifts.getJSONObject(j));
					}
				}
				// Only checked goods rows add to the total; the gift and exchange lines appended
				// above add nothing. Example: 19.9 × 3 gives "59.70" after the yuan unit.
				total += line.getDouble("currentPrice") * line.getInt("goodsnum");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		priceText.setText(getString(R.string.SortSaleActivity_unit_yuan) + new DecimalFormat("0.00").format(total));
	}

	/** Ticks select-all when every row is checked, without firing its listener's work. */
	final void syncSelectAllBox() {
		// An empty map leaves the box unchecked, so an empty cart never shows as all selected.
		boolean allChecked = checkedStates.size() > 0;
		for (Boolean checked : checkedStates.values()) {
			if (!checked.booleanValue()) {
				allChecked = false;
				break;
			}
		}
		// showPrice is set back right after, so only this setChecked call is seen as the code's
		// own.
		showPrice = false;
		selectAllBox.setChecked(allChecked);
		showPrice = true;
	}

	final void updateMinusButton(EditText quantityEdit, ImageButton minusButton) {
		// The text is compared as written, so only exactly "1" gives the gray minus button.
		minusButton.setBackgroundResource(quantityEdit.getText().toString().equals("1")
				? R.drawable.bt_minus_num_gray : R.drawable.bt_minus_num);
	}

	/** "add" or "plus" one piece of a row; the reply is the new cart list (186/187). */
	final void postCartAction(String goodsId, String type, String skuId, String storeId) {
		if (submitTask == null) {
			LoadingManager.start(context, handler);
			submitTask = new CartQuantityTask(context, handler);
			submitTask.execute(goodsId, type, skuId, storeId);
		}
	}

	/** Sets the quantity of a row (204/205). */
	final void postCartChange(String goodsId, String num, String skuId, String storeId) {
		if (changeTask == null) {
			LoadingManager.start(context, handler);
			changeTask = new SetProductNumTask(context, handler);
			changeTask.execute(goodsId, num, skuId, storeId);
		}
	}

	/** Deletes the rows whose cart ids are given, comma-joined (200/201). */
	final void requestPayInfo(String cartIds) {
		if (payInfoTask == null) {
			LoadingManager.start(context, handler);
			payInfoTask = new ClearCartItemTask(context, handler);
			payInfoTask.execute(cartIds);
		}
	}

	/** Deletes the one row of the swipe menu. */
	final void payFor(String cartId) {
		requestPayInfo(cartId);
	}

	final void openGoodsDetail(String goodsId) {
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.putExtra("id", goodsId);
		startActivity(intent);
	}

	final void cancelTasks() {
		if (loadCartTask != null) {
			// cancel(true) may interrupt a running request; setting the field to null lets the
			// start methods run again.
			loadCartTask.cancel(true);
			loadCartTask = null;
		}
		if (submitTask != null) {
			submitTask.cancel(true);
			submitTask = null;
		}
		if (changeTask != null) {
			changeTask.cancel(true);
			changeTask = null;
		}
		if (payInfoTask != null) {
			payInfoTask.cancel(true);
			payInfoTask = null;
		}
		if (requestTask != null) {
			requestTask.cancel(true);
			requestTask = null;
		}
	}

	@Override
	protected void onDestroy() {
		// The requests are cancelled before the page is torn down.
		cancelTasks();
		super.onDestroy();
	}
}
