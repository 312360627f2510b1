/*
 * Feeds a list view with customer rows drawn from a JSON array, each row showing consignee, phone
 * number and delivery address. Views are recycled through a holder kept as the row's tag. Every
 * bind attaches a fresh click listener carrying that row's id, so a tap opens the matching
 * customer's detail screen.
 */
package com.welretra.lnyp.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welretra.lnyp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerAdapter extends BaseAdapter {
   LayoutInflater inflater;
   JSONArray customers;
   final CustomerActivity activity;

   public CustomerAdapter(CustomerActivity activity, Context context, JSONArray customers) {
      this.activity = activity;
      this.inflater = LayoutInflater.from(context);
      this.customers = customers;
   }

   public int getCount() {
      // The count comes straight from the array, so the array must be non-null before the list
      // asks for it.
      return this.customers.length();
   }

   public Object getItem(int position) {
      JSONObject item = null;

      try {
         // Returns null instead of throwing when the entry is missing or is not an object.
         item = this.customers.getJSONObject(position);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return item;
   }

   public long getItemId(int position) {
      return position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      CustomerViewHolder holder;
      // Only a fresh inflate builds a holder; recycled rows reuse the one stored in their tag,
      // avoiding repeated findViewById calls.
      if(convertView == null) {
         holder = new CustomerViewHolder(this);
         convertView = this.inflater.inflate(R.layout.item_customer, (ViewGroup)null);
         holder.consigneeText = (TextView)convertView.findViewById(R.id.tv_consignee);
         holder.phoneText = (TextView)convertView.findViewById(R.id.tv_phoneNumber);
         holder.addressText = (TextView)convertView.findViewById(R.id.tv_deliveryAddress);
         convertView.setTag(holder);
      } else {
         holder = (CustomerViewHolder)convertView.getTag();
      }

      try {
         JSONObject customer = this.customers.getJSONObject(position);
         int customerId = customer.getInt("id");
         // A missing key throws before the later fields are set, so a recycled row keeps its old
         // texts for those fields.
         holder.consigneeText.setText("" + customer.getString("consignee"));
         holder.phoneText.setText("" + customer.getString("phoneNumber"));
         holder.addressText.setText("" + customer.getString("deliveryAddress"));
         convertView.setOnClickListener(new CustomerClickListener(this, customerId));
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return convertView;
   }
}
