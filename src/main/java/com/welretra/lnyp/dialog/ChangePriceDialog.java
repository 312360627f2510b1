/*
 * Shows one product with its price and rebate and a field for a new price, then asks the server to
 * share it and opens a share panel with the reply. Product data comes either from separate strings
 * or from a JSON object and lands in goodsInfo, whose fields the views and PriceTextWatcher parse
 * as numbers. Confirming through ConfirmClickListener dismisses the dialog and runs
 * ShareProductTask; ResponseHandler stores the reply's Data in serverData and, for message 307,
 * calls shareGoods, which builds a ShareContent through buildShareParams and opens it through
 * configureShare.
 */
package com.welretra.lnyp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.callback.ShareContent;
import com.welretra.lnyp.callback.ShareMarker;
import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.PrefsHelper;
import com.welretra.lnyp.util.UILApplication;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePriceDialog extends Dialog {

	private View dialogView;

	private Button shareButton, giveUpButton;

	private TextView priceText, nameText, realPriceDescText;

	TextView rebateText, realPriceText;

	private ImageView imageView;

	Context context;

	/**
	 * Points at this dialog so the helper classes can dismiss it.
	 */
	ChangePriceDialog dialog;
	private String price;
	EditText priceInput;
	private String goodsName;
	private String imageUrl;
	private String rebate;
	String goodsId;
	/**
	 * Set by either constructor before bindViews, which parses several of its fields as numbers.
	 */
	ItemInfo goodsInfo = null;
	String storeId;
	/**
	 * Two decimal places, e.g. 12.5 shows as 12.50.
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00");
	/**
	 * Built with the dialog, so it is bound to the constructing thread's Looper and
	 * ResponseHandler runs there.
	 */
	Handler handler = new ResponseHandler(this);
	/**
	 * Data string from the last server reply; when set, shareGoods uses it in place of
	 * goodsInfo.detail.
	 */
	String serverData;

	public ChangePriceDialog(Context context, String storeId, String itemId,
			String itemName, String imageUrl, String price, String originalValue,
			String discount, String type) {
		super(context, R.style.WeidianAlertDialogTheme);
		LayoutInflater inflater = LayoutInflater.from(context);
		dialogView = inflater.inflate(R.layout.dialog_changeprice, null);
		setContentView(dialogView);
		this.context = context;
		dialog = ChangePriceDialog.this;
		this.storeId = storeId;
		this.goodsId = itemId;
		this.rebate = discount;
		this.goodsInfo=new ItemInfo(ChangePriceDialog.this, storeId, itemId,
				itemName, imageUrl, price, originalValue, discount, type);
		// bindViews reads goodsInfo, so it must follow it, and bindListeners uses the views
		// bindViews finds.
		bindViews();
		bindListeners();
	}

	public ChangePriceDialog(Context context, JSONObject item) {
		super(context, R.style.WeidianAlertDialogTheme);
		LayoutInflater inflater = LayoutInflater.from(context);
		dialogView = inflater.inflate(R.layout.dialog_changeprice, null);
		setContentView(dialogView);
		this.context = context;
		dialog = ChangePriceDialog.this;
		// parseGoods must run first because bindViews reads the goodsInfo it builds.
		parseGoods(item);
		bindViews();
		bindListeners();
	}
	
	private void bindListeners()
	{
		// The watcher recomputes the shown amounts on every edit; the share button starts the
		// server request.
		priceInput.addTextChangedListener(new PriceTextWatcher(ChangePriceDialog.this));
		this.shareButton.setOnClickListener(new ConfirmClickListener(ChangePriceDialog.this));
	}
	
	/**
	 * Runs from ResponseHandler after the server reply has been stored in serverData.
	 */
	protected void shareGoods()
	{
		try
        {
            ShareMarker marker = new ShareTargetAdapter(ChangePriceDialog.this);
            String storeName = PrefsHelper.getInstance(context).getString2("storeName");
            // Store name from preferences, a fixed string and goodsInfo.category, joined without
            // separators.
            String category = storeName + context.getString(R.string.myshop_goods_share_title) + goodsInfo.category;
            String sharetext = goodsInfo.detail;
            if(serverData != null)
                sharetext = serverData;
            // The price argument is goodsInfo.imageUrl minus goodsInfo.originalValue, truncated to
            // an int, e.g. 99.90 minus 20.00 gives 79; goodsInfo.summary becomes the link and so
            // the image URL.
            ShareContent shareContent = buildShareParams(category, goodsInfo.summary, sharetext, marker, true, goodsInfo.title, goodsInfo.subtitle, String.valueOf((int)((Double.parseDouble(goodsInfo.imageUrl) - Double.parseDouble(goodsInfo.originalValue)))), goodsInfo.extra);
            shareContent.setCopyText(context.getResources().getString(R.string.MyShopActivity_copy_goods));
            // All four show flags are false, so configureShare turns off each of those entries.
            boolean isNeedShareWechat = false;
            boolean isNeedShareWechatMoments = false;
            boolean isNeedShareSms = false;
            boolean isNeedShareLink = false;
            configureShare(shareContent, isNeedShareWechat, isNeedShareWechatMoments, isNeedShareSms, isNeedShareLink);
        }
        catch(Exception e)
        {
            // Any failure, such as a non-numeric value, is logged and no share panel opens.
            Log.e("ChangePriceDialog", e.toString());
        }
	}

	/**
	 * Each value comes from the first of two key spellings present, else a default; e.g.
	 * {"SellPrice":"9.5"} yields price 9.50, id 0 and an empty name.
	 */
	private void parseGoods(JSONObject resultObj) {
		try {
			String price = "0";
			if (resultObj.has("productPrice"))
				price = resultObj.getString("productPrice");
			else if (resultObj.has("SellPrice"))
				price = resultObj.getString("SellPrice");
			String id = "0";
			if (resultObj.has("id"))
				id = resultObj.getString("id");
			else if (resultObj.has("Id"))
				id = resultObj.getString("Id");
			String goodsName = "";
			if (resultObj.has("productName"))
				goodsName = resultObj.getString("productName");
			else if (resultObj.has("ProductName"))
				goodsName = resultObj.getString("ProductName");
			String imgUrl = "";
			if (resultObj.has("productImage_300_300"))
				imgUrl = resultObj.getString("productImage_300_300");
			else if (resultObj.has("Image_300_300"))
				imgUrl = resultObj.getString("Image_300_300");
			String url = "";
			if (resultObj.has("url"))
				url = resultObj.getString("url");
			else if (resultObj.has("Url"))
				url = resultObj.getString("Url");
			String rebates = "";
			if (resultObj.has("rebates"))
				rebates = resultObj.getString("rebates");
			else if (resultObj.has("Rebates"))
				rebates = resultObj.getString("Rebates");
			// An empty price or rebate stays empty; a non-numeric one throws
			// NumberFormatException, which the JSONException catch does not take.
			if (!TextUtils.isEmpty(price))
				price = new DecimalFormat("0.00").format(Double.parseDouble(price)) + "";
			if (!TextUtils.isEmpty(rebates))
				rebates = new DecimalFormat("0.00").format(Double.parseDouble(rebates)) + "";
			goodsId = id;
			this.goodsName=goodsName;
			this.imageUrl=imgUrl;
			this.price=price;
			rebate=rebates;
			// The store id comes from saved preferences, not the JSON; the eight values after the
			// dialog go to ItemInfo by position.
			goodsInfo =new ItemInfo(ChangePriceDialog.this,
					PrefsHelper.getInstance(context.getApplicationContext()).getString2(
							"storeid"), id, goodsName, imgUrl, url, price,
					rebates, "product");
		} catch (JSONException e) {
			Log.e("ChangePriceDialog", e.toString());
		}
	}

	/**
	 * Fills the texts from goodsInfo: imageUrl is shown as both the price and the starting real
	 * price, link as the rebate, category as the name, and summary is loaded as the image.
	 */
	private void bindViews() {
		priceText = (TextView) dialogView.findViewById(R.id.tv_goodsprice);
		nameText = (TextView) dialogView.findViewById(R.id.tv_goodsname);
		rebateText = (TextView) dialogView.findViewById(R.id.tv_rebate);
		realPriceText = (TextView) dialogView.findViewById(R.id.tv_realprice);
		realPriceDescText = (TextView) dialogView
				.findViewById(R.id.tv_realprice_desc2);
		imageView = (ImageView) dialogView.findViewById(R.id.iv_goodsimage);
		giveUpButton = (Button) dialogView.findViewById(R.id.btn_giveup);
		shareButton = (Button) dialogView.findViewById(R.id.btn_shareout);
		priceInput = (EditText) dialogView.findViewById(R.id.et_changeprice); 

		// money_unit is a format string with one placeholder, filled with the two-decimal price.
		priceText.setText(String.format(
				context.getResources().getString(R.string.money_unit), priceFormat.format(Double.parseDouble(goodsInfo.imageUrl))));
		nameText.setText(goodsInfo.category);

		rebateText.setText(priceFormat.format(Double.parseDouble(goodsInfo.link)) + context.getString(R.string.shop_money_yuan));
		priceInput.setHint("0.00");
		realPriceText.setText(priceFormat.format(Double.parseDouble(goodsInfo.imageUrl)) + context.getString(R.string.shop_money_yuan));
		realPriceDescText.setText(String.format(context
				.getString(R.string.layout_realprice_desc), priceFormat.format(Double.parseDouble(goodsInfo.link + ""))));

		DisplayImageOptions mDisplayImageOptions = UILApplication.getDefaultImageOptions();
		ImageLoader.getInstance().displayImage(goodsInfo.summary, imageView, mDisplayImageOptions);
	}

	/**
	 * The give-up button has no listener until a caller sets one here, which must be after
	 * construction since bindViews finds the button.
	 */
	public void setGiveUpListener(View.OnClickListener listener) {
		giveUpButton.setOnClickListener(listener);
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	/**
	 * text becomes the title URL, URL and site URL; goodsId becomes the store id, userId the
	 * product id and imageUrl the price.
	 */
	public ShareContent buildShareParams(String title, String link,
			String text, ShareMarker marker, boolean isShareGoods,
			String goodsId, String userId, String imageUrl, String extra) {

		ShareContent shareContent = new ShareContent();

		shareContent.setContext((Context) context);
		shareContent.setShareMarker(marker);
		shareContent.setNotification(
				R.drawable.ic_launcher,context.getResources().getString(R.string.app_name)
);
		shareContent.setTitle(title);
		shareContent.setTitleUrl(text);
		if (isShareGoods) {
			shareContent.setText(context.getString(R.string.myshop_share_text)
					);
		} else {
			shareContent.setText(title);
		}
		shareContent.setShareGoods(isShareGoods);
		// A null, empty or .gif link falls back to the launcher image under AppConstants.imageUrl.
		if (link == null || TextUtils.isEmpty(link)
				|| link.endsWith(".gif"))
			shareContent.setImageUrl(AppConstants.imageUrl + "images/ic_launcher.png");
		else
			shareContent.setImageUrl(link);
		shareContent.setUrl(text);
		shareContent.setSite(context.getResources().getString(
				R.string.app_name));
		shareContent.setSiteUrl(text);
		shareContent.setComment(
				context.getString(R.string.MyShopActivity_share_des));
		shareContent.setProductId(userId);
		shareContent.setStoreId(goodsId);
		shareContent.setSilent(false);
		// The share type is set only when userId is non-empty.
		if (userId != null && !userId.equals(""))
			shareContent.setShareType("shareAppGoods");
		shareContent.setProductType(extra);
		shareContent.setPrice(imageUrl);
		shareContent.setShareStatus("0");
		shareContent.setCopyText(
				context.getString(R.string.MyShopActivity_copy_goods));

		return shareContent;
	}

	/**
	 * Sets the four show flags before show, which opens the panel with them.
	 */
	public void configureShare(ShareContent shareContent, boolean isWeixin,
			boolean isWeixinCircle, boolean isSms, boolean isMore) {
		shareContent.setShowWechat(isWeixin);
		shareContent.setShowWechatMoments(isWeixinCircle);
		shareContent.setShowSms(isSms);
		shareContent.setShowMore(isMore);
		shareContent.show(context);
	}
}
