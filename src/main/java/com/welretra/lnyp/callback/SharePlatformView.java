/*
 * Builds the share panel from the dialog_share layout, tags each platform icon with its ShareSDK
 * Platform and handles taps on those icons. A tap reads the parameters given through setShareData
 * and rewrites the share text to suit the chosen platform. It then either opens the SMS app
 * directly or passes the platform to the parent page's onPlatformSelected. handleShareResult takes
 * a server reply that carries a share link, stores the link in the parameters and continues along
 * the same path. ShareHandler calls handleShareResult and clears the two task fields held here.
 * setShareData and setParent must both run before any icon tap, because onClick uses both.
 */
package com.welretra.lnyp.callback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.friends.Yixin;

import com.welretra.lnyp.R;
import com.welretra.lnyp.task.GetIntegralListTask;
import com.welretra.lnyp.task.ShareProductWithTypeTask;
import com.welretra.lnyp.util.UpdateState;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SharePlatformView extends LinearLayout implements Callback, OnClickListener {

	static String TAG = "MySharePlatformView";
	
	/**
	 * Holds keys such as text, url, imageUrl, title and phone; it is the caller's own map, and
	 * appendShareText and handleShareResult edit it in place.
	 */
	private HashMap<String, Object> shareParams;
	private boolean pendingShare;
	private PlatformListPage parentPage;
	private Spinner spinner = null;
	/**
	 * This is the view handed to onPlatformSelected when a share continues after the server reply.
	 */
	View shareTargetView = null;
	boolean showShareCredit = true;
	
	boolean shareOrder;

	/**
	 * ShareHandler sets requestTask to null on messages 60 and 61, and it cancels and clears
	 * asyncTask after every message.
	 */
	GetIntegralListTask requestTask = null;
	ShareProductWithTypeTask asyncTask = null;

	/**
	 * Holds the platform of the last tapped icon; handleShareResult reuses it, so a tap must come
	 * before any server reply.
	 */
	Platform platform = null;

	private UpdateState updateState = null;

	private Button preButton, editButton, delButton,copyInfoButton;
	TextView titleView;
	private String rebate = null;
	private PopupWindow popupWindow = null;
	// 微博、微信好友、微信朋友圈、QQ好友、QQ空间等
	ImageView weiboIcon, wechatIcon, wechatMomentsIcon, qzoneIcon;
	ImageView doubanIcon, smsIcon, qqIcon;
	ImageView yixinIcon, tencentWeiboIcon, renrenIcon;
	
	boolean hideCopyInfo, hidePreButton, hideEditButton, hideDelButton;
	boolean hideWechatMoments,hideQzone;

	/**
	 * Made with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that builds this view.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ShareHandler(this);

	
	public void setShareOrder(boolean paramBoolean) {
		this.shareOrder = paramBoolean;
	}

	public void setShowShareCredit(boolean paramBoolean) {
		this.showShareCredit = paramBoolean;
	}

	public SharePlatformView(Context paramContext) {
		super(paramContext);
		initViews(paramContext);
	}

	public void setTvShareTitle(String title) {
		this.titleView.setText(title);
	}

	public void setRebate(String paramString) {
		this.rebate = paramString;
	}
	
	public void setWechatMovmentHidden(boolean hideWechatMoments){
		this.hideWechatMoments = hideWechatMoments;
	}
	
	public void setQzoneHidden(boolean hideQzone){
		this.hideQzone = hideQzone;
	}

	public void initViews(Context paramContext) {
		// ShareSDK is initialised before any of the getPlatform lookups below.
		ShareSDK.initSDK(paramContext);
		
		// With this view as root and attachToRoot set to true, inflate returns this layout, so the
		// findViewById calls search its new children.
		View view = LayoutInflater.from(paramContext).inflate(
				R.layout.dialog_share, this, true);
		
		titleView = (TextView) view.findViewById(R.id.tv_share_window_title);
		

		// Each icon keeps its Platform as its view tag, and onClick reads the tag back to find out
		// which platform was tapped.
		Platform item1 = ShareSDK.getPlatform(paramContext, SinaWeibo.NAME);
		weiboIcon = (ImageView) view.findViewById(R.id.ll_share_xl);
		weiboIcon.setTag(item1);
		weiboIcon.setOnClickListener(this);

		Platform item2 = ShareSDK.getPlatform(paramContext, Douban.NAME);
		doubanIcon = (ImageView) view.findViewById(R.id.ll_share_douban);
		doubanIcon.setTag(item2);
		doubanIcon.setOnClickListener(this);

		Platform qzone = ShareSDK.getPlatform(paramContext, QZone.NAME);
		qzoneIcon = (ImageView) view.findViewById(R.id.ll_share_qqkj);
		qzoneIcon.setTag(qzone);
		qzoneIcon.setOnClickListener(this);

		Platform wec = ShareSDK.getPlatform(paramContext, Wechat.NAME);
		wechatIcon = (ImageView) view.findViewById(R.id.ll_share_wx_f);
		wechatIcon.setTag(wec);
		wechatIcon.setOnClickListener(this);
		
		Platform wecq = ShareSDK.getPlatform(paramContext, WechatMoments.NAME);
		wechatMomentsIcon = (ImageView) view.findViewById(R.id.ll_share_wx_q);
		wechatMomentsIcon.setTag(wecq);
		wechatMomentsIcon.setOnClickListener(this);

		Platform sms = ShareSDK.getPlatform(paramContext, ShortMessage.NAME);
		smsIcon = (ImageView) view.findViewById(R.id.ll_share_sms);
		smsIcon.setTag(sms);
		smsIcon.setOnClickListener(this);
		
		Platform qq = ShareSDK.getPlatform(paramContext, QQ.NAME);
		qqIcon = (ImageView) view.findViewById(R.id.ll_share_qq);
		qqIcon.setTag(qq);
		qqIcon.setOnClickListener(this);
		
		Platform yixin = ShareSDK.getPlatform(paramContext, Yixin.NAME);
		yixinIcon = (ImageView) view.findViewById(R.id.ll_share_yixin);
		yixinIcon.setTag(yixin);
		yixinIcon.setOnClickListener(this);
		
		Platform tencentWeibo = ShareSDK.getPlatform(paramContext,TencentWeibo.NAME);
		tencentWeiboIcon = (ImageView) view.findViewById(R.id.ll_share_qweibo);
		tencentWeiboIcon.setTag(tencentWeibo);
		tencentWeiboIcon.setOnClickListener(this);
		
		Platform renren = ShareSDK.getPlatform(paramContext,Renren.NAME);
		renrenIcon = (ImageView) view.findViewById(R.id.ll_share_renren);
		renrenIcon.setTag(renren);
		renrenIcon.setOnClickListener(this);
	}
	
	public void setBtnCopyInfoHidden(boolean hide)
	{
		hideCopyInfo = hide;
		// Only true hides the button at once; false records the flag but leaves the current
		// visibility as it is.
		if(hide)
			hideCopyInfoButton();
	}
	
	public void setBtnPreHidden(boolean hide)
	{
		hidePreButton = hide;
		if(hide)
			hidePreButton();
	}
	
	public void setBtnEditHidden(boolean hide)
	{
		hideEditButton = hide;
		if(hide)
			hideEditButton();
	}
	
	public void setBtnDelHidden(boolean hide)
	{
		hideDelButton = hide;
		if(hide)
			hideDelButton();
	}

	@Override
	public void onClick(View v) {
		
		// These logs read shareParams, so setShareData must have run before any tap.
		Log.i(TAG, "text=" + (String)shareParams.get("text"));
		Log.i(TAG, "url=" + (String)shareParams.get("url"));
		Log.i(TAG, "imageUrl=" + (String)shareParams.get("imageUrl"));
		Log.i(TAG, "title=" + (String)shareParams.get("title"));
			
		 platform = (Platform) v.getTag();
		
		// Rewrites the text for this platform before the SMS branch or the platform branch reads
		// it.
		appendShareText(platform);
		
		String name = platform.getName();
		// SMS skips the platform share: an ACTION_SENDTO intent with an smsto: URI, addressed to
		// phone when the map has one, sends the rewritten text as sms_body, and the page then
		// finishes.
		if(name != null && name.equals("ShortMessage")) {
			Uri uri = Uri.parse("smsto:"); 
		    if (shareParams.containsKey("phone"))
		    	uri = Uri.parse("smsto:" + (String) shareParams.get("phone")); 
		    Intent it = new Intent(Intent.ACTION_SENDTO, uri); 
		    it.putExtra("sms_body", (String) shareParams.get("text")); 
		    parentPage.getContext().startActivity(it);
		    parentPage.finish();
		    return;
		}
		
		// A one-element list carries the tapped platform to the parent page, which starts the
		// share.
		ArrayList<Object> list = new ArrayList<Object>(1);
		list.add(platform);
		parentPage.onPlatformSelected(v, list);

	}

	

	@Override
	public boolean handleMessage(Message paramMessage) {
		// This Handler.Callback hook handles nothing; returning false leaves each message to the
		// handler's own handleMessage.
		return false;
	}

	public void setShareData(HashMap<String, Object> paramHashMap,
			boolean pendingShare) {
		this.shareParams = paramHashMap;
		this.pendingShare = pendingShare;
	}

	public void setParent(PlatformListPage paramPlatformListPage) {
		this.parentPage = paramPlatformListPage;
	}

	public void hideCopyInfoButton() {
		this.copyInfoButton.setVisibility(View.GONE);
	}

	public void hideEditButton() {
		this.editButton.setVisibility(View.GONE);
	}

	public void hidePreButton() {
		this.preButton.setVisibility(View.GONE);
	}

	public void hideDelButton() {
		this.delButton.setVisibility(View.GONE);
	}
	
	/**
	 * Applies only the flags that are already set; a flag set after this call hides nothing until
	 * this method runs again.
	 */
	public void hideShareIcons() {
		if(hideWechatMoments)
			this.wechatMomentsIcon.setVisibility(View.GONE);
		if(hideQzone)
			this.qzoneIcon.setVisibility(View.GONE);
	}


	// Handles the server reply carrying the share link, then continues the share
	void handleShareResult(String result) {
		// Expects JSON such as {"ResultCode":"1000","Data":link}. Any other code, a missing key or
		// a parse failure shows the task-error toast instead.
		try {

			JSONObject localJSONObject = new JSONObject(result);
			String code = localJSONObject.getString("ResultCode");

			if (code.equals("1000")) {

				String url = localJSONObject.getString("Data");

				// The same link goes into titleUrl, url and siteUrl; removing url first gives the
				// same result as the put alone, because put replaces the value.
				shareParams.remove("url");
				shareParams.put("titleUrl", url);
				shareParams.put("url", url);
				shareParams.put("siteUrl", url);
				Log.i(TAG, "share url=" + (String)shareParams.get("url"));

				// The text is rewritten again so that the platform-specific text picks up the new
				// url.
				appendShareText(platform);

				String name = platform.getName();
				// Same SMS path as in onClick: it builds an SMS intent with the rewritten text and
				// finishes the page instead of sharing through the platform.
				if(name != null && name.equals("ShortMessage")) {
					Uri uri = Uri.parse("smsto:"); 
				    if (shareParams.containsKey("phone"))
				    	uri = Uri.parse("smsto:" + (String) shareParams.get("phone")); 
				    Intent it = new Intent(Intent.ACTION_SENDTO, uri); 
				    it.putExtra("sms_body", (String) shareParams.get("text")); 
				    parentPage.getContext().startActivity(it);
				    parentPage.finish();
				    return;
				}
				
				ArrayList<Object> list = new ArrayList<Object>(1);
				list.add(platform);
				parentPage.onPlatformSelected(shareTargetView, list);
			} else {
				Toast.makeText(
						parentPage.getContext(),
						parentPage.getContext().getString(
								R.string.MyShopActivity_task_error),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(
					parentPage.getContext(),
					parentPage.getContext().getString(
							R.string.MyShopActivity_task_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Edits the text entry in place according to the platform name. Renren gets title, a space,
	 * then text; SMS gets title, text and url on separate lines. Douban, Sina Weibo and Tencent
	 * Weibo get title, url and text on separate lines, and other platforms keep their text. For
	 * example, with title "Sale" and text "50% off", Renren's text becomes "Sale 50% off". A
	 * missing key is joined in as the string "null".
	 */
	private void appendShareText(Platform platform) {
		String paramText = platform.getName();
		String localObject = null;
		if (paramText != null) {
			if(paramText.equals(Renren.NAME))
			{
				localObject = (String)shareParams.get("title")+" "+(String)shareParams.get("text");
				shareParams.remove("text");
				shareParams.put("text", localObject);
			}
			else if(paramText.equals(ShortMessage.NAME))
			{
				localObject = (String)shareParams.get("title")+"\n"+(String)shareParams.get("text")+"\n"+(String)shareParams.get("url");
				shareParams.remove("text");
				shareParams.put("text", localObject);
			}
			else if(paramText.equals(Douban.NAME)||paramText.equals(SinaWeibo.NAME)||paramText.equals(TencentWeibo.NAME))
			{
				localObject = (String)shareParams.get("title")+"\n"+(String)shareParams.get("url")+"\n"+(String)shareParams.get("text");
				shareParams.remove("text");
				shareParams.put("text", localObject);
			}

		}

		
	
	}
}
