/*
 * Collects a product review with three star ratings, a text comment and optional images picked
 * through the base select activity. Product details come from the JSON string in the "weidain_xml"
 * extra. On submit the text and goods id are validated first. If images are selected, a
 * MultiDownloader uploads them. Otherwise uploadImages posts an AddCommentTask with the goods id,
 * text, three scores and an image list. When failFiles lists failures, a TipDialog asks whether to
 * post anyway. handleResult reads the server reply and closes the screen on code "1000". The
 * activity, its handler, uploadTask and pendingImages are shared by the dialog and upload listener
 * classes built with this activity.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.image.select.BaseSelectActivity;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.AddCommentTask;
import com.welretra.lnyp.util.MultiDownloader;
import com.welretra.lnyp.util.TipDialog;
import com.welretra.lnyp.util.ToastUtil;

import java.util.List;

import org.json.JSONArray;

/***
 * 多图片发表评论
 * 
 *
 */
@SuppressLint("HandlerLeak")
public class ActAppraise2 extends BaseSelectActivity implements RatingBar.OnRatingBarChangeListener {
	private LinearLayout		backLayout;					// 返回键
	private TextView			titleView;					// 标题栏
	private RatingBar			speedRating;
	private RatingBar			qualityRating;
	private RatingBar			attitudeRating;
	TextView					editCount;					// 剩余字数
	EditText					appraiseContent;				// 评价内容
	public JSONObject			goodsInfo;
	AddCommentTask				uploadTask;
	String						goodsId;
	private String				appraiseText;
	private String				specs;									// 商品规格
	private String				price;									// 价格
	private String				imageUrl;
	private MultiDownloader		imageUploader;						// 图片上传器
	/**
	 * One handler serves LoadingManager, the MultiDownloader and the AddCommentTask.
	 */
	Handler						handler					= new AppraiseHandler(this);
	/**
	 * Accumulates uploaded image entries, each followed by one separator character; submit strips
	 * the last separator and starts a fresh buffer.
	 */
	StringBuffer				pendingImages			= new StringBuffer();
	/**
	 * The three scores hold whole stars cut from the RatingBar values and stay 0 until a bar is
	 * changed.
	 */
	int							speedScore				= 0;	// 物流服务分数
	int							qualityScore			= 0;	// 质量分数
	int							attitudeScore			= 0;	// 态度分数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = SkinManager.getInstance().applySkin(this, R.layout.layout_appraise, SkinManager.currentSkin);
		setContentView(view);
		context = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initViews();
	}

	/**
	 * Builds the image list from pendingImages and passes it to uploadImages together with the
	 * failure list. The buffer is then swapped for a new empty one, so the next submission does
	 * not reuse old entries.
	 */
	protected void submit(String failFiles) {

		// An empty buffer sends an empty image list; deleting the last character of an empty
		// buffer would throw.
		if (pendingImages.length() == 0) {
			
		    uploadImages(appraiseText, "", failFiles);
		} else {
			// Removes the separator after the last entry, so a buffer of "a;b;" becomes "a;b".
			pendingImages.deleteCharAt(pendingImages.length() - 1);
			String fileList = pendingImages.toString();

			uploadImages(appraiseText, fileList, failFiles);
		}
		pendingImages = null;
		pendingImages = new StringBuffer();
	}

	/**
	 * 加载控件
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_top_title);// 标题
		backLayout = (LinearLayout) findViewById(R.id.ll_back);// 返回键

		backLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);

		titleView.setText(getString(R.string.GoodsDetailActivity_comment));
		backLayout.setOnClickListener(this);
		initContent();

	}

	/** 取消全部任务 **/
	final void cancelRequests() {

		// Cancels work in order: hide the loading dialog, drop the uploader and its results, then
		// cancel the comment task and null it so a later submit can create a new one.
		LoadingManager.dismiss();
		stopImageUpload();
		if (uploadTask != null) {
			uploadTask.cancel(true);
			uploadTask = null;
		}
	}

	void handleResult(JSONObject obj) {
		try {
			Log.e("JSONObject", "JSONObject====" + obj);
			String ResultCode = obj.getString("ResultCode");
			String resultMsg = obj.getString("Message");

			// "1000" is the success code: the server message is shown and the screen closes; any
			// other code shows the message with the code appended.
			if (TextUtils.equals(ResultCode, "1000")) {
	            Log.e("JSONObject", "obj====" + obj);
				ToastUtil.show(context, resultMsg);
				finish();
			} else {
				ToastUtil.show(context, resultMsg + ResultCode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 加载评论视图
	 */
	@SuppressWarnings("unchecked")
	private void initContent() {
		// The grid is registered with the base select activity, which shows the picked images in
		// it.
		this.setSelectGridView((GridView) findViewById(R.id.select_grid));
		speedRating = (RatingBar) findViewById(R.id.speed_rating);
		qualityRating = (RatingBar) findViewById(R.id.quality_rating);
		attitudeRating = (RatingBar) findViewById(R.id.attitude_rating);
		speedRating.setOnRatingBarChangeListener(this);
		qualityRating.setOnRatingBarChangeListener(this);
		attitudeRating.setOnRatingBarChangeListener(this);

		appraiseContent = (EditText) findViewById(R.id.appraise_content);// 评价内容

		appraiseContent.addTextChangedListener(new AppraiseTextWatcher(this));
		editCount = (TextView) findViewById(R.id.edit_count);
		editCount.setText("还可以输入500个字符。");
		try {
			// Any parse or lookup exception is swallowed and leaves the product fields null; a
			// null goodsId later stops submit with a toast.
			goodsInfo = JSON.parseObject(getIntent().getStringExtra("weidain_xml"));
			Log.e("getIntent", "JSON=====" + goodsInfo);
			if (goodsInfo != null) {
				specs = goodsInfo.getString("specs");
				price = goodsInfo.getString("productPrice");
				imageUrl = goodsInfo.getString("productImage_300_300");// 手机预览
				goodsId = goodsInfo.getString("id");
				((TextView) findViewById(R.id.title)).setText(specs);
				((TextView) findViewById(R.id.price)).setText(getString(R.string.common_money_unit) + price);
				imageLoader.displayImage(imageUrl, (ImageView) findViewById(R.id.http_image));
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.submit_btn:
				Log.e("onClick", "mItems================" + selectedImages);
				// Validation runs in a fixed order: empty text first, then a missing goods id, and
				// only then the loading dialog and upload start.
				appraiseText = appraiseContent.getText().toString().trim();

				if (TextUtils.isEmpty(appraiseText)) {
					ToastUtil.show(ActAppraise2.this, "评论内容未填写");
				} else if (TextUtils.isEmpty(goodsId)) {
					ToastUtil.show(ActAppraise2.this, "商品ID错误，请与管理员联系" + goodsId);
				} else {
					LoadingManager.start(this, handler);
					// With images selected they are uploaded first; otherwise the comment is
					// posted straight away with an empty image list and no failures.
					if (selectedImages.size() > 0 && selectedImages != null) {
						startImageUpload(selectedImages, appraiseText);
					} else {
						uploadImages(appraiseText, "", null);
					}
				}
				break;
			case R.id.ll_back:
				finishSelf();
				break;
			default:
				break;
		}

	}

	/**
	 * 上传选中的图片
	 * 
	 * @param uriList
	 * @param commentText
	 */
	private void startImageUpload(List<String> uriList, String commentText) {
		// The uploader gets the shared handler and a callback bound to this activity, and startAll
		// begins every upload in uriList.
		imageUploader = new MultiDownloader(context, handler, uriList, new UploadImagesCallback(this));
		imageUploader.startAll();
	}

	/** 停止上传 **/
	final void stopImageUpload() {
		if (imageUploader != null) {
			// Results are cleared before the reference is dropped.
			imageUploader.clearResults();
			imageUploader = null;
		}
	}

	/**
	 * 图片上传完成后提交评论
	 * 
	 * @param commentText
	 * @param MD5
	 * @param failFiles
	 */
	private void uploadImages(String commentText, String MD5, String failFiles) {

		// failFiles is read as a JSON array, and its length is the failure count. Null or empty
		// text counts as 0 failures, and text that cannot be parsed is logged and also counts as
		// 0.
		int failCount = 0;
		try {
			if (!TextUtils.isEmpty(failFiles)) {
				JSONArray jsonObject = new JSONArray(failFiles);
				failCount = jsonObject.length();
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		if (failCount == 0) {
			// A non-null uploadTask means a post is already in flight, so repeated calls post
			// nothing until cancelRequests clears it.
			if (uploadTask == null) {
				LoadingManager.start(this, handler);
				uploadTask = new AddCommentTask(this, handler);
				Log.i("uploadImages", "fileList==================：" + MD5);
				
				// The task parameters are, in order: goods id, text, speed, quality and attitude
				// scores, then the image list. Ratings of 4, 5 and 3 stars become "4", "5" and
				// "3".
				String[] account = { goodsId, commentText, String.valueOf(speedScore), String.valueOf(qualityScore),
						String.valueOf(attitudeScore), MD5 };
				uploadTask.execute(account);
			}
		} else {
			// On any failure the comment is not posted yet; the positive button's listener gets
			// the image list and text to continue, and the negative one gets the dialog to
			// dismiss.
			TipDialog dialog = new TipDialog(this.context);
			dialog.setContent2Visibility(View.GONE);
			dialog.setContent1Text("部分图片上传失败，是否继续发布?");
			dialog.setNegativeClickListener(new AppraiseDismissListener(this, dialog));
			dialog.setPositiveClickListener(new UploadClickListener(this, MD5, commentText, dialog));
			dialog.show();
			Log.e("uploadImages", "==============failCount====" + failCount);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 8 with RESULT_OK is handled: the picked paths from "select_result"
		// replace the selection, and the grid adapter is refreshed with them.
		if (requestCode == 8 && resultCode == RESULT_OK) {
			selectedImages = data.getStringArrayListExtra("select_result");
			selectAdapter.setPaths(selectedImages);

			StringBuilder sb = new StringBuilder();
			for (String url : selectedImages) {
				sb.append(url).append("\n");
			}
			Log.e("onActivityResult", "StringBuilder===  " + sb.toString());
		}
	}

	@Override
	public void onRatingChanged(RatingBar id, float rating, boolean fromUser) {
		// The cast truncates the rating, so 3.5 stars becomes 3.
		int mScore = (int) rating;
		switch (id.getId()) {
			case R.id.speed_rating:
				speedScore = mScore;
				break;
			case R.id.attitude_rating:
				attitudeScore = mScore;
				break;
			case R.id.quality_rating:
				qualityScore = mScore;
				break;
			default:
				break;
		}
	}

}
