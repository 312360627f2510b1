/*
 * A bottom-sheet style dialog lets a shopper pick a product's unit, colour and package variant
 * (SKU) and a quantity, then either adds it to the cart, opens the order confirmation screen or
 * submits an activity order. The constructor parses the product JSON into the three option lists,
 * binds the views, and fills in the image, price, stock and option grids. Clicks on the option
 * grids call back into updatePriceAndStock, which looks up the matching SKU and refreshes price,
 * stock and image. The OK button reads the quantity and picks a path from activityId/storeType,
 * buyNow and addedToCart. Network work runs in AsyncTask-style tasks that report to the shared
 * `handler` while LoadingManager shows progress.
 */
package com.welretra.lnyp.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.ConfirmOrderActivity;
import com.welretra.lnyp.task.AddProductsTask;
import com.welretra.lnyp.task.ActivityCheckTask;
import com.welretra.lnyp.task.SkuTask;
import com.welretra.lnyp.dialog.LoadingManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns all selection state: the three option adapters, `selectedSku` and `quantity`. Results go
 * back to the caller through `callbackHandler` (via sendResult) and a ResultCallback stored by
 * setListener.
 */
public class ChooseInfoDialog extends Dialog implements View.OnClickListener {
	private LinearLayout chooseInfoLayout;
	private View bottomLine,emptyView;
	/**
	 * Distinct option titles for each dimension, in the order they are first met in the "Skus"
	 * array; these feed the three grid adapters.
	 */
	private List<String> unitTitles = new ArrayList<String>(), colorTitles = new ArrayList<String>(), packageTitles = new ArrayList<String>();
	private Button okButton;
	private ImageView productImage, closeButton;
	private TextView productPrice,buyOrAddToCart;
	private PopupViewHolder unitGroup, colorGroup, packageGroup;
	private Boolean disableEdit = false;
	private boolean needVerifyCode = false;
	private String goodsId;
	private JSONObject goodsJson;
	private JSONArray skuArray;
	private String userName;
	/**
	 * The SKU object from "Skus" that matches the current choices, or null when not every
	 * dimension is chosen or no SKU matches; the OK button and both order builders branch on it.
	 */
	private JSONObject selectedSku;
	ImageButton addButton, minusButton;
	TextView stockText;
	EditText quantityEdit;
	private TextView descriptionText;
	ChoiceAdapter unitAdapter, colorAdapter, packageAdapter;
	TextView unitLabel, colorLabel, packageLabel;
	private TextView tipsText1,tipsText2;
	/**
	 * Index 0 is unit, 1 is colour, 2 is package; each holds that dimension's base title (its
	 * heading). A non-empty entry is what marks a dimension as present for bindGoodsInfo and
	 * isAllOptionsSelected.
	 */
	String[] selectedOptions = new String[3];
	private int userId;
	SkuTask skuTask = null;
	private View rootView;
	AddProductsTask goodsTask = null;
	ActivityCheckTask orderTask = null;
	PrefsHelper userSettings;
	public Boolean isSelected = false;
	Context context;
	int quantity = 1;
	/**
	 * Starts from the constructor's showAddButton flag and is flipped to true by
	 * initGoodsPopupWindow; it decides whether OK adds the product first or proceeds to
	 * checkout/cart.
	 */
	private Boolean addedToCart = false;
	ResultCallback listener;
	private Handler callbackHandler;
	String storeId;
	public String activityId = "";
	public String orderStyleId = "";
	public String storeType = "";
	/**
	 * All three tasks and LoadingManager report to this handler, so their completions come back
	 * through ResponseHandler bound to this dialog.
	 */
	Handler handler = new ResponseHandler(this);
	boolean buyNow;

