/*
 * Edits a delivery address: consignee name, phone, region, street address and postcode. onCreate
 * binds the views, then fills them from the JSON in the "address" extra and stores its province,
 * city and area in fields. Saving checks that every field is non-empty and finishes with
 * RESULT_OK. Only when "page_from" is "CommitOrder" is the edited address put back into the result
 * Intent. The activity itself handles save and back clicks, and setAddressText lets other code
 * replace the shown region text.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.util.ViewRecycler;

import org.json.JSONObject;

/**
 * 新增收货地址页面
 */
public class VisitAddAddressActivity extends BaseActivity
{
	private TextView consigneeInfoView = null;
	private EditText consigneeNameEdit = null;
	private EditText consigneePhoneEdit = null;
	private TextView addressView = null;
	EditText consigneeAddressEdit = null;
	private EditText zipEdit = null;
	private Button saveButton = null;
	private CheckBox defaultCheck = null;

	// 顶部相关变量
	private LinearLayout topLayout = null;
	private LinearLayout backLayout = null;
	private TextView titleView = null;

	private LinearLayout rightTitleLayout = null;
	private TextView defaultView = null;
	private Intent pageIntent = null;
	private JSONObject addressJson = null;
	private String pageFrom = null;

	/**
	 * Default to empty strings, so submitAddress has a string to put even if prefilling stopped
	 * before these keys were read.
	 */
	String province = "";
	String city = "";
	String deliveryArea = "";
	String extraTextA = null;
	String extraTextB = null;
	String extraTextC = null;
	private String savedValueD = null;
	private String savedValueE = null;
	private boolean checkedFlag = false;
	private String savedValueG = null;
	private String savedValueH = null;
	private String savedValueI = null;
	private String savedValueJ = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		context = this;

		// Views must be bound first, because the prefill step writes into them.
		initViews();
		
