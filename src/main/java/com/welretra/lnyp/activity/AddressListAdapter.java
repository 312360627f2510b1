/*
 * Feeds the address JSONArray held by SelectAddressActivity into a list view. Count, items and ids
 * all read activity.addresses directly, so the list shows whatever that array holds at the next
 * redraw. Each row is inflated once from item_select_address. Its views are cached in an
 * AddressViewHolder2 stored inside an AddressViewTag2 tag, and the row is reused when a recycled
 * view carries the matching type. Binding fills the receiver name, the phone and a combined
 * address line, and attaches an AddressItemClickListener holding that row's JSON object.
 */
package com.welretra.lnyp.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表数据
 * 
 */
class AddressListAdapter extends BaseAdapter {
    final SelectAddressActivity activity;
    
    AddressListAdapter(SelectAddressActivity activity) {
	this.activity = activity;
    }

    /**
     * Recomputed from the array on every getCount call, so it only mirrors the last value
     * returned.
     */
    private int count = 0;

	@Override
	public int getCount() {
	    count = activity.addresses.length();
	    return count;
	}

	@Override
	public Object getItem(int position) {
		JSONObject data=null;;
		try {
			// Returns null when the index holds no JSONObject, because the JSONException is only
			// logged.
			data = activity.addresses.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	public long getItemId(int position) {
		// Ids follow position, so an entry's id changes when entries before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView);
	}

	// --------------------------私有方法--------------------------
	private View bindView(int position, View convertView) {
		View vi = null;
		AddressViewHolder2 holder = null;

		// Reuse needs both a non-null view and a tag of type 1; otherwise a new row is inflated,
		// its views are looked up and it is tagged.
		if (convertView != null && isViewOfType(convertView, 1)) {
			vi = convertView;
			AddressViewTag2 tag = (AddressViewTag2) vi.getTag();

			holder = tag.holder;
		} else {
			holder = new AddressViewHolder2(activity);

			vi = LayoutInflater.from(activity.context).inflate(
					R.layout.item_select_address, null);

			holder.layout = (LinearLayout) vi.findViewById(R.id.ll_address);

			holder.nameView = (TextView) vi.findViewById(R.id.tv_name);
			holder.phoneView = (TextView) vi.findViewById(R.id.tv_phone);
			holder.addressView = (TextView) vi.findViewById(R.id.tv_address);
			holder.receiverNameView = (TextView) vi.findViewById(R.id.tv_names);
			holder.receiverPhoneView = (TextView) vi.findViewById(R.id.tv_phones);
			holder.defaultView = (TextView) vi.findViewById(R.id.tv_default_addresss);

			AddressViewTag2 tag = new AddressViewTag2(activity);
			// Type 1 is the only type this adapter sets, and isViewOfType checks for it before a
			// row is reused.
			tag.viewType = 1;
			tag.holder = holder;
			vi.setTag(tag);
		}
		
		// Every key below is read with getString or getInt, so a missing key throws JSONException.
		// The catch only logs it, and the setText and listener steps after the failed read are
		// skipped for that row.
		try {
			JSONObject obj = activity.addresses.getJSONObject(position);
			String address = null;
			String isDefault = obj.getString("isdefult");
			String receiveUserName = obj.getString("receiveUserName");
			String receiveUserTel = obj.getString("receiveUserTel");
			address = obj.getString("deliveryAddress");
			String provice = obj.getString("provice");
			String proviceCode = obj.getString("provicecode");
			String city = obj.getString("city");
			String cityCode = obj.getString("citycode");
			String deliveryArea = obj.getString("deliveryArea");
			String deliveryAreaCode = obj.getString("deliveryAreacode");
			// Parts are joined with no separator, e.g. provice "A", city "B", area "C", address
			// "D" give "ABCD".
			String fullAddress = provice + city + deliveryArea + address;
			String deliveryZip = obj.getString("deliveryZip");
			String usertel = obj.getString("pay_usertel");
			String username = obj.getString("pay_username");
			String consigneeid = obj.getString("consignee_id");
			// The same key is read again as an int, so a value that cannot be parsed as a number
			// throws here.
			int deliverystateid = obj.getInt("isdefult");
			
			if(isDefault.equals("1") && activity.selectedPosition==-1 || activity.selectedPosition >= 0){
			}

			holder.receiverNameView.setText(receiveUserName);
			holder.receiverPhoneView.setText(receiveUserTel);
			holder.defaultView.setText(fullAddress);
			// A fresh listener is attached on each bind, so a reused row returns the object for
			// its current position.
			holder.layout.setOnClickListener(new AddressItemClickListener(this, obj));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return vi;
	}

	/**
	 * Casts the tag to AddressViewTag2 without a class check, so only views tagged by this
	 * adapter, or untagged ones, should reach it.
	 */
	private boolean isViewOfType(View view, int type) {
		if (view == null)
			return false;
		if (view.getTag() == null)
			return false;
		AddressViewTag2 viewTag = (AddressViewTag2) view.getTag();
		return viewTag.viewType == type;
	}
    }