	/**
	 * Set-up order matters: loadGoodsData must fill goodsJson and the option lists before
	 * initViews creates the view holders, and bindGoodsInfo needs both.
	 */
	public ChooseInfoDialog(final Context context,Handler returnHnadler,
			String title,String re_storeId,String json,String cutMoney,
			Boolean disableEdit, Boolean showAddButton) {
		super(context, R.style.WeidianAlertDialogTheme);
		rootView = LayoutInflater.from(context).inflate(R.layout.dialog_choose, null);
		setContentView(rootView);
		userSettings = PrefsHelper.getInstance(context);
		this.context = context;
		this.disableEdit = disableEdit;
		this.addedToCart = showAddButton;
		callbackHandler = returnHnadler;
		storeId = re_storeId;

		buyOrAddToCart = (TextView) findViewById(R.id.tv_buyorcart);
		buyOrAddToCart.setText(title);
		// The button mode is chosen by comparing the caller's title text with the "buy now" string
		// resource; any other title is treated as add-to-cart.
		if (title.equals(context.getString(R.string.ChooseInfoDialog_buy_now))){
			buyNow = true;
		}else{
			buyNow = false;
		}
		loadGoodsData(json,cutMoney);
		
		initViews();
		bindGoodsInfo();
	}
	
	/**
	 * Sends the result string to the caller's handler as a message with what = 217; the caller
	 * tells it apart by that code.
	 */
	private void sendResult(String result){
		Message message = new Message();
		message.what = 217;
		message.obj = result;
		callbackHandler.sendMessage(message);
	}

	// 用户信息
	public void setUserInfo(int userId, String userName) {
		this.userId = userId;
		this.userName = userName;
	}

	// 取消所有任务
	protected void cancelTasks() {
		// Each task is cancelled and its field cleared, because addGoodsToCart and
		// submitActivityOrder start a new task only while their field is null.
		if (skuTask != null) {
			skuTask.cancel(true);
			skuTask = null;
		}
		if (goodsTask != null) {
			goodsTask.cancel(true);
			goodsTask = null;
		}
		if (orderTask != null) {
			orderTask.cancel(true);
			orderTask = null;
		}

	}

	// 打开确认订单页面
	protected void openConfirmOrder(int goodsCount){
		// Builds a one-product JSON array (type "1"), adds gift rows if there are any, and passes
		// it to ConfirmOrderActivity as the "data" extra. Any exception, such as a missing key, is
		// caught, so neither the activity start nor dismiss happens.
		Intent intent = new Intent();
		intent.setClass(context,ConfirmOrderActivity.class);
		try {
			JSONArray jArray = new JSONArray();
			JSONObject jsonObj = new JSONObject();

			// 取产品相关信息
			DecimalFormat decimalFormat = new DecimalFormat("########.00");
			// DecimalFormat "########.00" prints no leading zero, so 0.5 formats as ".50"; the "0"
			// prefixed for prices under 1 turns it into "0.50".
			jsonObj.put("img_url", goodsJson.getString("Image_300_300"));
			jsonObj.put("type", "1");
			jsonObj.put("title", goodsJson.getString("ProductName"));
			Double currentPrice = 0.0;
			if (selectedSku != null) {// 商品有多规格
				currentPrice = Double.parseDouble(selectedSku.getString("Price"));
				Log.d("aaa", "jsonSkuObject"+ selectedSku.toString());;
				jsonObj.put("skuid", selectedSku.get("Id")); // 产品skuid
				jsonObj.put("unit_basetitle", selectedSku.get("Unit_Basetitle")); // 单位
				jsonObj.put("color_basetitle", selectedSku.get("Color_Basetitle")); // 颜色
				jsonObj.put("color_id", selectedSku.get("Color_Id"));
				jsonObj.put("unit_id", selectedSku.get("Unit_Id"));
				jsonObj.put("package_id", selectedSku.get("Package_Id"));
				jsonObj.put("package_basetitle", selectedSku.get("Package_Basetitle"));
				jsonObj.put("color_title", selectedSku.get("Color_Title"));
				jsonObj.put("unit_title", selectedSku.get("Unit_Title"));
				jsonObj.put("package_title", selectedSku.get("Package_Title"));
				if (currentPrice < 1) {
					jsonObj.put("currentPrice","0"+ decimalFormat.format(currentPrice));
				} else {
					jsonObj.put("currentPrice",decimalFormat.format(currentPrice));
				}
			} else {// 商品没有规格
				// With no SKU selected, the product-level SellPrice is used, and every variant
				// field is sent as "0" or "" so the order screen gets the same keys in both cases.
				currentPrice = Double.parseDouble(goodsJson
						.getString("SellPrice"));
				jsonObj.put("skuid", "0"); // 产品skuid
				jsonObj.put("color_title", "");
				jsonObj.put("unit_title", "");
				jsonObj.put("package_title", "");
				jsonObj.put("unit_basetitle", "");
				jsonObj.put("color_basetitle", "");
				jsonObj.put("color_id", "0");
				jsonObj.put("unit_id", "0");
				jsonObj.put("package_id", "0");
				jsonObj.put("package_basetitle", "");
				if (currentPrice < 1) {
					jsonObj.put("currentPrice","0"+ decimalFormat.format(currentPrice));
				} else {
					jsonObj.put("currentPrice",decimalFormat.format(currentPrice));
				}
			}
			jsonObj.put("goodsid", goodsId);
			jsonObj.put("parentid", "0");
			jsonObj.put("storeid", storeId);
			jsonObj.put("goodsnum", goodsCount);
			jArray.put(jsonObj);

			// Gifts follow the main item in the same array, each tied to it through parentid.
			if (goodsJson.getJSONArray("Gifts").length() != 0) {
				addGiftItems(jArray, goodsCount);
			}
			intent.putExtra("data", jArray.toString());
			intent.putExtra("isNeedVerifyCode", needVerifyCode); 
			intent.putExtra("isBuy", true);
			intent.putExtra("ACTIVITY_ID", activityId);
			intent.putExtra("ORDERSTYLE_ID", orderStyleId);
			intent.putExtra("isindex", true);
			context.startActivity(intent);
			dismiss();
		} catch (Exception ex) {

		}
	}

