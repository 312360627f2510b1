/*
 * Renders a JSON array of cards as list rows, one object per row, reusing inflated rows through a
 * holder kept in the view tag. Each row shows the card number, face value, balance and a validity
 * period cut from two timestamps. The row is then styled in one of three states: already used
 * (found in usedCardIds), valid, or otherwise showing the card's status name. For valid cards with
 * enableUse set, the action text carries the card object as its tag and sends clicks to the
 * activity.
 */
package com.welretra.lnyp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

// Card list Adapter
public class CardAdapter extends BaseAdapter {

  public BaseActivity activity;
  public JSONArray cards;
  /**
   * Matched against each card id with String.contains on this single string, so the ids are not
   * split apart before comparing.
   */
  public String usedCardIds = "";
  /**
   * When false, valid cards show a fixed literal label and get no click listener.
   */
  public Boolean enableUse = true;
  public CardAdapter(BaseActivity activity, JSONArray cards, String usedCardIds) {
    this.activity = activity;
    this.cards = cards;
    this.usedCardIds = usedCardIds;
  }

  @Override
  public int getCount() {
    return cards.length();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    RowViewHolder holder;
    // Any JSON or parsing failure is caught below, and the row is returned with whatever its views
    // held before, which can be a recycled row's old content.
    try {
      if (view == null) {
        holder = new RowViewHolder(this);
        view = LayoutInflater.from(activity).inflate(R.layout.item_card, null);
        holder.row = (LinearLayout) view.findViewById(R.id.ll_card);
        holder.label = (TextView) view.findViewById(R.id.tv_number);
        holder.value = (TextView) view.findViewById(R.id.tv_amount);
        holder.extra = (TextView) view.findViewById(R.id.tv_tip);
        holder.secondary = (TextView) view.findViewById(R.id.tv_time);
        holder.tertiary = (TextView) view.findViewById(R.id.tv_use);
        holder.status = (TextView) view.findViewById(R.id.tv_tip_balance);
        holder.action = (TextView) view.findViewById(R.id.tv_balance);
        view.setTag(holder);
      } else {
        holder = (RowViewHolder) view.getTag();
      }

      JSONObject card = cards.getJSONObject(position);
      // Keeps only the text before the first space of each timestamp and joins the two with "-".
      // The cut length for exptime is taken from StartTime's first space, so both parts are cut at
      // the same index.
      holder.secondary.setText(new StringBuilder(card.getString("StartTime").substring(0,card.getString("StartTime").indexOf(" "))).append("-").append(card.getString("exptime").substring(0,card.getString("StartTime").indexOf(" "))).toString());
      holder.label.setText(activity.getString(R.string.card_number)+card.getString("cardid"));
      holder.value.setText(card.getString("facevalue")+activity.getString(R.string.order_info_price_unit));
      holder.action.setText(activity.getString(R.string.common_money_unit)+card.getString("balance"));
      String valid = card.getString("valid");
      // The used check runs first, so a used card is greyed out even when its valid field is "1".
      if (usedCardIds.contains(card.getString("cardid"))) {
        holder.tertiary.setText(R.string.card_add_used);
        holder.tertiary.setBackgroundResource(R.drawable.bt_grayline_normal);
        holder.value.setTextColor(activity.getResources().getColor(R.color.white));
        holder.label.setTextColor(activity.getResources().getColor(R.color.white));
        holder.action.setTextColor(activity.getResources().getColor(R.color.white));
        holder.status.setTextColor(activity.getResources().getColor(R.color.white));
        holder.tertiary.setTextColor(activity.getResources().getColor(R.color.default_text_description));
        holder.row.setBackgroundResource(R.color.default_text_description);
        // Rows are recycled, so clearing the listener stops a row that earlier showed a valid card
        // from keeping its click handler.
        holder.tertiary.setOnClickListener(null);
      } else if (valid.equals("1")) {
        //Valid card
        holder.tertiary.setBackgroundResource(R.drawable.bt_redline_normal);
        holder.value.setTextColor(activity.getResources().getColor(R.color.yellow));
        holder.label.setTextColor(activity.getResources().getColor(R.color.white));
        holder.action.setTextColor(activity.getResources().getColor(R.color.yellow));
        holder.status.setTextColor(activity.getResources().getColor(R.color.yellow));
        holder.tertiary.setTextColor(activity.getResources().getColor(R.color.top_background_red));
        holder.row.setBackgroundResource(R.drawable.bg_card);
        // Only valid cards with enableUse set get the card object as a tag and the activity as the
        // listener; the activity reads the tag to know which card was chosen.
        if (enableUse) {
          holder.tertiary.setText(R.string.card_use);
          holder.tertiary.setTag(card);
          holder.tertiary.setOnClickListener(activity);
        } else {
          // The listener is cleared here too, because a recycled row may still hold one from an
          // earlier bind.
          holder.tertiary.setText("有效");
          holder.tertiary.setOnClickListener(null);
        }
      } else {
        holder.tertiary.setBackgroundResource(R.drawable.bt_grayline_normal);
        holder.value.setTextColor(activity.getResources().getColor(R.color.white));
        holder.label.setTextColor(activity.getResources().getColor(R.color.white));
        holder.action.setTextColor(activity.getResources().getColor(R.color.white));
        holder.status.setTextColor(activity.getResources().getColor(R.color.white));
        holder.tertiary.setTextColor(activity.getResources().getColor(R.color.default_text_description));
        holder.row.setBackgroundResource(R.color.default_text_description);
        holder.tertiary.setOnClickListener(null);
        // Every card that is neither used nor valid shows its own status name on the action view
        // instead of a fixed label.
        holder.tertiary.setText(card.getString("cardStatusName"));
      }

    } catch(Exception e) {
      // The error is printed and the partly bound row is still returned, so the list never
      // receives null.
      e.printStackTrace();
    }

    return view;
  }
}
