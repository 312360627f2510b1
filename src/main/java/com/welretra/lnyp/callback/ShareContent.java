/*
 * Collects share parameters in one map under fixed keys such as "title", "text" and "extKey1". The
 * sheet title, the marker and a context are kept in their own fields. Setters only write. Each
 * alias calls the main setter of its key, so a later call under any name replaces an earlier one
 * under another name. show(Context) creates a PlatformListPage, gives it the map, the sheet title
 * and the marker, and shows it. show(String) uses the context stored before through setContext,
 * init or attachContext.
 */
package com.welretra.lnyp.callback;

import android.content.Context;

import java.util.HashMap;

/**
 * What a share sends (title, text, image, links, the goods and extra keys for the share record)
 * and the sheet that sends it: show() opens PlatformListPage with these parameters. Screens fill it
 * under several names for the same parameter; each other name points at the one it stands for.
 */
public class ShareContent {

	/** Told the share's end: 1 when the content was handed on, 0 when the sheet closed without sharing. */
	public interface ShareCallBack extends ShareMarker {
		/**
		 * A ShareCallBack is a ShareMarker, so it can be passed to setShareMarker, setMarker or
		 * setCallback.
		 */
		void callback(int code);
	}

	/**
	 * A key that was never set is absent from the map. The values are Integer, String or Boolean
	 * objects.
	 */
	private final HashMap<String, Object> params = new HashMap<String, Object>();
	/**
	 * Only show(String) reads this field. show(Context) takes its context as an argument.
	 */
	private Context context;
	/**
	 * Handed to the page unchanged, or null when no marker setter was called.
	 */
	private ShareMarker marker;
	/**
	 * Kept outside the map and given to the page as a field of its own.
	 */
	private String shareTitle;
	private ShareParamsCallback textSetter;

	/**
	 * init and attachContext are aliases, and the last of the three calls wins.
	 */
	public void setContext(Context context) { this.context = context; }
	public void init(Context context) { setContext(context); }
	public void attachContext(Context context) { setContext(context); }

	/**
	 * setMarker and setCallback are aliases for this setter.
	 */
	public void setShareMarker(ShareMarker marker) { this.marker = marker; }
	public void setMarker(ShareMarker marker) { setShareMarker(marker); }
	public void setCallback(ShareMarker marker) { setShareMarker(marker); }

	/** Icon and app name the share service shows in its notification. */
	public void setNotification(int icon, String appName) { params.put("notificationIcon", icon); params.put("appName", appName); }
	/**
	 * setLogo, setAppInfo and setAppIcon all write the same two keys, notificationIcon and
	 * appName.
	 */
	public void setLogo(int icon, String appName) { setNotification(icon, appName); }
	public void setAppInfo(int icon, String appName) { setNotification(icon, appName); }
	public void setAppIcon(int icon, String appName) { setNotification(icon, appName); }

	/**
	 * The title key has no alias.
	 */
	public void setTitle(String title) { params.put("title", title); }

	/**
	 * titleUrl is a key of its own, separate from url and siteUrl.
	 */
	public void setTitleUrl(String url) { params.put("titleUrl", url); }
	public void setLinkUrl(String url) { setTitleUrl(url); }
	public void setLink(String url) { setTitleUrl(url); }

	public void setText(String text) { params.put("text", text); }
	public void setSummary(String text) { setText(text); }

	/** The text is the app's fixed share text rather than the screen's own. */
	public void setCustom(boolean custom) { params.put("custom", custom); }
	/**
	 * All six of these setters write the custom key. For example, setHasImage(false) after
	 * setCustom(true) leaves custom false.
	 */
	public void setShowPanel(boolean custom) { setCustom(custom); }
	public void setUseDefaultText(boolean custom) { setCustom(custom); }
	public void setHasImage(boolean custom) { setCustom(custom); }
	public void setTextIsTitle(boolean custom) { setCustom(custom); }
	public void setUseShareMsg(boolean custom) { setCustom(custom); }

