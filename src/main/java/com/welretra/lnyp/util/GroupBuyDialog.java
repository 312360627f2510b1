/*
 * Shows a dialog with group-buy terms read from a JSON object, starts the group buy through a
 * background task, and builds a share payload for the group-buy link. The constructor inflates the
 * layout and then finds, fills and wires the views, in that order. The submitTask field keeps
 * submissions to one at a time until cancelSubmit clears it. shareGroupBuy merges the typed
 * remark, the saved store name and the article image into a ShareContent through
 * buildShareContent. configureShare then sets four option flags and shows it.
 */
package com.welretra.lnyp.util;

import android.annotation.SuppressLint;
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

import com.welretra.lnyp.R;
import com.welretra.lnyp.callback.ShareContent;
import com.welretra.lnyp.callback.ShareMarker;
import com.welretra.lnyp.task.SetGroupInfoTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyDialog extends Dialog{

	private TextView conditionText;//拼团条件
	private TextView priceText;	// 拼团价格和返利金额
	private TextView timeText;//拼团时长
	private ImageView closeButton;//关闭按钮
	private Button immediateButton;//立即开团button
	GroupBuyDialog dialog;
	/**
	 * 提交开团信息的异步任务
	 */
	SetGroupInfoTask submitTask;
	/**
	 * 开团所需商品信息，包括拼团信息和文章id，标题
	 */
	JSONObject groupBuyInfo;
	/**
	 * 拼团成功以后，将要发送的的拼团链接
	 */
	String shareUrl;
	String articleTitle = "";
	/**
	 * 开团页面输入的留言
	 */
	EditText remarkInput;
	
	
	Context context;
	/**
	 * Built at field initialisation with this dialog, and handed to every SetGroupInfoTask that
	 * submitGroupBuy creates.
	 */
	private Handler handler = new GroupBuyHandler(this);
	private View contentView;
	
	@SuppressLint("InflateParams")
	public GroupBuyDialog(Context context, JSONObject groupBuyInfo) {
		super(context, R.style.WeidianAlertDialogTheme);
		
		// Inflated with no parent because setContentView makes the dialog window its container.
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_groupbuy, null);
		setContentView(contentView);
		
		this.context = context;
		this.dialog = GroupBuyDialog.this;
		this.groupBuyInfo = groupBuyInfo;
		
		// Order matters: fillViews and bindListeners use the fields that findViews assigns, so
		// moving either one earlier would fail on null views.
		findViews();
		fillViews();
		bindListeners();
	}
	
	protected void cancelSubmit() {
		if (submitTask != null) {
			submitTask.cancel(true);
			// Clearing the field after cancelling lets a later submitGroupBuy call start a fresh
			// task.
			submitTask = null;
		}
	}
	
	private void bindListeners() {
		immediateButton.setOnClickListener(new SubmitClickListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
		
	}
	
	/**
	 * 开始异步开团
	 * @param jsonObject 开团参数
	 */
	protected void submitGroupBuy(JSONObject jsonObject) {
		// A second tap while a task exists does nothing, because submitTask stays non-null until
		// cancelSubmit resets it.
		if (submitTask == null) {
			submitTask = new SetGroupInfoTask(context, handler);
			submitTask.execute(jsonObject.toString());
		}		
	}

	
	private void findViews() {
		conditionText = (TextView)contentView.findViewById(R.id.tv_groupbuy_condition);
		priceText = (TextView)contentView.findViewById(R.id.tv_groupbuy_price_and_rebate);
		timeText = (TextView)contentView.findViewById(R.id.tv_groupbuy_time);
		closeButton = (ImageView)contentView.findViewById(R.id.iv_close_dialog);
		immediateButton = (Button)contentView.findViewById(R.id.btn_groupbuy_immediate);
		remarkInput = (EditText)contentView.findViewById(R.id.et_input_myword);
	}
	
	private void fillViews() {
		// Any missing key throws JSONException and stops filling. For example, without Group_Price
		// the condition text is set, but the price and time views keep their layout defaults.
		try {
			int peopleNumber = groupBuyInfo.getInt("Group_Minnum");
			String articleTitle = groupBuyInfo.getString("Article_Title");
			// peopleNumber and then the title fill the format string's two arguments in that
			// order.
			String condition = String.format(context.getResources().getString(R.string.groupbuy_condition), peopleNumber, articleTitle);
			conditionText.setText(condition);
			
			String price = groupBuyInfo.getString("Group_Price");
			String profit = groupBuyInfo.getString("Group_Rebates");
			String priceAndRebate = String.format(context.getResources().getString(R.string.groupbuy_price_rebate), price, profit);
			priceText.setText(priceAndRebate);
			
			String time = groupBuyInfo.getString("Group_Enddate");
			String timeString = String.format(context.getResources().getString(R.string.groupbuy_time), time);
			timeText.setText(timeString);
			
		} catch (JSONException e) {
			Log.e("GroupBuyDialog", e.toString());
		}
	}
	
	/**
	 * 开团成功，调用分享
	 */
	public void shareGroupBuy() {
		try {
			ShareMarker marker = new ShareCallback(this);
			// A remark that is empty or only whitespace is replaced by the default share message.
			String string = remarkInput.getText().toString().trim();
			if (string.length() == 0) {
				string = context.getString(R.string.MyShopActivity_share_msg);
			}
			String name = PrefsHelper.getInstance(context).getString2("storeName");
			String title = String.format(context.getString(R.string.myshop_groupbuy_share_title), name);
			String imgUrl = groupBuyInfo.getString("Article_Img_X");
			// shareTag is passed as "", so buildShareContent sets no share type.
			ShareContent shareContent = buildShareContent(title, string, imgUrl, shareUrl, marker, true, "", "", "", "");
			shareContent.setDialogTitle(context.getString(R.string.MyShopActivity_share_to));
			configureShare(shareContent, false, false, false, false);
		} catch (Exception e) {
			Log.e("GroupBuyDialog", e.toString());
		}
	}
	
	public ShareContent buildShareContent(String title,
			String des,
			String imageUrl,
			String url,
			ShareMarker marker,
			boolean isShowSBar,
			String extraParameters,
			String shareTag,
			String shareId,
			String lastUrl)
	{
		ShareContent shareContent = new ShareContent();
		shareContent.setContext(context);
		shareContent.setMarker(marker);
		shareContent.setLogo(R.drawable.ic_launcher, context.getResources().getString(R.string.app_name));
		shareContent.setTitle(title);
		shareContent.setLinkUrl(url);
		
		if (isShowSBar) {
			shareContent.setSummary(des);
		}
		else {
			shareContent.setSummary(des);
		}
		
		// isShowSBar only decides this panel flag, since the summary is des in both branches
		// above.
		shareContent.setShowPanel(isShowSBar);
		
		if (imageUrl != null && !TextUtils.isEmpty(imageUrl) && !imageUrl.endsWith(".gif") && imageUrl.startsWith("http://")) {
			shareContent.setImageUrl(imageUrl);
		}
		else {
			imageUrl = AppConstants.imageUrl+"images/ic_launcher.png";
			shareContent.setImageUrl(imageUrl);
		}
		
		// The same url serves as the link, share and page URL.
		shareContent.setShareUrl(url);
		
		shareContent.setAppName(context.getResources().getString(R.string.app_name));
		shareContent.setPageUrl(url);
		shareContent.setDetail(context.getString(R.string.MyShopActivity_share_des));
		shareContent.setShareTag(shareTag);
		shareContent.setGroupTag(extraParameters);
		shareContent.setHidden(false);
		
		// Only a non-empty shareTag sets the goods share type. Null or "" leaves it unset.
		if (shareTag != null && !shareTag.equals("")) {
			shareContent.setShareType("shareAppGoods");
		}
		shareContent.setExtraOne(shareId);
		shareContent.setExtraTwo(lastUrl);

		return shareContent;
	}
	
	public void configureShare(ShareContent shareContent,
			boolean showWeChat,
			boolean showWeChatMoments,
			boolean showQzone,
			boolean showSinaWeibo)
	{
		// The four flags map in order to options one to four. shareGroupBuy passes false for all
		// of them.
		shareContent.setOptionOne(showWeChat);
		shareContent.setOptionTwo(showWeChatMoments);
		shareContent.setOptionThree(showQzone);
		shareContent.setOptionFour(showSinaWeibo);
		// show is called last so that every setting above is in place before display.
		shareContent.show(context);
	}
	
}
