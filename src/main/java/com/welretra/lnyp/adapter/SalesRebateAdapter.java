/*
 * Displays a list of month and amount pairs as a vertical timeline. Each row shows the key turned
 * into a two-line styled title and the amount after a currency sign. The separators above and
 * below the dot are hidden at the ends, so the line begins at the first row and stops at the last.
 * The first row keeps the layout's own colors plus white detail text, while later rows get grey
 * styling.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.model.KeyValuePair;

import java.util.List;

// Rebate detail page Adapter
public class SalesRebateAdapter extends BaseAdapter {
  private Context context;
  private LayoutInflater inflater;
  private List<KeyValuePair> rebates;
  public SalesRebateAdapter(Context context, List<KeyValuePair> rebates) {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.rebates = rebates;
  }

  // Get the number of data items returned
  @Override
  public int getCount() {
    return rebates.size();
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
  public View getView(int position, View view, ViewGroup parent) {
    RebateHolder holder;
    // Logs at error level on every bind.
    Log.e("SalesRebateAdapter", "getView");
    // Position 0 is always inflated fresh. Later rows are set to grey and nothing resets them, so
    // a recycled grey row would otherwise carry grey styling into the first position.
    if (view == null || position == 0) {
      holder = new RebateHolder();
      view = inflater.inflate(R.layout.item_sale_rebate, null);
      holder.pointImage = (ImageView) view.findViewById(R.id.iv_seprate_point);
      holder.monthView = (TextView) view.findViewById(R.id.tv_month);
      holder.separatorUp = view.findViewById(R.id.view_seprator_up);
      holder.separatorDown = view.findViewById(R.id.view_seprator_down);
      holder.rebateView = (TextView) view.findViewById(R.id.tv_rebate);
      holder.detailView = (TextView) view.findViewById(R.id.tv_detail);
      view.setTag(holder);
    } else {
      holder = (RebateHolder) view.getTag();
    }

    // Separator visibility differs for the first, last and middle items
    if (position == 0) {
      holder.separatorDown.setVisibility(View.VISIBLE);
      holder.separatorUp.setVisibility(View.INVISIBLE);;
    } else if (position == rebates.size()-1) {
      holder.separatorUp.setVisibility(View.VISIBLE);
      holder.separatorDown.setVisibility(View.INVISIBLE);
    } else {
      holder.separatorDown.setVisibility(View.VISIBLE);
      holder.separatorUp.setVisibility(View.VISIBLE);
    }

    // Modify the color setting of the control
    if (position == 0) {
      holder.detailView.setTextColor(Color.WHITE);
    } else {
      // These grey settings are applied to every row after the first and are never reverted; only
      // the fresh inflation of row 0 keeps the first row out of grey.
      holder.rebateView.setTextColor(Color.GRAY);
      holder.pointImage.setBackgroundResource(R.drawable.grey_circle_s);
      holder.rebateView.setBackgroundResource(R.drawable.greyline_rectangle);
      holder.detailView.setBackgroundColor(context.getResources().getColor(R.color.seprator_line));
    }
    // Bind the month
    holder.monthView.setText(buildMonthTitle(rebates.get(position).getKey()));
    // Bind the rebate amount
    holder.rebateView.setText("￥"+rebates.get(position).getValue());
    return view;
  }

  /**
   * Generate month title
   */
  private SpannableStringBuilder buildMonthTitle(String month) {
    // Puts the last two characters of the key in bold at 1.6x size, then a newline, then the first
    // four characters at 0.8x size. Example: the key "123456" gives "56" large and bold over
    // "1234" small. A key shorter than four characters makes substring throw.
    SpannableStringBuilder builder = new SpannableStringBuilder();
    String mDay = month.substring(month.length()-2);
    String mDateString = month.substring(0, 4);
    // Add the day
    builder.append(mDay);
    int index = 0;
    int len = mDay.length();
    builder.setSpan(new StyleSpan(Typeface.BOLD), index, index+len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.setSpan(new RelativeSizeSpan(1.6f), index, index+len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Line break year
    builder.append("\n");
    // Skips past the first part and the newline: with len 2 the second span starts at index 3.
    index += (len+1);
    builder.append(mDateString);
    len = mDateString.length();
    builder.setSpan(new RelativeSizeSpan(0.8f), index, index+len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return builder;
  }
}