	/**
	 * The imageUrl key has no alias.
	 */
	public void setImageUrl(String url) { params.put("imageUrl", url); }

	public void setUrl(String url) { params.put("url", url); }
	public void setShareUrl(String url) { setUrl(url); }
	public void setWebUrl(String url) { setUrl(url); }

	public void setSite(String site) { params.put("site", site); }
	/**
	 * setAppName writes site, not the appName key that setNotification fills.
	 */
	public void setAppName(String site) { setSite(site); }
	public void setSiteName(String site) { setSite(site); }

	public void setSiteUrl(String url) { params.put("siteUrl", url); }
	public void setPageUrl(String url) { setSiteUrl(url); }
	public void setDetailUrl(String url) { setSiteUrl(url); }

	public void setComment(String comment) { params.put("comment", comment); }
	public void setDetail(String comment) { setComment(comment); }
	public void setDescription(String comment) { setComment(comment); }

	/**
	 * setShareTag, setShareId, setId and setProductId all replace the goodsId entry.
	 */
	public void setGoodsId(String id) { params.put("goodsId", id); }
	public void setShareTag(String id) { setGoodsId(id); }
	public void setShareId(String id) { setGoodsId(id); }
	public void setId(String id) { setGoodsId(id); }
	public void setProductId(String id) { setGoodsId(id); }

	/**
	 * The six aliases below include setStoreId and setExtra. A store id and an extra set on the
	 * same object therefore overwrite each other.
	 */
	public void setActId(String id) { params.put("actId", id); }
	public void setGroupTag(String id) { setActId(id); }
	public void setPreview(String id) { setActId(id); }
	public void setExtra(String id) { setActId(id); }
	public void setExtraInfo(String id) { setActId(id); }
	public void setStoreId(String id) { setActId(id); }
	public void setSharePath(String id) { setActId(id); }

	/**
	 * All seven setters here write the same shareGoods flag.
	 */
	public void setShareGoods(boolean shareGoods) { params.put("shareGoods", shareGoods); }
	public void setHidden(boolean shareGoods) { setShareGoods(shareGoods); }
	public void setFlagE(boolean shareGoods) { setShareGoods(shareGoods); }
	public void setAppShare(boolean shareGoods) { setShareGoods(shareGoods); }
	public void setQrCodeEnabled(boolean shareGoods) { setShareGoods(shareGoods); }
	public void setExtraOptionEnabled(boolean shareGoods) { setShareGoods(shareGoods); }
	public void setSilent(boolean shareGoods) { setShareGoods(shareGoods); }

	public void setShareType(String type) { params.put("shareType", type); }
	public void setQrCodeType(String type) { setShareType(type); }

	/**
	 * For example, setPrice("9.90") and then setCouponCode("A") leaves extKey1 as "A".
	 */
	public void setExtKey1(String value) { params.put("extKey1", value); }
	public void setExtraTwo(String value) { setExtKey1(value); }
	public void setCouponCode(String value) { setExtKey1(value); }
	public void setItemId(String value) { setExtKey1(value); }
	public void setMarketingUser(String value) { setExtKey1(value); }
	public void setArticleIds(String value) { setExtKey1(value); }
	public void setPrice(String value) { setExtKey1(value); }

	/**
	 * extKey2 works the same way through its six aliases.
	 */
	public void setExtKey2(String value) { params.put("extKey2", value); }
	public void setExtraOne(String value) { setExtKey2(value); }
	public void setSource(String value) { setExtKey2(value); }
	public void setShareFrom(String value) { setExtKey2(value); }
	public void setTeamGuid(String value) { setExtKey2(value); }
	public void setArticleId(String value) { setExtKey2(value); }
	public void setProductType(String value) { setExtKey2(value); }

	public void setExtValue1(String value) { params.put("extValue1", value); }
	public void setShareStatus(String value) { setExtValue1(value); }

	public void setCopyText(String text) { params.put("copyText", text); }
	public void setMenuTitle(String text) { setCopyText(text); }

