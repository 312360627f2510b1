/*
 * Lets a merchant edit their shop: its name, region, notice, background choice and a small set of
 * personal labels. onCreate inflates the skinned layout, wires the views and adapters, then starts
 * GetBackgroundInfoTask with the shared handler. The address field cannot be typed into; it opens
 * a region picker whose three chosen values come back through show2. Saving gathers the selected
 * background id, the labels joined with '|' and the trimmed text fields, and passes them to
 * BackgroundSaveTask. Each task field also serves as a busy flag: it is non-null while a request
 * is running, and initImageLoader cancels both tasks and clears the fields.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.BgPickerAdapter;
import com.welretra.lnyp.adapter.MyLabelAdapter;
import com.welretra.lnyp.adapter.ServerLabelAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.dialog.TipDialog;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.BackgroundSaveTask;
import com.welretra.lnyp.task.GetBackgroundInfoTask;
import com.welretra.lnyp.ui.widget.OptionPickerDialog;
import com.welretra.lnyp.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 商家编辑
 */
public class EditshopActivity extends BaseActivity implements TextOutput {

	/**
	 * Server id of the shop; it stays 0 until fillShopInfo reads "Id" from the response.
	 */
	private int shopId = 0;
	@SuppressLint("HandlerLeak")
	private Handler handler = new EditshopHandler(this);
	private GridView shopBackgroundGrid;
	private EditText shopNameInput;
	private EditText shopAddressInput;
	private EditText shopNoticeInput;
	private EditText personalityLabelInput;
	private Button pasteLabelButton;
	private Button saveButton;

	/**
	 * Trimmed name captured in submitShop; saveShopNameLocally writes this value, so it only holds
	 * real data after a submit has set it.
	 */
	private String shopName;
	private TextView editLabelText;
	private GridView myLabelGrid;
	private GridView serverLabelGrid;
	/**
	 * Region parts come either from the server JSON or from the picker via show2, and are sent as
	 * the last three save parameters.
	 */
	private String storeProvince;
	private String storeCity;
	private String storeArea;

	/**
	 * Non-null while a load or save is in flight; the null checks in requestShopInfo and
	 * submitShop stop a second request, and initImageLoader resets them.
	 */
	GetBackgroundInfoTask shopInfoTask;
	BackgroundSaveTask saveShopTask;

	BgPickerAdapter backgroundAdapter;
	ServerLabelAdapter serverLabelAdapter;
	MyLabelAdapter myLabelAdapter;