	// 活动订单
	private void submitActivityOrder() {
		// Guarded by orderTask being null, so repeated OK taps while a check is running start no
		// second request.
		if (orderTask == null) {
			LoadingManager.start(context, handler);
			orderTask = new ActivityCheckTask(context, handler);
			JSONObject tempObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("productid", goodsId);
				if (selectedSku != null) {
					jsonObject.put("skuid", selectedSku.get("Id"));
					jsonObject.put("unitprice", selectedSku.get("Price"));
				} else {
					jsonObject.put("skuid", 0);
					jsonObject.put("unitprice",goodsJson.getString("SellPrice"));
				}
				jsonObject.put("quantum", quantity);
				jsonObject.put("storeid", storeId);
				jsonArray.put(jsonObject);
			} catch (Exception e) {
			}
			// Task arguments in order: activity id, user name, a one-element JSON array (product,
			// SKU, unit price, quantity, store), and the store type.
			orderTask.execute(activityId+"", userName,
					jsonArray.toString(), storeType);
		}
	}

	/** 添加赠品到jArray */
	private void addGiftItems(JSONArray jArray, int goodsnum) {
		// Each gift becomes a type "2" row with empty variant fields, its own Id as goodsid, this
		// product's id as parentid, and the same count as the main item. For example, buying 3
		// gives every gift goodsnum 3.
		try {
			JSONArray jsonArray = goodsJson.getJSONArray("Gifts");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject giftItem = new JSONObject();
				giftItem.put("img_url", jsonArray.getJSONObject(i).getString(
						"ImageUrl"));
				giftItem.put("type", "2");
				giftItem.put("title", jsonArray.getJSONObject(i).getString(
						"ProductName"));
				giftItem.put("skuid", "0"); // 产品skuid
				giftItem.put("color_title", "");
				giftItem.put("unit_title", "");
				giftItem.put("package_title", "");
				giftItem.put("color_basetitle", "");
				giftItem.put("unit_basetitle", "");
				giftItem.put("package_basetitle", "");
				giftItem.put("color_id", "");
				giftItem.put("unit_id", "");
				giftItem.put("package_id", "");
				giftItem.put("currentPrice", jsonArray.getJSONObject(i)
						.get("SellPrice"));
				giftItem.put("goodsid", jsonArray.getJSONObject(i).get("Id"));
				giftItem.put("parentid", goodsId);
				giftItem.put("storeid", storeId);
				giftItem.put("goodsnum", goodsnum);
				jArray.put(giftItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 解析商品数据
	private void loadGoodsData(String json,String cutMoney) {
		// The "Rebates" value from the JSON is replaced with the caller's cutMoney string;
		// updatePriceAndStock later subtracts it from SellPrice.
		try {
			goodsJson = new JSONObject(json);
			goodsJson.remove("Rebates");
			goodsJson.put("Rebates", cutMoney);
			skuArray = goodsJson.getJSONArray("Skus");
			goodsId = goodsJson.getString("Id");
			for (int i = 0; i < skuArray.length(); i++) {
				JSONObject item1 = skuArray.getJSONObject(i);
				// An id above zero means the SKU uses that dimension. The base title is
				// overwritten for each such SKU, so the last one read sets the dimension heading,
				// while titles are only added if not already present.
				if (Integer.parseInt(item1.getString("Unit_Id")) > 0) {
					selectedOptions[0] = item1.getString("Unit_Basetitle");
					String unit = item1.getString("Unit_Title");
					if (!unitTitles.contains(unit))
						unitTitles.add(unit);
				}
				if (Integer.parseInt(item1.getString("Color_Id")) > 0) {
					selectedOptions[1] = item1.getString("Color_Basetitle");
					String color = item1.getString("Color_Title");
					if (!colorTitles.contains(color))
						colorTitles.add(color);
				}
				if (Integer.parseInt(item1.getString("Package_Id")) > 0) {
					selectedOptions[2] = item1.getString("Package_Basetitle");
					String pack = item1.getString("Package_Title");
					if (!packageTitles.contains(pack))
						packageTitles.add(pack);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 绑定商品信息
	private void bindGoodsInfo() {
		// The product image URL is also stored as the view's tag before loading, and
		// updateSelectedSku does the same for SKU images.
		DisplayImageOptions options = UILApplication.getImageOptionsByType(0);
		ImageLoader imageLoader = ImageLoader.getInstance();
		try {
			String img300 = goodsJson.getString("Image_300_300");
			productImage.setTag(img300);
			imageLoader.displayImage(img300, productImage, options);
			Double goodsPrice_ = Double.parseDouble(goodsJson
					.getString("SellPrice"));

			DecimalFormat decimalFormat = new DecimalFormat("########.00");
			// Price text for each range: exactly 0 shows "0.00"; 0.5 gives ".50" plus a "0"
			// prefix, so "0.50"; -0.5 formats as "-.50", its first character is cut and "-0" is
			// prefixed, giving "-0.50"; anything else is shown as formatted. This first display
			// uses SellPrice without the rebate.
			if (goodsPrice_ == 0) {
				productPrice.setText(context
						.getString(R.string.common_money_unit) + "0.00");
			} else if (goodsPrice_ < 1 && goodsPrice_ >= 0) {
				productPrice.setText(context
						.getString(R.string.common_money_unit)
						+ "0"
						+ decimalFormat.format(goodsPrice_));
			} else if (goodsPrice_ < 0 && goodsPrice_ >-1) {
				productPrice.setText(context
						.getString(R.string.common_money_unit)
						+ "-0"
						+ decimalFormat.format(goodsPrice_).substring(1,
								decimalFormat.format(goodsPrice_).length()));
			} else 
			{
				productPrice.setText(context
						.getString(R.string.common_money_unit)
						+ decimalFormat.format(goodsPrice_));
			}
			stockText.setText(context.getString(R.string.ChooseInfoDialog_stock_start)
					+ goodsJson.getString("Stock")
					+ context.getString(R.string.ChooseInfoDialog_stock_end));
			descriptionText.setText(goodsJson.getString("ProductName"));
			int count = 0;
			// Only dimensions with a base title get a visible grid, adapter and click listener. An
			// adapter left null here is never read by isAllOptionsSelected, because its check
			// short-circuits on the empty title. `count` then hides the whole option area, its
			// line and the spacer when the product has no dimensions.
			for (int i = 0; i < 3; i++) {
				if (!StringUtils.isEmpty(selectedOptions[i])) {
					count++;
					switch (i) {
					case 0:
						unitLabel.setText(context.getString(R.string.ChooseInfoDialog_select)
								+ selectedOptions[0]);
						unitAdapter = new ChoiceAdapter(ChooseInfoDialog.this, unitTitles);
						unitGroup.container.setVisibility(View.VISIBLE);;
						unitGroup.title.setText(selectedOptions[0]);
						unitGroup.grid.setAdapter(unitAdapter);
						unitGroup.grid.setOnItemClickListener(new FirstChoiceClickListener(this));
						break;
					case 1:
						colorLabel.setText(selectedOptions[1]);
						colorAdapter = new ChoiceAdapter(ChooseInfoDialog.this, colorTitles);
						colorGroup.container.setVisibility(View.VISIBLE);;
						colorGroup.title.setText(selectedOptions[1]);
						colorGroup.grid.setAdapter(colorAdapter);
						colorGroup.grid.setOnItemClickListener(new SecondChoiceClickListener(this));
						break;
					case 2:
						packageLabel.setText(selectedOptions[2]);
						packageAdapter = new ChoiceAdapter(ChooseInfoDialog.this, packageTitles);
						packageGroup.container.setVisibility(View.VISIBLE);;
						packageGroup.title.setText(selectedOptions[2]);
						packageGroup.grid.setAdapter(packageAdapter);
						packageGroup.grid.setOnItemClickListener(new ThirdChoiceClickListener(this));
						break;
					}
				}
			}
			//判断无规格的情况
			chooseInfoLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			bottomLine.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			emptyView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			
			// The tip texts depend on whether the product is already added; initGoodsPopupWindow
			// later switches them to the "added" pair.
			if(addedToCart){
				tipsText1.setText(context.getResources().getString(R.string.goodsdetail_buy_tips_Added1));
				tipsText2.setText(context.getResources().getString(R.string.goodsdetail_buy_tips_Added2));
			}else{
				tipsText1.setText(context.getResources().getString(R.string.goodsdetail_buy_tips_unAdd1));
				tipsText2.setText(context.getResources().getString(R.string.goodsdetail_buy_tips_unAdd2));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called after a choice changes. With every present dimension chosen, the SKU lookup sets
	 * price and stock. Otherwise the selection is cleared and the product-level price minus rebate
	 * is shown. For example, SellPrice "10" and Rebates "2" display as 8.00.
	 */
	final void updatePriceAndStock() {
		if (isAllOptionsSelected()) {
			updateSelectedSku();
		} else {
			try {
				selectedSku = null;
				Double goodsPrice_ = Double.parseDouble(goodsJson
						.getString("SellPrice"))
						- Double.parseDouble(goodsJson.getString("Rebates"));
				// Formats the rebated price the same way as bindGoodsInfo does: zero, 0 to 1, -1
				// to 0, and everything else.
				System.out.println("showChosedPriceAndStock price="
						+ goodsPrice_);
				DecimalFormat decimalFormat = new DecimalFormat("########.00");
				if (goodsPrice_ == 0) {
					productPrice.setText(context
							.getString(R.string.common_money_unit) + "0.00");
				} else if (goodsPrice_ < 1 && goodsPrice_ >= 0) {
					productPrice
							.setText(context
									.getString(R.string.common_money_unit)
									+ "0"
									+ decimalFormat.format(goodsPrice_));
				} else if (goodsPrice_ < 0 && goodsPrice_ >-1) {
					productPrice
							.setText(context
									.getString(R.string.common_money_unit)
									+ "-0"
									+ decimalFormat
											.format(goodsPrice_)
											.substring(
													1,
													decimalFormat.format(
															goodsPrice_)
															.length()));
				} else 
				{
					productPrice.setText(context
							.getString(R.string.common_money_unit)
							+ decimalFormat.format(goodsPrice_));
				}
				stockText.setText(context
						.getString(R.string.ChooseInfoDialog_stock_start)
						+ goodsJson.getString("Stock")
						+ context
								.getString(R.string.ChooseInfoDialog_stock_end));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void updateSelectedSku() {
		// Reads the chosen title from each adapter's selectedPosition. A dimension with no adapter
		// leaves its string empty, and an empty string matches any SKU below.
		String unit = "";
		if (unitAdapter != null&& unitAdapter.getItem(unitAdapter.selectedPosition) != "")
			unit = (String) unitAdapter.getItem(unitAdapter.selectedPosition);
		String color = "";
		if (colorAdapter != null&& colorAdapter.getItem(colorAdapter.selectedPosition) != "")
			color = (String) colorAdapter.getItem(colorAdapter.selectedPosition);
		String pack = "";
		if (packageAdapter != null
				&& packageAdapter.getItem(packageAdapter.selectedPosition) != "")
			pack = (String) packageAdapter
					.getItem(packageAdapter.selectedPosition);
		boolean success = false;
		// The first SKU whose titles all match wins. It sets price, stock and possibly the image,
		// then the loop stops.
		for (int i = 0; i < skuArray.length(); i++) {
			try {
				JSONObject item = skuArray.getJSONObject(i);
				// Each check passes when the titles are equal or when that dimension has nothing
				// chosen.
				boolean unitOk = item.getString("Unit_Title").equals(unit)
						|| StringUtils.isEmpty(unit);
				boolean colorOk = item.getString("Color_Title").equals(color)
						|| StringUtils.isEmpty(color);
				boolean packageOk = item.getString("Package_Title").equals(pack)
						|| StringUtils.isEmpty(pack);
				if (unitOk && colorOk && packageOk) {
					Double goodsPrice_ = Double.parseDouble(item
							.getString("Price"));
					DecimalFormat decimalFormat = new DecimalFormat(
							"########.00");
					if (goodsPrice_ == 0) {
						productPrice.setText(context
								.getString(R.string.common_money_unit)
								+ "0.00");
					} else if (goodsPrice_ < 1 && goodsPrice_ >= 0) {
						productPrice.setText(context
								.getString(R.string.common_money_unit)
								+ "0"
								+ decimalFormat.format(goodsPrice_));
					} else if (goodsPrice_ < 0 && goodsPrice_ >-1) {
						productPrice
								.setText(context
										.getString(R.string.common_money_unit)
										+ "-0"
										+ decimalFormat
												.format(goodsPrice_)
												.substring(
														1,
														decimalFormat.format(
																goodsPrice_)
																.length()));
					} else 
					{
						productPrice.setText(context
								.getString(R.string.common_money_unit)
								+ decimalFormat.format(goodsPrice_));
					}
					stockText
							.setText(context
									.getString(R.string.ChooseInfoDialog_stock_start)
									+ item.getString("Stock")
									+ context
											.getString(R.string.ChooseInfoDialog_stock_end));
					// The SKU image replaces the product image only when its URL contains "http";
					// otherwise the current image stays.
					String image300 = item.getString("Sku_Img");
					if (image300.contains("http")) {
						productImage.setTag(image300);
						DisplayImageOptions options = UILApplication.getImageOptionsByType(0);
						ImageLoader imageLoader = ImageLoader.getInstance();
						imageLoader
								.displayImage(image300, productImage, options);
					}
					selectedSku = item;
					success = true;
					break;
				} else {
					// A non-matching SKU clears the selection, so if nothing matches, selectedSku
					// ends up null.
					selectedSku = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// With no matching SKU, the price area shows the "no goods" text and the stock shows the
		// zero-stock text. The add button's stock parse then fails and is caught in onClick.
		if (!success) {
			productPrice.setText(context
					.getString(R.string.ChooseInfoDialog_no_good_short));
			stockText.setText(context
					.getString(R.string.ChooseInfoDialog_stock_zero));
		}
	}

	/**
	 * Because ?: binds looser than &&, each flag means "this dimension is absent, or has a
	 * selected position other than -1". Example: no colour dimension and a unit chosen at position
	 * 2 gives true, true, true.
	 */
	private boolean isAllOptionsSelected() {
		boolean flag1 = !StringUtils.isEmpty(selectedOptions[0])
				&& unitAdapter.selectedPosition == -1 ? false : true;
		boolean flag2 = !StringUtils.isEmpty(selectedOptions[1])
				&& colorAdapter.selectedPosition == -1 ? false : true;
		boolean flag3 = !StringUtils.isEmpty(selectedOptions[2])
				&& packageAdapter.selectedPosition == -1 ? false : true;
		return flag1 && flag2 && flag3;
	}

	/**
	 * Looks up the dialog's views, hooks the close, OK, plus and minus buttons to onClick, and
	 * creates the three option groups. With disableEdit set, both buttons and the quantity field
	 * are disabled.
	 */
	private void initViews() {

		closeButton = (ImageView) rootView.findViewById(R.id.bt_close);
		closeButton.setOnClickListener(this);
		okButton = (Button) rootView.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);

		productImage = (ImageView) rootView.findViewById(R.id.iv_goodinfo);
		productPrice = (TextView) rootView.findViewById(R.id.tv_price);
		stockText = (TextView) rootView.findViewById(R.id.tv_storecount);
		descriptionText = (TextView) rootView.findViewById(R.id.tv_description);
		unitLabel = (TextView) rootView.findViewById(R.id.tv_choose1);
		colorLabel = (TextView) rootView.findViewById(R.id.tv_choose2);
		packageLabel = (TextView) rootView.findViewById(R.id.tv_choose3);
		tipsText1 = (TextView) rootView.findViewById(R.id.tv_tips1);
		tipsText2 = (TextView) rootView.findViewById(R.id.tv_tips2);
		// The three holders share child ids (gv_goodinfo, tv_title); each grid and title is found
		// inside its own container vc_1, vc_2 or vc_3, so each group gets its own views.
		unitGroup = new PopupViewHolder(ChooseInfoDialog.this);
		colorGroup = new PopupViewHolder(ChooseInfoDialog.this);
		packageGroup = new PopupViewHolder(ChooseInfoDialog.this);
		chooseInfoLayout = (LinearLayout)rootView.findViewById(R.id.fl_choose_info);
		bottomLine = rootView.findViewById(R.id.goods_info_bottom_line);
		emptyView = rootView.findViewById(R.id.empty_view);
		unitGroup.container = (LinearLayout)rootView.findViewById(R.id.vc_1);
		colorGroup.container = (LinearLayout)rootView.findViewById(R.id.vc_2);
		packageGroup.container = (LinearLayout)rootView.findViewById(R.id.vc_3);
		unitGroup.grid = (GridView)unitGroup.container.findViewById(R.id.gv_goodinfo);
		colorGroup.grid = (GridView)colorGroup.container.findViewById(R.id.gv_goodinfo);
		packageGroup.grid = (GridView)packageGroup.container.findViewById(R.id.gv_goodinfo);
		unitGroup.title = (TextView)unitGroup.container.findViewById(R.id.tv_title);
		colorGroup.title = (TextView)colorGroup.container.findViewById(R.id.tv_title);
		packageGroup.title = (TextView)packageGroup.container.findViewById(R.id.tv_title);
		
		addButton = (ImageButton) rootView.findViewById(R.id.ib_add);
		addButton.setOnClickListener(this);
		minusButton = (ImageButton) rootView.findViewById(R.id.ib_minus);
		minusButton.setOnClickListener(this);
		quantityEdit = (EditText) rootView.findViewById(R.id.et_num);
		// Puts the cursor after the existing text so typing appends to the quantity; the plus and
		// minus buttons repeat this after every change.
		CharSequence sequence = quantityEdit.getText();
		if (sequence instanceof Spannable) {

			Spannable spanText = (Spannable) sequence;
			Selection.setSelection(spanText, sequence.length());
		}
		// 禁止修改数量时把 add, Minus 和 quantity 设为不可用
		if (disableEdit) {
			addButton.setEnabled(false);
			minusButton.setEnabled(false);
			addButton.setBackgroundResource(R.drawable.bt_add_num_gray);
			minusButton.setBackgroundResource(R.drawable.bt_add_num_gray);
			quantityEdit.setEnabled(false);
		}
		// The watcher is attached last, after the enabled state is settled.
		quantityEdit.addTextChangedListener(new QuantityWatcher(this));
	}

	@Override
	public void onClick(View v) {
		// Close works whatever the quantity field holds.
		if (v.getId() == R.id.bt_close) {
			dismiss();
			return;
		}
		try {
			// The quantity is read from the field on every click, so an empty or non-numeric field
			// throws before the switch, and the click falls into the empty catch and does nothing.
			quantity = Integer.parseInt(quantityEdit.getText().toString());
			String stock = stockText.getText().toString();
			switch (v.getId()) {
			case R.id.btn_ok:
				// OK proceeds when a SKU is matched, or when the product has no SKUs at all; it
				// also rejects quantities below 1.
				if (selectedSku != null || skuArray.length() == 0) {
					if (quantity < 1) {
						Toast.makeText(context,
								context.getString(R.string.ChooseInfoDialog_smaller_than_one),
								Toast.LENGTH_SHORT).show();
						break;
					}
					// 活动商品直接提交活动订单
					if (activityId.length() > 0) { 
						// Only store types "4" and "5" with a non-empty activityId go the
						// activity-order route. The user name is reread from preferences first,
						// then OK stops there.
						if (storeType.equals("4")||storeType.equals("5")) {
							userName = PrefsHelper.getInstance(context)
									.getString2(" username");
							submitActivityOrder();
							break;
						}
					}
					
					// buyNow and addedToCart choose the path: an added product goes to checkout or
					// to the cart with the chosen SKU, and a product not yet added first runs
					// AddProductsTask with only the goods id.
					if (buyNow) {
						// 开启商品确认订单页
						if (addedToCart) {
							openConfirmOrder(quantity);
						} else {
							addGoodsToCart(goodsId);
						}
					} else {
						if (addedToCart) {
							confirmAddToCart(quantity);
						} else {
							addGoodsToCart(goodsId);
						}
					}
				} else {
					Toast.makeText(context,
							context.getString(R.string.ChooseInfoDialog_no_good),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.bt_close:
				dismiss();
				break;
			case R.id.ib_minus:
				// Steps down from the parsed quantity unless the field reads exactly "1", e.g. 3
				// becomes 2.
				if (!quantityEdit.getText().toString().equals("1")) {
					quantityEdit.setText(quantity - 1 + "");
					CharSequence sequence = quantityEdit.getText();
					if (sequence instanceof Spannable) {
						Spannable spanText = (Spannable) sequence;
						Selection.setSelection(spanText, sequence.length());
					}
				}
				break;
			case R.id.ib_add:
				// The stock limit is parsed from the stock label's characters between index 4 and
				// the last one, so it relies on the layout of the stock-start and stock-end
				// strings around the number. For example, with a stock of 5 and a quantity of 5,
				// the plus tap shows the over-stock toast.
				if (quantity + 1 <= Integer.parseInt(stock.substring(4,
						stock.length() - 1))) {
					quantityEdit.setText(quantity + 1 + "");
					CharSequence sequence = quantityEdit.getText();
					if (sequence instanceof Spannable) {
						Spannable spanText = (Spannable) sequence;
						Selection.setSelection(spanText, sequence.length());
					}
				} else {
					// 提示超过库存
					Toast.makeText(
							context,
							context.getString(R.string.ChooseInfoDialog_bigger_than_stock),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		} catch (Exception ex) {
			
		}
	}

	// 加入购物车
	private void addGoodsToCart(String goodsId) {
		// Shows the loading indicator and runs AddProductsTask with the goods id; while goodsTask
		// is non-null, further taps are ignored.
		if (goodsTask == null) {
			LoadingManager.start(context, handler);
			goodsTask = new AddProductsTask(context, handler);
			String[] params = { goodsId };
			goodsTask.execute(params);
		}
	}

	// 商品已上架：之后确定直接加入购物车，提示随之更新
	void initGoodsPopupWindow(String result) {
		// Only sets the flag and the tip texts; the next OK press then goes straight to checkout
		// or cart.
		addedToCart = true;
		tipsText1.setText(context.getResources().getString(R.string.goodsdetail_buy_tips_Added1));
		tipsText2.setText(context.getResources().getString(R.string.goodsdetail_buy_tips_Added2));
	}

	// 规格选齐后提交到购物车并关闭对话框
	void confirmAddToCart(int goodsCount) {
		// The dialog closes right after the SKU task starts, so the task's result comes back only
		// through `handler`.
		if (isAllOptionsSelected()) {
			submitSkuToCart(goodsCount);
			dismiss();
		} else {
			Toast.makeText(context,
					context.getString(R.string.ChooseInfoDialog_select_first),
					Toast.LENGTH_SHORT).show();
		}
	}

	// 提交所选规格到购物车
	private void submitSkuToCart(int goodsCount) {
		try {
			String skuId = selectedSku == null ? "0" : selectedSku.getString("Id");
			// SkuTask arguments: goods id, SKU id ("0" when the product has no variants), store
			// id, the literal "1", then the quantity as text.
			String[] params = { goodsId, skuId, storeId, "1", goodsCount+ "" };
			// The loading indicator starts only if it isn't already showing, e.g. when it is still
			// up from an earlier request.
			if (!LoadingManager.isShowing())
				LoadingManager.start(context, handler);
			skuTask = new SkuTask(context, handler);
			skuTask.execute(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Stores the caller's ResultCallback in `listener`.
	 */
	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

}