	/**
	 * smsShare, mailShare, snsShare and qrShare are four separate flags. setShowWeChat and
	 * setShowWechat both write smsShare.
	 */
	public void setSmsShare(boolean on) { params.put("smsShare", on); }
	public void setShareWeb(boolean on) { setSmsShare(on); }
	public void setFlagA(boolean on) { setSmsShare(on); }
	public void setOptionOne(boolean on) { setSmsShare(on); }
	public void setShowWeChat(boolean on) { setSmsShare(on); }
	public void setShowWechat(boolean on) { setSmsShare(on); }
	public void setWeixinChecked(boolean on) { setSmsShare(on); }
	public void setPlayVideoClick(boolean on) { setSmsShare(on); }

	/**
	 * setShowMoments and setShowWechatMoments write mailShare, not smsShare.
	 */
	public void setMailShare(boolean on) { params.put("mailShare", on); }
	public void setShareSina(boolean on) { setMailShare(on); }
	public void setFlagB(boolean on) { setMailShare(on); }
	public void setOptionTwo(boolean on) { setMailShare(on); }
	public void setShowMoments(boolean on) { setMailShare(on); }
	public void setShowWechatMoments(boolean on) { setMailShare(on); }
	public void setContactChecked(boolean on) { setMailShare(on); }
	public void setShowOptionsMenu(boolean on) { setMailShare(on); }
	public void setHideEditor(boolean on) { setMailShare(on); }

	/**
	 * setShowQq and setShowSms both write snsShare.
	 */
	public void setSnsShare(boolean on) { params.put("snsShare", on); }
	public void setShareTencent(boolean on) { setSnsShare(on); }
	public void setFlagC(boolean on) { setSnsShare(on); }
	public void setOptionThree(boolean on) { setSnsShare(on); }
	public void setShowQq(boolean on) { setSnsShare(on); }
	public void setShowSms(boolean on) { setSnsShare(on); }
	public void setWeixinCircleChecked(boolean on) { setSnsShare(on); }
	public void setShowImmediately(boolean on) { setSnsShare(on); }
	public void setShareOnline(boolean on) { setSnsShare(on); }

	/**
	 * setShowWeibo and setShowMore both write qrShare.
	 */
	public void setQrShare(boolean on) { params.put("qrShare", on); }
	public void setShareWeiXin(boolean on) { setQrShare(on); }
	public void setFlagD(boolean on) { setQrShare(on); }
	public void setOptionFour(boolean on) { setQrShare(on); }
	public void setShowWeibo(boolean on) { setQrShare(on); }
	public void setShowMore(boolean on) { setQrShare(on); }
	public void setSinaChecked(boolean on) { setQrShare(on); }
	public void setShow3dEffect(boolean on) { setQrShare(on); }
	public void setShareOneKey(boolean on) { setQrShare(on); }

	/** Title of the share sheet. */
	public void setShareTitle(String title) { this.shareTitle = title; }
	/**
	 * Both aliases replace the field that show passes to the page.
	 */
	public void setDialogTitle(String title) { setShareTitle(title); }
	public void setShareToText(String title) { setShareTitle(title); }

	/** Lets a screen change the text per platform (ShareTextSetter: Twitter), which this sheet does not list. */
	public void setTextSetter(ShareParamsCallback textSetter) { this.textSetter = textSetter; }

	/** Opens the share sheet over the given screen. */
	public void show(Context context) {
		// Each call builds a new page, so every show opens a sheet of its own.
		PlatformListPage page = new PlatformListPage();
		// The page gets this same map, not a copy, so setters called after show change what the
		// page reads.
		page.params = params;
		page.shareTitle = shareTitle;
		page.marker = marker;
		page.show(context);
	}

	/**
	 * An alias of show(Context).
	 */
	public void share(Context context) { show(context); }

	/** Opens the sheet, titled title, over the context set before. */
	public void show(String title) {
		// The title set here also stays for later show(Context) calls.
		setShareTitle(title);
		// Uses the stored context, which is null unless one was set before.
		show(context);
	}
}