		initImageLoader();
	}
	
	/**
	 * 用传入的地址数据填充页面
	 */
	private void initImageLoader(){
		try
		{
			
			// Any exception while parsing or reading a key ends the prefill at that point. The
			// empty catch drops it, so fields filled earlier keep their text and the rest stay
			// blank.
			pageIntent = this.getIntent();
			pageFrom = pageIntent.getStringExtra("page_from");
			String jsonAddr = pageIntent.getStringExtra("address");
			addressJson = new JSONObject(jsonAddr);
			consigneeNameEdit.setText(addressJson.getString("receiveUserName"));

			CharSequence text = consigneeNameEdit.getText();
			// Moves the cursor to the end of the prefilled name.
			if (text instanceof Spannable)
			{
				Selection.setSelection((Spannable) text, text.length());
			}
			consigneePhoneEdit.setText(addressJson.getString("receiveUserTel"));
			// The region is shown as one space-separated line; for example, "A", "B" and "C" give
			// "A B C". The three parts are also kept separately below for the result.
			String address = addressJson.getString("provice") + " "
					+ addressJson.getString("city") + " "
					+ addressJson.getString("deliveryArea");
			addressView.setText(address);
			consigneeAddressEdit.setText(addressJson
					.getString("deliveryAddress"));
			zipEdit.setText(addressJson.getString("deliveryZip"));

			province = addressJson.getString("provice");
			if (province == null)
				province = "";
			city = addressJson.getString("city");
			if (city == null)
				city = "";
			deliveryArea = addressJson.getString("deliveryArea");
			if (deliveryArea == null)
				deliveryArea = "";
		} catch (Exception e)
		{

		}
	}

	private void initViews()
	{
		topLayout = (LinearLayout) findViewById(R.id.view_top);
		backLayout = (LinearLayout) this.findViewById(R.id.ll_back);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.tv_top_title);
		titleView.setText(this.getString(R.string.my_consignee_address));

		rightTitleLayout = (LinearLayout) findViewById(R.id.ll_right_title);
		defaultCheck = (CheckBox) findViewById(R.id.cb_set_defult);
		// The default-address checkbox, and below it its label, are hidden on this page.
		defaultCheck.setVisibility(View.GONE);

		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
		consigneeInfoView = (TextView) findViewById(R.id.tv_consignee_info);
		consigneeNameEdit = (EditText) findViewById(R.id.et_consignee_name);
		consigneePhoneEdit = (EditText) findViewById(R.id.et_consignee_phone);

		addressView = (TextView) findViewById(R.id.tv_address);
		TextView defaultTextView  =(TextView) findViewById(R.id.tv_set_default);
		defaultTextView.setVisibility(View.GONE);
		// Taps on the region text are handled by VisitAddressClickListener.
		addressView.setOnClickListener(new VisitAddressClickListener(this));
		consigneeAddressEdit = (EditText) findViewById(R.id.et_consignee_address);
		zipEdit = (EditText) findViewById(R.id.et_consignee_zip);

		consigneeAddressEdit
				.addTextChangedListener(new CharacterLimitWatcher(this));
	}

	/**
	 * Changes only the displayed region text; the province, city and deliveryArea fields are not
	 * touched here.
	 */
	void setAddressText(String text)
	{
		addressView.setText(text);
	}

	@Override
	protected void onDestroy()
	{
		ViewRecycler.recycleActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		// The activity was registered as click listener for back and save in initViews; other ids
		// are ignored.
		switch (v.getId())
		{
		case R.id.btn_save:
			submitAddress();
			break;
		case R.id.ll_back:
			this.finish();
			break;
		}
	}

	private boolean validateInput()
	{
		// Checks run in order and stop at the first field that is empty after trim, so only one
		// toast appears. For example, a name of "  " fails first even when the phone is also
		// empty.
		boolean rc = true;

		if (consigneeNameEdit.getText().toString().trim().length() <= 0)
		{
			Toast.makeText(this.context,
					this.getString(R.string.consignee_name_not_null),
					Toast.LENGTH_SHORT).show();
			// setFocusable(true) only makes the field able to take focus; it does not move focus
			// there.
			consigneeNameEdit.setFocusable(true);
			rc = false;
		} else if (consigneePhoneEdit.getText().toString().trim().length() <= 0)
		{
			Toast.makeText(this.context,
					this.getString(R.string.consignee_phone_not_null),
					Toast.LENGTH_SHORT).show();
			consigneePhoneEdit.setFocusable(true);
			rc = false;
		} else if (addressView.getText().toString().trim().length() <= 0)
		{
			Toast.makeText(this.context,
					this.getString(R.string.choise_address_not_null),
					Toast.LENGTH_SHORT).show();
			rc = false;
		}

		else if (consigneeAddressEdit.getText().toString().trim().length() <= 0)
		{
			Toast.makeText(this.context,
					this.getString(R.string.consignee_address_not_null),
					Toast.LENGTH_SHORT).show();
			consigneeAddressEdit.setFocusable(true);
			rc = false;
		} else if ((zipEdit.getText().toString().trim()).length() <= 0)
		{
			Toast.makeText(this.context,
					this.getString(R.string.consignee_zip_not_null),
					Toast.LENGTH_SHORT).show();
			zipEdit.setFocusable(true);
			rc = false;
		}

		return rc;
	}

	/**
	 * 提交收货地址，来自订单界面时将地址数据返回给订单界面
	 */
	private void submitAddress()
	{
		try
		{
			if (validateInput())
			{
				Intent intent = new Intent();
				// The same Intent object is filled after setResult, so the extras added below are
				// part of the result delivered at finish.
				setResult(android.app.Activity.RESULT_OK, intent);
				// The extra is read again from the Intent. If it is absent, equals is called on
				// null, the catch swallows the exception, and the page stays open.
				if ((pageIntent.getStringExtra("page_from"))
						.equals("CommitOrder"))
				{
					JSONObject jsonObject1 = new JSONObject();
					// Values are stored untrimmed, although validation checked the trimmed text.
					jsonObject1.put("receiveUserName", consigneeNameEdit
							.getText().toString());
					jsonObject1.put("receiveUserTel", consigneePhoneEdit
							.getText().toString());
					jsonObject1.put("provice", province);
					jsonObject1.put("city", city);
					jsonObject1.put("deliveryArea", deliveryArea);
					jsonObject1.put("deliveryAddress", consigneeAddressEdit
							.getText().toString());
					jsonObject1.put("deliveryZip", zipEdit.getText().toString());
					JSONObject jsonObject = new JSONObject();
					// The result looks like {"Data":{"receiveUserName":…,"deliveryZip":…}}, stored
					// as a string under "address" with the same key names read during prefill.
					jsonObject.put("Data", jsonObject1);
					intent.putExtra("address", jsonObject.toString());
				}
				this.finish();
			}
		} catch (Exception e)
		{

		}
	}
}
