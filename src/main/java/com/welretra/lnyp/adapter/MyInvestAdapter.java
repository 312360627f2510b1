/*
 * Binds a JSON array of investment records to list rows, one row per element, each showing the
 * borrow title, profit, invested amount, invest time and repay time. View lookups are cached in an
 * InvestViewHolder stored as the row's tag, and setInvestList swaps the data without notifying the
 * list.
 */
package com.welretra.lnyp.adapter;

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

public class MyInvestAdapter extends BaseAdapter {

    private Context context;
    private JSONArray investList;

    public MyInvestAdapter(JSONArray investList, Context context) {
        this.investList = investList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reads the array's length directly, so the array must be non-null.
        return investList.length();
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

        // A new row is inflated with no parent, and its five text views are looked up once and
        // kept in the tag.
        InvestViewHolder holder;
        if (view == null) {
            holder = new InvestViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.item_myinvest, null);
            holder.investTotal = (TextView) view.findViewById(R.id.tv_invest_total);
            holder.fundIncome = (TextView) view.findViewById(R.id.tv_fund_income);
            holder.fundName = (TextView) view.findViewById(R.id.tv_fund_name);
            holder.investTime = (TextView) view.findViewById(R.id.tv_invest_time);
            holder.returnTime = (TextView) view.findViewById(R.id.tv_return_time);
            view.setTag(holder);
        } else {
            holder = (InvestViewHolder) view.getTag();
        }

        try {
            // Every field is read with getString, so numeric JSON values appear in their string
            // form; a missing key throws, skips the rest of this bind and leaves the remaining
            // fields with the recycled row's text.
            JSONObject investJson = investList.getJSONObject(position);
            String borrowName = investJson.getString("borrowTitle");
            String profitAmount = investJson.getString("profitAmount");
            String totalAmount = investJson.getString("investAmount");
            String investTime = investJson.getString("investTime");
            String returnTime = investJson.getString("realRepayTime");
            holder.fundName.setText(borrowName);
            // Profit is the my_profit label, the amount and the yuan unit joined with no
            // separators, so profitAmount 12.5 gives label, then 12.5, then unit; the invested
            // total is shown without any label.
            String mprofit = context.getString(R.string.my_profit) + profitAmount + context.getString(R.string.unit_yuan);
            holder.fundIncome.setText(mprofit);
            holder.investTotal.setText(totalAmount);
            String mreturnTime = context.getString(R.string.str_return_time) + returnTime;
            String minvestTime = context.getString(R.string.str_invest_time) + investTime;
            holder.investTime.setText(minvestTime);
            holder.returnTime.setText(mreturnTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Replaces the data without calling notifyDataSetChanged; the caller must do that to redraw.
     */
    public void setInvestList(JSONArray investList) {
        this.investList = investList;
    }

}
