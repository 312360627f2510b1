/*
 * Shows one product's detail page. onCreate reads the activity id, the order-style id and the
 * product id from the launching intent, binds the views, reads store info from preferences, and
 * starts GetProductByIdTask with a shared handler. showGoodsDetail then fills the header, gift
 * list, image slider and related-product rows from the returned JSON, and keeps that JSON in
 * productJson for later clicks. Clicks can open the cart, comments, a web page or another product,
 * start praise or add-product tasks, share the product, or open ChooseInfoDialog for buying. The
 * isAdded and hasAddedChange flags decide what result goes back to the caller when the page is
 * left.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.callback.ShareContent;
import com.welretra.lnyp.callback.ShareMarker;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.AddProductsTask;
import com.welretra.lnyp.task.GetProductByIdTask;
import com.welretra.lnyp.task.ProductZanTask;
import com.welretra.lnyp.util.ChooseInfoDialog;
import com.welretra.lnyp.util.PrefsHelper;
import com.welretra.lnyp.util.UILApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitGoodsDetailActivity extends BaseActivity {

	private SliderLayout sliderLayout;
	private ImageView backIcon;
	/*
	 * 点赞
	 */
	private LinearLayout llGoodPraise;
	private LinearLayout llOtherInfo;
	private Button buyButton, cartButton;
	private ImageView cartIcon;
	ImageView shareIcon;
	
	/*
	 * 添加商品
	 */
	ImageView addIcon;
	
	private LinearLayout getMoreLayout,commentLayout;
	
	ImageView praiseIcon;
	
	private String storeId,username;
	private PrefsHelper prefs;

	private TextView titleView, brandTelView,tvPlatformTel,oldPriceView,priceView,rebateView,stockView,soldView,giftView;
	TextView praiseNumView;
	/**
	 * The last product object passed to showGoodsDetail; it stays null until the detail task
	 * answers, and the buy, cart and more-info clicks depend on it.
	 */
	private JSONObject productJson;
	/**
	 * An empty activityId means no activity is set; a non-empty one disables the cart button, and
	 * both ids are handed to ChooseInfoDialog.
	 */
	private String productId,activityId = "",orderStyleId = "";
	
	private LinearLayout giftLayout;
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		context = this;
		// Extras are read before initViews because initViews disables the cart button when
		// activityId is non-empty; getExtras() must not be null, so the intent needs at least one
		// extra.
		activityId = getIntent().getExtras().getString("ACTIVITY_ID","");
		orderStyleId = getIntent().getExtras().getString("ORDERSTYLE_ID","");
		initViews();
		initStoreInfo();
		// goodsId must be set before loadGoodsDetail, which sends it as the task's only parameter;
		// the praise task, the add-product task and the result intent reuse it.
		goodsId = getIntent().getExtras().getString("id", "");
		loadGoodsDetail();
	}

	GetProductByIdTask goodsDetailTask;
	private void loadGoodsDetail() {
		goodsDetailTask = new GetProductByIdTask(context, handler);
		String[] param = new String[] { goodsId };
		goodsDetailTask.execute(param);
	}

	/**
	 * Cancels and clears any held detail, praise or add-product task. Clearing the fields also
	 * lets the null checks in onClick start those tasks again.
	 */
	protected void initImageLoader() {
		if (null != goodsDetailTask) {
			goodsDetailTask.cancel(true);
			goodsDetailTask = null;
		}
		if(null != praiseTask) {
			praiseTask.cancel(true);
			praiseTask = null;
		}
		if(null != addGoodsTask) {
			addGoodsTask.cancel(true);
			addGoodsTask = null;
		}
	}
	
	/**
	 * This one handler bound to this activity is passed to every task, to LoadingManager and to
	 * ChooseInfoDialog created here.
	 */
	Handler handler = new GoodsDetailHandler(this);

	/**
	 * Fills the page from one product object. A missing key throws JSONException, which is printed
	 * and skips the remaining steps, so the gifts, slider or related rows after it stay as they
	 * were.
	 */
	void showGoodsDetail(JSONObject data) {
		try {
			productJson = data;
			
			titleView.setText(data.getString("ProductName"));
			brandTelView.setText(this.getString(R.string.GoodsDetailActivity_brand_tel)+data.getString("BusinessPhone"));
			productId = data.getString("Id");
			SpannableString sp = new SpannableString(this.getString(R.string.GoodsDetailActivity_oldprice)+data.getString("MarketPrice"));
			// strike through the price, leaving the label in front of it
			sp.setSpan(new StrikethroughSpan(), 4, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			oldPriceView.setText(sp);
			// Superb holds the like count, and the icon only tells zero from non-zero: "0" gives
			// the wish icon and "12" gives the praise image.
			if(data.getString("Superb").equals("0")) {
				praiseIcon.setBackgroundResource(R.drawable.ic_wish_praise);
			} else {
				praiseIcon.setBackgroundResource(R.drawable.img_praise);
			}
			praiseNumView.setText(this.getString(R.string.GoodsDetailActivity_like)+data.getString("Superb"));
			priceView.setText(this.getString(R.string.common_money_unit)+data.getString("SellPrice"));
			rebateView.setText(this.getString(R.string.GoodsDetailActivity_rebate)+data.getString("Rebates"));
			stockView.setText(this.getString(R.string.GoodsDetailActivity_stock)+data.getString("Stock"));
			soldView.setText(this.getString(R.string.GoodsDetailActivity_sales)+data.getString("Sales"));
			// Stock "0" disables both buttons; otherwise buy is enabled, and cart is enabled only
			// when no activityId is set, as in initViews.
			if(data.getString("Stock").equals("0")) {
				buyButton.setEnabled(false);
				cartButton.setEnabled(false);
			} else {
				if(activityId.length() > 0) {
					buyButton.setEnabled(true);
					cartButton.setEnabled(false);
				} else {
					buyButton.setEnabled(true);
					cartButton.setEnabled(true);
				}
			}
			// Gift names follow the gift label, joined by a newline plus five tabs, so gifts A and
			// B read label+"A\n\t\t\t\t\tB" with B lined up under A.
			JSONArray gifts = data.getJSONArray("Gifts");
			if(gifts.length() > 0) {
				giftLayout.setVisibility(View.VISIBLE);
				StringBuilder strbuilder=new StringBuilder();
				strbuilder.append(this.getString(R.string.GoodsDetailActivity_gift));
				for (int i = 0; i < gifts.length(); i++) {
					strbuilder.append(gifts.getJSONObject(i).get("ProductName"));
					if(i!=gifts.length()-1){
						strbuilder.append("\n\t\t\t\t\t");
					}
				}
				
				giftView.setText(strbuilder.toString());
			} else {
				giftLayout.setVisibility(View.GONE);
			}
			JSONArray albums = data.getJSONArray("Albums");
			// IsAdded 0 shows the add icon and sets isAdded true, which the add click and the back
			// handling test; any other value shows the share icon and sets isAdded false.
			int added = data.getInt("IsAdded");
			if(!isMyShop) {
				if(added == 0) {
					shareIcon.setVisibility(View.GONE);
					addIcon.setVisibility(View.VISIBLE);
					isAdded = true;
					cartIcon.setVisibility(View.VISIBLE);
					cartButton.setVisibility(View.VISIBLE);
				} else {
					shareIcon.setVisibility(View.VISIBLE);
					addIcon.setVisibility(View.GONE);
					this.isAdded = false;
					cartIcon.setVisibility(View.VISIBLE);
					cartButton.setVisibility(View.VISIBLE);
				}
			}
			showAlbums(albums);
			showRelatedGoods(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends one slider page per album entry, showing its original_path image scaled to fit
	 * inside; a bad entry stops the loop but keeps the pages already added.
	 */
	private void showAlbums(JSONArray array) {
		try {
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject album = (JSONObject) array.get(i);
				TextSliderView textSliderView = new TextSliderView(context);
				textSliderView
						.image(album.getString("original_path"))
						.setScaleType(BaseSliderView.ScaleType.CenterInside);
				sliderLayout.addSlider(textSliderView);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private JSONArray relatedArray = null;
	/**
	 * Fills one inflated row per pair of related products, with one on the left and one on the
	 * right; each pass of the loop adds its own row.
	 */
	private void showRelatedGoods(JSONObject productAlbum) throws JSONException{
		relatedArray= productAlbum.getJSONArray("Relateds");
		// An empty list hides the related section and adds no rows.
		if(null == relatedArray || relatedArray.length() <= 0) {
			relatedContainer.setVisibility(View.GONE);
			return;
		}
		
		// The row count is (n+1)/2, so five related items give three rows holding items 0–1, 2–3
		// and 4.
		LayoutInflater layoutinflater= LayoutInflater.from(context);
		DisplayImageOptions options = UILApplication.getImageOptionsByType(0);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Each pass fills a new row with items 2*index and 2*index+1; with an odd count the last
		// row holds only a left item.
		for(int index=0;index<(relatedArray.length()+1)/2;index++){
			View view = layoutinflater.inflate(R.layout.view_gooddetail_related, null);
			RelativeLayout rv_good_related_left= (RelativeLayout) view.findViewById(R.id.rv_good_related_left);
			ImageView iv_good_related_left= (ImageView) rv_good_related_left.findViewById(R.id.iv_good_related_left);
			TextView tv_good_related_left= (TextView)rv_good_related_left.findViewById(R.id.tv_good_related_left);
			RelativeLayout rv_good_related_right= (RelativeLayout) view.findViewById(R.id.rv_good_related_right);		
			ImageView iv_good_related_right= (ImageView) rv_good_related_right.findViewById(R.id.iv_good_related_right);
			TextView tv_good_related_right= (TextView) rv_good_related_right.findViewById(R.id.tv_good_related_right);
			// With that row count, index*2 always falls inside the array, so every row gets a left
			// item.
			JSONObject left_array= relatedArray.getJSONObject(index*2);
			if(null!=left_array){
				String picurl=left_array.getString("ImageUrl");
				imageLoader.displayImage(picurl, iv_good_related_left, options);
				String price = left_array.getString("SellPrice");
				tv_good_related_left.setText(this.getString(R.string.common_money_unit)+price);
				// The product Id is kept as the cell's tag; onClick reads it back to open that
				// product's detail page.
				rv_good_related_left.setTag(left_array.getString("Id"));
				rv_good_related_left.setVisibility(View.VISIBLE);
				rv_good_related_left.setOnClickListener(this);
			}

			// optJSONObject gives null past the end, so an odd count leaves the right cell unset.
			JSONObject right_array= relatedArray.optJSONObject(index*2+1);
			if(null!=right_array){
				String picurl=right_array.getString("ImageUrl");
				imageLoader.displayImage(picurl, iv_good_related_right, options);
				String price = right_array.getString("SellPrice");
				tv_good_related_right.setText(this.getString(R.string.common_money_unit)+price);
				rv_good_related_right.setTag(right_array.getString("Id"));
				rv_good_related_right.setVisibility(View.VISIBLE);
				rv_good_related_right.setOnClickListener(this);
			}
			relatedContainer.addView(view);
		}
	}
	private LinearLayout relatedContainer;
	/**
	 * Binds the views and click listeners; it reads activityId and isMyShop, so both must be set
	 * before it runs.
	 */
	private void initViews() {
		backIcon = (ImageView) findViewById(R.id.iv_good_back);
		backIcon.setOnClickListener(this);
		
		llGoodPraise = (LinearLayout) findViewById(R.id.ll_goodpraise);
		llGoodPraise.setOnClickListener(this);
		
		llOtherInfo = (LinearLayout) findViewById(R.id.ll_other_info);
		
		buyButton = (Button) findViewById(R.id.btn_buy);
		buyButton.setOnClickListener(this);
		
		cartButton = (Button) findViewById(R.id.btn_cart);
		cartButton.setOnClickListener(this);
		if(activityId.length() > 0) {
			cartButton.setEnabled(false);
		}
		getMoreLayout = (LinearLayout) findViewById(R.id.ll_getmore);
		getMoreLayout.setOnClickListener(this);
		commentLayout = (LinearLayout) findViewById(R.id.ll_good_comment);
		commentLayout.setOnClickListener(this);
		praiseIcon = (ImageView) findViewById(R.id.iv_praise);
		praiseNumView = (TextView) findViewById(R.id.tv_header_praisnum);
		priceView = (TextView) findViewById(R.id.tv_header_price);
		oldPriceView = (TextView) findViewById(R.id.tv_header_oldprice);
		rebateView = (TextView) findViewById(R.id.tv_header_rebate);
		stockView = (TextView) findViewById(R.id.tv_header_stock);
		soldView = (TextView) findViewById(R.id.tv_header_sold);
		giftView = (TextView) findViewById(R.id.tv_gift);
		
		giftLayout = (LinearLayout) findViewById(R.id.ll_gift);
		
		titleView = (TextView) findViewById(R.id.tv_header_title);
		brandTelView = (TextView) findViewById(R.id.tv_brand_tel);
		tvPlatformTel = (TextView) findViewById(R.id.tv_platform_tel);
		initSlider();
		shareIcon = (ImageView) findViewById(R.id.iv_good_share);
		shareIcon.setOnClickListener(this);
		cartIcon = (ImageView) findViewById(R.id.iv_good_cart);
		cartIcon.setOnClickListener(this);
		addIcon = (ImageView) findViewById(R.id.iv_good_add);
		addIcon.setOnClickListener(this);
		// With isMyShop set, the cart controls are hidden and share is shown; showGoodsDetail does
		// not change these in that case.
		if(isMyShop) {
			cartIcon.setVisibility(View.GONE);
			cartButton.setVisibility(View.GONE);
			shareIcon.setVisibility(View.VISIBLE);
		}
		relatedContainer=(LinearLayout) findViewById(R.id.ll_goods_related);

	}

	/**
	 * The slider uses accordion transitions, a bottom-centre indicator and a 4000 ms duration;
	 * showAlbums adds the pages later.
	 */
	private void initSlider() {
		sliderLayout = (SliderLayout) findViewById(R.id.slider);
		sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
		sliderLayout
				.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		sliderLayout.setCustomAnimation(new DescriptionAnimation());
		sliderLayout.setDuration(4000);
	}

	@Override
	public void onBackPressed() {
		// When the isFromMyShop extra and fromMyShop are both true, only fromMyShop is cleared and
		// no result is set. Otherwise, if isAdded is true, a result carrying add_goods_id is set
		// only when hasAddedChange is true; if isAdded is false, an empty RESULT_OK is set.
		if (getIntent().getBooleanExtra("isFromMyShop", false) && fromMyShop) {
			fromMyShop = false;
		} else {
			if(isAdded) {
				if(hasAddedChange) {
					Intent intent = new Intent();
					intent.putExtra("add_goods_id", goodsId);
					setResult(RESULT_OK, intent);
				}
				
			} else {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
			}
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_good_back:
			// Uses the same result logic as onBackPressed, but tests the FromMyShop extra, and
			// then finishes.
			if (getIntent().getBooleanExtra("FromMyShop", false) && fromMyShop) {
				fromMyShop = false;
			} else {
				if(isAdded) {
					if(hasAddedChange) {
						Intent intent = new Intent();
						intent.putExtra("add_goods_id", goodsId);
						setResult(RESULT_OK, intent);
					}
				} else {
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
				}
			}
			finish();
			break;

		case R.id.iv_good_cart:
			Intent intent = new Intent(context, ShoppingCart.class);
			intent.putExtra("isToCart", true);
			startActivity(intent);
			break;

		case R.id.iv_good_share:
			if(isMyShop) {
				shareGoods();				
			} else {
				shareFallback();
			}
			break;
		case R.id.iv_good_add:
				// Starts only while isAdded is true and no add task is held, so repeated taps send
				// a single request.
				if(isAdded && addGoodsTask == null) {
					LoadingManager.start(this, handler);
					addGoodsTask = new AddProductsTask(this, handler);
					String[] param = new String[]{goodsId};
					addGoodsTask.execute(param);
				}
				
			break;
		case R.id.btn_cart:
		case R.id.btn_buy:
			try {
				if(null != productJson && !productJson.getString("Stock").equals("0")) {
					
					String rebate = "0.0";
					// Rebates goes to the dialog only while the share icon is visible; otherwise
					// "0.0" is sent.
					if(shareIcon.getVisibility() == View.VISIBLE) {
						rebate = productJson.getString("Rebates");
					}
					// The clicked button's text tells the dialog which action was chosen; the last
					// argument is true only when isAdded is set and hasAddedChange is not.
					ChooseInfoDialog chooseInfoDialog = new ChooseInfoDialog(context, handler, (String)((TextView)v).getText(), storeId, productJson.toString(), rebate, isMyShop, isAdded && !hasAddedChange);
					chooseInfoDialog.activityId = activityId;
					chooseInfoDialog.orderStyleId = orderStyleId;
					if(isMyShop) {
						chooseInfoDialog.setUserInfo(this.selectedIndex, username);
					}
					Window window = chooseInfoDialog.getWindow();
					window.setGravity(Gravity.BOTTOM);
					window.setWindowAnimations(R.style.ChooseInfoDialog);
					
					chooseInfoDialog.show();
				
					// After show(), the dialog window's width is set to the full display width so
					// the bottom sheet spans the screen.
					Display display = getWindowManager().getDefaultDisplay();
					WindowManager.LayoutParams cplayoutParams = chooseInfoDialog.getWindow().getAttributes();
					cplayoutParams.width = display.getWidth(); 
					chooseInfoDialog.getWindow().setAttributes(cplayoutParams);
					
				} else {
					// The sold-out toast appears only once details have loaded; before that the
					// click does nothing.
					if(null != productJson) {
						Toast.makeText(context, this.getString(R.string.GoodsDetailActivity_saled_all), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		case R.id.ll_goodpraise:
			// A held praiseTask blocks new requests, and the loading dialog starts only if none is
			// already showing.
			if(null == praiseTask) {
				if(!LoadingManager.isShowing()) {
					LoadingManager.start(context, handler);
				}
				praiseTask = new ProductZanTask(context, handler);
				String[] param = new String[]{goodsId};
				praiseTask.execute(param);
			}
			break;
		case R.id.ll_getmore:
			try {
				// productJson is null until the details load; the exception that follows is
				// swallowed and nothing opens.
				Intent i = new Intent();
				i.setClass(context, GoodsDetailMoreActivity.class);
				i.putExtra("url", productJson.getString("Url"));
				startActivity(i);
			} catch (Exception e) {
			}
			break;
			case R.id.ll_good_comment:
				Intent commentIntent =new Intent(context, GoodsCommentActivity.class);
				commentIntent.putExtra("id", productId);
				startActivity(commentIntent);
				break;
			case R.id.rv_good_related_left:
			case R.id.rv_good_related_right:
				// showRelatedGoods set this tag to the related product's Id.
				String id=(String) v.getTag();
				Intent i =new Intent(context, GoodsDetailActivity.class);
				i.putExtra("id", id);
				startActivity(i);
				
		default:
			break;
		}
	}
	
	/**
	 * Read by initViews, showGoodsDetail, the share click and the buy dialog to choose between
	 * own-shop and visiting behaviour.
	 */
	private Boolean isMyShop = false;
	private boolean isAdded = false;
	
	private String goodsId;

	ProductZanTask praiseTask;
	
	/**
	 * Passed to the dialog together with username when isMyShop is set.
	 */
	private int selectedIndex;
	boolean fromMyShop = false;
	/**
	 * Together with isAdded, this decides whether leaving the page returns add_goods_id.
	 */
	boolean hasAddedChange = false;
	
		AddProductsTask addGoodsTask = null;
	
	private void shareGoods() {
		// Stores the current time, formatted yyyy-MM-dd HH:mm:ss, under hot_time_share before
		// sharing; initStoreInfo in onCreate sets prefs.
		prefs.putString("hot_time_share", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		
		try {
			String shareUrl = productJson.getString("Image_300_300");
			GoodsDetailCallback2 callback = new GoodsDetailCallback2(this);
			String url = productJson.getString("ActivityShareUrl");
			String summary = productJson.getString("Summary");

			// The empty shareID here means buildShareParams sets no share type.
			buildShareParams(productJson.getString("ProductName"), summary, shareUrl, url, callback, false, "", "", "", "").show(this.getString(R.string.MyShopActivity_share_to));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Copies the arguments into a ShareContent. appShareUrl serves as the title, page and site
	 * URL, the description always comes from a string resource, and the share type "shareAppGoods"
	 * is set only for a non-empty shareID.
	 */
	private ShareContent buildShareParams(String title, String text, String shareUrl, String appShareUrl, ShareMarker marker, boolean share, String extra,
			String shareID, String id, String itemId) {
		ShareContent content = new ShareContent();
		content.setContext(context);
		content.setShareMarker(marker);
		content.setAppInfo(R.drawable.ic_launcher, getResources().getString(R.string.app_name));
		
		content.setTitle(title);
		content.setTitleUrl(appShareUrl);
		content.setText(text);
		content.setImageUrl(shareUrl);
		content.setSilent(share);
		content.setUrl(appShareUrl);
		content.setSiteName(getResources().getString(R.string.app_name));
		content.setSiteUrl(appShareUrl);
		String url = null;
			url = getString(R.string.MyShopActivity_share_des);
		content.setDescription(url);
		content.setShareId(shareID);
		content.setExtra(extra);
		content.setAppShare(false);
		if(shareID != null && !shareID.equals("")) content.setShareType("shareAppGoods");
		content.setId(id);
		content.setItemId(itemId);
		return content;
	}
	
	private void shareFallback() {
	}

	/**
	 * Loads the store id and user name from preferences; onCreate calls it before the details
	 * load, so both are ready for the buy dialog.
	 */
	private void initStoreInfo() {
		prefs = PrefsHelper.getInstance(context);
		storeId = prefs.getString2("storeid");
		username = prefs.getString2(" username");
	}
}
