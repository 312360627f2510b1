/*
 * Supplies the option cells for the choice grids of ChooseInfoDialog and tracks at most one
 * selected position per adapter. The click listeners call toggleSelection, then
 * notifyDataSetChanged, and getView redraws every cell with either the highlighted style or the
 * plain style.
 */
package com.welretra.lnyp.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welretra.lnyp.R;

import java.util.List;

class ChoiceAdapter extends BaseAdapter {

    final ChooseInfoDialog host;
    /**
     * A value of -1 means nothing is selected; getView compares each position against this value
     * to pick the cell style.
     */
    public int selectedPosition = -1;
    private List<String> items;

    public ChoiceAdapter(ChooseInfoDialog dialog, List<String> list) {
        host = dialog;
        items = list;
    }

    /**
     * Tapping the position that is already selected clears it. For example, with 2 selected,
     * tapping 2 gives -1 and returns false, while tapping 3 gives 3 and returns true. The
     * listeners use the return value to choose the label text.
     */
    public boolean toggleSelection(int position) {
        boolean isSelected = true;
        if (selectedPosition != position) {
            selectedPosition = position;
        } else {
            selectedPosition = -1;
            isSelected = false;
        }
        return isSelected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        TextView textView = null;

        // A recycled row is reused only if it carries its TextView as a tag, which is set when the
        // row is first inflated, so findViewById runs once per row.
        if (convertView != null && convertView.getTag() != null) {
            view = convertView;
            textView = (TextView) view.getTag();
        } else {
            view = LayoutInflater.from(host.context).inflate(R.layout.item_choose_info, null);
            textView = (TextView) view.findViewById(R.id.tv_choice);
            view.setTag(textView);
        }

        // The style is set on every bind, not only after inflation, because a recycled view may
        // still carry another row's highlight.
        if (selectedPosition == position) { // 选中了
            view.setBackgroundResource(R.drawable.public_rectangle_shape_red);
            textView.setTextColor(host.context.getResources().getColor(R.color.white));
        } else {
            view.setBackgroundResource(R.drawable.huise);
            textView.setTextColor(host.context.getResources().getColor(R.color.black));
        }

        String s = items.get(position);
        textView.setText(s);

        return view;
    }

}