	/**
	 * Backing data handed to the adapters in initViews.
	 */
	JSONArray backgroundList = new JSONArray();
	JSONObject shopJson = new JSONObject();
	JSONArray serverLabels = new JSONArray();
	/**
	 * Reassigned from myLabelAdapter.getLabels() before each add or save, so it follows whatever
	 * the adapter currently holds.
	 */
	private JSONArray myLabels = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance().applySkin(this, R.layout.activity_editshop,
				SkinManager.currentSkin));
		context = this;

		// initViews must run first, because bindAddressListeners uses shopAddressInput and the
		// loaded shop data is written into the inputs it finds.
		initViews();
		initData();
		bindAddressListeners();
	}

	private void bindAddressListeners() {
		// Both focus and click listeners are attached, since the field takes no typed input
		// (TYPE_NULL in initViews).
		shopAddressInput.setOnFocusChangeListener(new EditshopFocusListener(
				this));
		shopAddressInput.setOnClickListener(new EditshopClickListener(this));
	}

	/**
	 * The throwaway TextView is passed to the dialog as its target, and EditshopPickerListener
	 * receives the chosen region.
	 */
	final void showAreaPicker() {
		new OptionPickerDialog(this, "请选择所属地区", "请选择所属地区",
				new EditshopPickerListener(this), new TextView(this)).show();
	}

	@Override
	public void show2(CharSequence... args) {
		storeProvince = (String) args[0];
		storeCity = (String) args[1];
		storeArea = (String) args[2];
		shopAddressInput.setText(args[0] + "-" + args[1] + "-" + args[2]);
	}

	private void initData() {
		requestShopInfo();
	}

	private void requestShopInfo() {
		// Skips the request while a previous load is still held.
		if (shopInfoTask == null) {
			LoadingManager.start(context, handler);
			shopInfoTask = new GetBackgroundInfoTask(context, handler);
			shopInfoTask.execute();
		}
	}

	/**
	 * Cancels any running load or save task and nulls the fields so nothing keeps running; called
	 * from onDestroy and onBackPressed.
	 */
	protected void initImageLoader() {
		if (shopInfoTask != null) {
			shopInfoTask.cancel(true);
			shopInfoTask = null;
		}
		if (saveShopTask != null) {
			saveShopTask.cancel(true);
			saveShopTask = null;
		}
	}

	/**
	 * getString/getInt throw on a missing key, which jumps to the catch and skips every later
	 * step: with no "storeArea", the notice is left unset as well.
	 */
	protected void fillShopInfo(JSONObject json) {
		try {
			shopId = json.getInt("Id");
			shopNameInput.setText(json.getString("StoreName"));
			storeProvince = json.getString("storeProvice");
			storeCity = json.getString("storeShi");
			storeArea = json.getString("storeArea");
			// The address is shown only when the area part is non-empty; otherwise the field is
			// cleared, even if the province and city are present.
			if (!TextUtils.isEmpty(storeArea)) {
				String address = storeProvince + "-" + storeCity + "-"
						+ storeArea;
				shopAddressInput.setText(address);

			} else {
				shopAddressInput.setText("");
			}
			shopNoticeInput.setText(json.getString("Gonggao"));
		} catch (JSONException e) {
			Log.e("EditshopActivity", e.toString());
		}
	}

	/**
	 * 保存商店名称至本地
	 */
	protected void saveShopNameLocally() {
		// Reads the stored "myshop" JSON, replaces its "storeName", writes it back, and also
		// stores the name under its own key before calling ProgressHelper.refresh(). If the stored
		// text is not valid JSON, the constructor throws and nothing is written.
		String myShopStr = PrefsHelper.getInstance(context).getString2(
				"myshop");
		try {
			JSONObject shopObj = new JSONObject(myShopStr);
			shopObj.put("storeName", shopName);
			PrefsHelper.getInstance(context).putString("myshop",
					shopObj.toString());
			PrefsHelper.getInstance(context).putString("storeName", shopName);
			ProgressHelper.refresh();
		} catch (JSONException e) {
			Log.e("EditshopActivity", e.toString());
		}
	}

	/**
	 * Keeps only labels whose "StoreId" is "0"; an entry without that key is logged and skipped.
	 * index is the next free slot, so the result has no gaps.
	 */
	protected JSONArray filterMyLabels(JSONArray jsonArray) {
		JSONArray myLabels = new JSONArray();
		int index = 0;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject label = (JSONObject) jsonArray.get(i);
				if (label.getString("StoreId").equals("0")) {
					myLabels.put(index, label);
					index++;
				}
			} catch (JSONException e) {
				Log.e("EditshopActivity", e.toString());
			}
		}
		return myLabels;
	}

	/**
	 * The complement of filterMyLabels. Each kept object is changed in place, gaining labelname
	 * (copied from BookName), labeltype 0 and editable false, so the caller's objects change too.
	 */
	protected JSONArray filterServerLabels(JSONArray jsonArray) {
		JSONArray serverLabels = new JSONArray();
		int index = 0;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject label = (JSONObject) jsonArray.get(i);
				if (!label.getString("StoreId").equals("0")) {
					label.put("labelname", label.getString("BookName"));
					label.put("labeltype", 0);
					label.put("editable", false);
					serverLabels.put(index, label);
					index++;
				}
			} catch (JSONException e) {
				Log.e("EditshopActivity", e.toString());
			}
		}
		return serverLabels;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops outstanding tasks once the activity is torn down.
		initImageLoader();
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.tv_top_title))
				.setText(getString(R.string.shop_edit_title));
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		initTitleBar();
		shopBackgroundGrid = (GridView) findViewById(R.id.gv_shopbg);
		shopNameInput = (EditText) findViewById(R.id.et_shopname);
		shopAddressInput = (EditText) findViewById(R.id.et_shopaddress);
		// TYPE_NULL brings up no soft keyboard, so the region can only be set through the picker.
		shopAddressInput.setInputType(InputType.TYPE_NULL);
		shopNoticeInput = (EditText) findViewById(R.id.et_shopnotice);
		personalityLabelInput = (EditText) findViewById(R.id.et_personalitylabel);
		editLabelText = (TextView) findViewById(R.id.tv_editlabel);
		pasteLabelButton = (Button) findViewById(R.id.btn_pastelabel);
		saveButton = (Button) findViewById(R.id.btn_save_editshop);
		myLabelGrid = (GridView) findViewById(R.id.gv_mylabel);
		serverLabelGrid = (GridView) findViewById(R.id.gv_serverlabel);

		editLabelText.setOnClickListener(this);
		pasteLabelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		backgroundAdapter = new BgPickerAdapter(context, backgroundList);
		shopBackgroundGrid.setAdapter(backgroundAdapter);

		myLabelAdapter = new MyLabelAdapter(context, myLabels);
		serverLabelAdapter = new ServerLabelAdapter(context, serverLabels);
		myLabelGrid.setAdapter(myLabelAdapter);
		serverLabelGrid.setAdapter(serverLabelAdapter);

		myLabelAdapter.notifyDataSetChanged();
		serverLabelAdapter.notifyDataSetChanged();
	}

	public void addMyLabel(String label) {
		myLabelAdapter.addLabel(label);
	}

	/**
	 * Shows a tip without a header, using the given string resource as its body.
	 */
	private void showLabelDialog(int messageContent) {
		TipDialog mdialog = new TipDialog(EditshopActivity.this);
		mdialog.setHeadVisibility(View.GONE);
		mdialog.setContentVisibility(View.VISIBLE);
		mdialog.setContentText(getString(messageContent));
		mdialog.setNegativeVisibility(1);
		mdialog.setPositiveBackground(R.drawable.bg_btn_login_red);
		mdialog.setPositiveListener(new DismissDialogClickListener(this,
				mdialog));
		mdialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.tv_editlabel:
			// The link's current text decides the direction: while it reads the edit label, the
			// adapter enters edit mode and the text flips to the finish label, and the reverse.
			if (editLabelText.getText()
					.equals(getString(R.string.editlabel))) {
				myLabelAdapter.enterEditMode();
				editLabelText.setText(getString(R.string.finishlabel));
			} else {
				myLabelAdapter.exitEditMode();
				editLabelText.setText(getString(R.string.editlabel));
			}
			break;
		case R.id.btn_pastelabel:
			// Re-read from the adapter so the count and the duplicate check see its current
			// labels; once three are present, no more are accepted.
			myLabels = myLabelAdapter.getLabels();
			if (myLabels.length() >= 3) {
				showLabelDialog(R.string.mylabeloverflow);
			} else {
				String label = personalityLabelInput.getText().toString();
				if (label != null && !label.equals("")) {
					JSONObject labelObj = new JSONObject();
					try {
						labelObj.put("labelname", label);
						labelObj.put("labeltype", 0);
						// A new label is editable exactly when the adapter is already in edit
						// mode, so it matches the labels around it.
						labelObj.put("editable",
								myLabelAdapter.isEditing());
						boolean duplicate = false;
						// Exact, case-sensitive comparison on labelname.
						for (int i = 0; i < myLabels.length(); i++) {
							if (myLabels.getJSONObject(i)
									.getString("labelname").equals(label)) {
								duplicate = true;
								break;
							}
						}
						if (duplicate) {
							showLabelDialog(R.string.mylabelduplicate);
						} else {
							// Appended to the array returned by getLabels, and the adapter is then
							// notified; the input is cleared only on success.
							myLabels.put(labelObj);
							myLabelAdapter.notifyDataSetChanged();
							personalityLabelInput.setText("");
						}

					} catch (JSONException e) {
						Log.e("EditshopActivity", e.toString());
					}
				}
			}
			break;
		case R.id.btn_save_editshop:
			submitShop();
			break;
		}
	}

	private void submitShop() {
		// A save request is ignored while another is still held.
		if (saveShopTask == null) {
			// Appending "" converts the selected id to its string form.
			String shopBackgroundId = backgroundAdapter.getSelectedId() + "";
			myLabels = myLabelAdapter.getLabels();
			String myLabelName = "";
			if (myLabels.length() != 0) {
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < myLabels.length(); i++) {
					try {
						builder.append(
								myLabels.getJSONObject(i)
										.getString("labelname")).append("|");
					} catch (JSONException e) {
						Log.e("EditshopActivity", e.toString());
					}
				}
				// Drops the trailing separator: labels "a" and "b" build "a|b|", which becomes
				// "a|b".
				myLabelName = builder.substring(0, builder.length() - 1)
						.toString();
			}
			shopName = shopNameInput.getText().toString().trim();
			// Name is checked before notice; either one empty shows a toast, and no request
			// starts.
			if (TextUtils.isEmpty(shopName)) {
				Toast.makeText(context, getString(R.string.shop_name_not_null),
						Toast.LENGTH_SHORT).show();
			} else {
				String shopNotice = shopNoticeInput.getText().toString().trim();
				if (TextUtils.isEmpty(shopNotice)) {
					Toast.makeText(context,
							getString(R.string.shop_notice_not_null),
							Toast.LENGTH_SHORT).show();
				} else {
					LoadingManager.start(context, handler);
					saveShopTask = new BackgroundSaveTask(context, handler);
					// Seven string parameters in a fixed order: background id, labels, name,
					// notice, province, city, area.
					saveShopTask.execute(shopBackgroundId, myLabelName,
							shopName, shopNotice, storeProvince, storeCity,
							storeArea);
				}
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Stops tasks before finishing with the slide transition.
		this.initImageLoader();
		this.finish();
		this.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
		super.onBackPressed();
	}
}
