/*
 * Binds the activity's addressArray of JSON address records to list rows. A new row view is
 * inflated only when no reusable one is offered, and it is tagged with an AddressViewTag that
 * holds viewType 1 and an AddressViewHolder; recycled views carrying that tag are rebound in
 * place. Each bind reads one record's fields and fills name, phone and the joined address. It
 * decides whether the default label shows and attaches a delete listener and an edit listener
 * built from that record. The adapter keeps no copy of the data: getCount and getView read
 * activity.addressArray directly.
 */
package com.welretra.lnyp.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址的适配器
 */
class AddressAdapter extends BaseAdapter {
	final ManageAddressActivity activity;

	AddressAdapter(ManageAddressActivity activity) {
		this.activity = activity;
	}
	/**
	 * Only mirrors the value getCount last returned; getCount re-reads addressArray.length() on
	 * every call.
	 */
	private int count = 0;
	@Override
	public int getCount() {
		count = activity.addressArray.length();
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the entry at position can't be read as a JSON object; the exception is
		// only printed.
		JSONObject jtems = null;
		try {
			jtems = activity.addressArray.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jtems;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an entry's id shifts when an earlier entry is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView);
	}

	private View getItemView(int position, View convertView) {
		AddressViewHolder holder = null;
		// A row is inflated when there is nothing to recycle or the recycled view's tag is missing
		// or not viewType 1, so the cast in the else branch only meets tags this adapter set.
		if (convertView == null || !isViewType(convertView, 1)) {
			holder = new AddressViewHolder(activity);
			convertView = LayoutInflater.from(activity.context).inflate(R.layout.item_consignee_address, null);
			holder.addressLayout = (LinearLayout) convertView.findViewById(R.id.ll_address);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.phoneText = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.defaultText = (TextView) convertView.findViewById(R.id.tv_default_address);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.tv_choise_delete);
			holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.dizhiroot);
			AddressViewTag tag = new AddressViewTag(activity);
			tag.viewType = 1;
			tag.holder = holder;
			convertView.setTag(tag);
		} else {
			holder = ((AddressViewTag) convertView.getTag()).holder;
		}
		// Any missing key makes getString throw, so the row keeps the text and listeners of
		// whatever it showed before; the view is still returned.
		try {
			final JSONObject address = activity.addressArray.getJSONObject(position);
			String isdefult = address.getString("isdefult");
			String receiveUserName = address.getString("receiveUserName");
			String receiveUserTel = address.getString("receiveUserTel");
			String deliveryAddress = address.getString("deliveryAddress");
			String provice = address.getString("provice");
			String provicecode = address.getString("provicecode");
			String city = address.getString("city");
			String citycode = address.getString("citycode");
			String deliveryArea = address.getString("deliveryArea");
			String deliveryAreacode = address.getString("deliveryAreacode");
			// Parts are joined with no separator: provice "A", city "B", area "C", address "D"
			// gives "ABCD".
			final String addressDeatail = provice + city + deliveryArea + deliveryAddress;
			String deliveryZip = address.getString("deliveryZip");
			// 原购买人手机号 和 姓名
			String pay_usertel = address.getString("pay_usertel");
			String pay_username = address.getString("pay_username");
			// 地址id，修改地址和删除地址需要
			final String consignee_id = address.getString("consignee_id");
			// 是否为默认地址
			final int isdefultInt = address.getInt("isdefult");
			// While selectedPosition is -1 the label follows isdefult == "1"; once
			// selectedPosition is 0 or more only that row shows it, whatever isdefult says. With
			// selectedPosition 2, row 2 shows the label and row 0 with isdefult "1" hides it.
			if (((isdefult.equals("1") && activity.selectedPosition == -1) || (activity.selectedPosition >= 0 && activity.selectedPosition == position))) {
				// 判断是否为默认地址
				holder.defaultText.setVisibility(View.VISIBLE);
			} else {
				holder.defaultText.setVisibility(View.GONE);
			}
			holder.nameText.setText(receiveUserName);
			holder.phoneText.setText(receiveUserTel);
			holder.addressText.setText(addressDeatail);
			TextView defaultView = holder.defaultText;
			// 删除地址
			holder.deleteIcon.setOnClickListener(new AddressDeleteClickListener(this, position, consignee_id));

			// Tapping the row hands this record's id, names, region names and codes, street, zip,
			// buyer fields and numeric default flag to AddressEditClickListener.
			holder.rootLayout.setOnClickListener(new AddressEditClickListener(this, consignee_id, receiveUserName, receiveUserTel, provice, provicecode, city, citycode,
					deliveryArea, deliveryAreacode, deliveryAddress, deliveryZip, pay_usertel, pay_username, isdefultInt));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Returns false for a null view or a view with no tag; otherwise it compares the stored
	 * viewType with type.
	 */
	private boolean isViewType(View convertView, int type) {
		if (convertView == null)
			return false;
		if (convertView.getTag() == null)
			return false;
		AddressViewTag tag = (AddressViewTag) convertView.getTag();
		return (tag.viewType == type);
	}

}
