/*
 * Serves as the common parent for the app's screens. onCreate sets up one image loader for the
 * whole process, held in static fields, and records the short class name, which onResume and
 * onPause report as the analytics page name. Launches through startActivity and
 * startActivityForResult add a slide transition. Helpers check and sort server JSON replies,
 * assemble and show share content, and reuse Toast instances. checkResult, buildShareParams and
 * applyShareOptions read the context field, which this class leaves null, so subclasses assign it
 * in onCreate before using them.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.welretra.lnyp.R;
import com.welretra.lnyp.callback.ShareContent;
import com.welretra.lnyp.callback.ShareMarker;
import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.ViewRecycler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	
	/**
	 * Static, so the display options and the loader are shared by every activity in the process
	 * and are built only by the first onCreate that finds them null.
	 */
	public static DisplayImageOptions imageOptions;
	public static ImageLoader imageLoader;

	/**
	 * Set in onCreate from the component name and used as the analytics page name in onResume and
	 * onPause.
	 */
	protected String shortClassName;
	public String sortKey="";
	protected Context context = null;
	protected Toast tipToast;
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initImageLoader();
		shortClassName=this.getComponentName().getShortClassName();
		Log.d("openActivity",shortClassName);
	};

	/**
	 * Private, so a subclass method with the same name does not override it, and this version
	 * still runs through super.onCreate. Any exception during setup is printed and swallowed, and
	 * the static fields keep whatever values were reached.
	 */
	private void initImageLoader() {
		try {
			ImageLoaderConfiguration config = null;
			if (imageOptions == null) {
				ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
						this).defaultDisplayImageOptions(imageOptions)
						.writeDebugLogs();
				// Images are cached in memory and on disk, decoded as RGB_565 and scaled exactly
				// to the target view. The default drawable is shown while loading, for empty URIs
				// and on failure.
				imageOptions = new DisplayImageOptions.Builder()

						.cacheInMemory(true)
						.displayer(new SimpleBitmapDisplayer())
						.imageScaleType(ImageScaleType.EXACTLY)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.showImageOnLoading(R.drawable.ic_load_default)
						.showImageForEmptyUri(R.drawable.ic_load_default)
						.showImageOnFail(R.drawable.ic_load_default)
						.cacheOnDisk(true)
						.considerExifParams(true)
						.build();
				config = builder.build();
			}

			if (imageLoader == null) {

				imageLoader = ImageLoader.getInstance();
				imageLoader.init(config);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void startActivity(Intent intent) {
		super.startActivity(intent);

		// The transition has to follow the start call directly to apply to this launch.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	protected void initTopBar() {

	}

	public void finishSelf() {
		finish();
	}


	@Override
	public void onClick(View v) {
		// do nothing ...
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (imageLoader != null
				&& !imageLoader.isInited()) {
			imageLoader.resume();
		}
		// The page start here and the page end in onPause must stay paired under the same
		// shortClassName.
		MobclickAgent.onPageStart(shortClassName); 
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageLoader != null
				&& !imageLoader.isInited()) {
			imageLoader.destroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (imageLoader != null
				&& !imageLoader.isInited()) {
			imageLoader.pause();
		}
		MobclickAgent.onPageEnd(shortClassName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (imageLoader != null
				&& !imageLoader.isInited()) {
			imageLoader.stop();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	protected void recycleView(View imgView) {
		ViewRecycler.recycleView(imgView);
	}

	/**
	 * 根据返回结果判断是否成功
	 */
	protected Boolean checkResult(JSONObject result, boolean dataNotNull,
			boolean friendTip) {
		// Returns false when ResultCode is not "1000", or when dataNotNull is set and Data is the
		// text "null" or at most six characters. For example, Data "[]" (length 2) fails only when
		// dataNotNull is true. A missing key or a null result throws and yields false with no
		// toast. When friendTip is set, a failed check shows the server Message as a toast.
		try {
			if (!result.getString("ResultCode").equals("1000") || (((result.getString("Data").equalsIgnoreCase("null")) || result
							.getString("Data").length()<=6) && dataNotNull)) {
				if (friendTip){
					Toast.makeText(this.context, result.getString("Message"),
							Toast.LENGTH_SHORT).show();
				}
				return false;
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
	/**
	 * Sorts elements as strings: each one is read as text, ordered by sortComparator, then parsed
	 * again into a new JSONObject. sortKey is assigned before the sort starts. Any failure is
	 * swallowed and the array built so far is returned, so a non-object element gives a shorter or
	 * empty result.
	 */
	protected JSONArray sortJsonArray(JSONArray temp,String key) {
		JSONArray array = new JSONArray();
		try {
			sortKey=key;
			
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < temp.length(); i++) {
				list.add(temp.getString(i));
			}
			Collections.sort(list, sortComparator);
			for (int i = 0; i < list.size(); i++) {
				JSONObject obj = new JSONObject(list.get(i));
				array.put(obj);
			}
		} catch (Exception e) {
		}
		return array;
	}
    /**
     * Created when the activity is constructed and given a reference to this activity; the same
     * instance serves every sortJsonArray call.
     */
    Comparator<String> sortComparator = new JsonKeyComparator(
			BaseActivity.this);
    
    
    /**
     * Fills a ShareContent from the arguments. The text is a fixed resource string when isCustom
     * is set, otherwise des. The share type is set to "shareAppGoods" only when goodsID is
     * non-empty, and setShareGoods is always false.
     */
    public ShareContent buildShareParams(String title,String des,String imageUrl,String url,ShareMarker mShareMark,boolean isCustom,String actid,String goodsID,String extkey1,String extVal1,String extkey2){
    	ShareContent mShare= new ShareContent();
		mShare.setContext(context);
		mShare.setShareMarker(mShareMark);
		mShare.setNotification(R.drawable.ic_launcher, getResources().getString(R.string.app_name));
		mShare.setTitle(title);
		mShare.setTitleUrl(url);
		
		if(isCustom){
			mShare.setText(getString(R.string.myshop_share_text));
		}else{
			mShare.setText(des);
		}
		
		mShare.setCustom(isCustom);
		// A null, empty or .gif URL falls back to the launcher icon under AppConstants.imageUrl;
		// for example, "a/b.gif" becomes imageUrl + "images/ic_launcher.png".
		if (imageUrl!=null&&!TextUtils.isEmpty(imageUrl)&&!imageUrl.endsWith(".gif")) {
			mShare.setImageUrl(imageUrl);
		}else {
			mShare.setImageUrl(AppConstants.imageUrl + "images/ic_launcher.png");
		}
		mShare.setUrl(url);
		mShare.setSite(getResources().getString(R.string.app_name));
		mShare.setSiteUrl(url);
		mShare.setComment(getString(R.string.MyShopActivity_share_des));
		
		mShare.setGoodsId(goodsID);
		mShare.setActId(actid);
		mShare.setShareGoods(false);
		
		if(goodsID!=null&&!goodsID.equals("")){
			mShare.setShareType("shareAppGoods");
		}
		
		
		mShare.setExtKey2(extkey2);
		mShare.setExtKey1(extkey1);
		mShare.setExtValue1(extVal1);
		return mShare;
    }
    
    /**
     * Sets the four channel flags, then shows the share UI with the context field, which must
     * already be assigned.
     */
    public void applyShareOptions(ShareContent share,boolean mSmsIsShare,boolean mMailIsShare,boolean mSnsIsShare,boolean mQrIsShare){
    	share.setSmsShare(mSmsIsShare);
		share.setMailShare(mMailIsShare);
		share.setSnsShare(mSnsIsShare);
		share.setQrShare(mQrIsShare);
		share.show(context);
    }
    
    
	/**
	 * One Toast, built on the application context and reused, so rapid calls replace its text
	 * rather than queueing new toasts.
	 */
	private Toast toast = null;

	public void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}
	/**
	 * Uses the same reuse pattern as showToast but is tied to this activity, and it resets the
	 * duration on each call.
	 */
	public void showTip(String msg){
		if (tipToast == null) {
			tipToast = Toast.makeText(this,msg, Toast.LENGTH_SHORT);
			tipToast.show();
		}else{
			tipToast.setText(msg);
			tipToast.setDuration(Toast.LENGTH_SHORT);
			tipToast.show();
		}
	}
	/**
	 * Unchecked cast: T is inferred from the assignment target, so a mismatched view type fails
	 * with ClassCastException where the result is used.
	 */
	protected <T extends View> T findView(int id){
		return (T) findViewById(id);
	}
}
