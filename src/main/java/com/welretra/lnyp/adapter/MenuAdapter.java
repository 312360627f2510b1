/*
 * Shows a list of PickerItem entries as menu rows, each with a title and an icon. Row views are
 * cached in a MenuHolder tag, and the skin is applied to the title only when a row is first
 * inflated. The row at the last position is given the full display width.
 */
package com.welretra.lnyp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.model.PickerItem;

import java.util.List;

@SuppressLint("InflateParams")
public class MenuAdapter extends BaseAdapter {

	private Context context = null;

	private List<PickerItem> items = null;

	public MenuAdapter(Context context, List<PickerItem> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows.
		return items == null ? 0 : items.size();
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
	public int getViewTypeCount() {
		// With one view type, any recycled row can be reused for any position.
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		MenuHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.layout_menu_item, null);
			holder = new MenuHolder();
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.iconView = (ImageView) view.findViewById(R.id.icona);
			SkinManager.getInstance().applySkin(holder.titleView, SkinManager.currentSkin);
			view.setTag(holder);
		} else {
			holder = (MenuHolder) view.getTag();
		}

		PickerItem item = items.get(position);
		if (item != null) {
			// The value from getPosition is used as the drawable resource id for the icon.
			int icon = item.getPosition();
			CharSequence title = item.getTitle();
			holder.titleView.setText(title);
			holder.iconView.setImageResource(icon);
		}

		// The last position gets explicit layout params: display width in pixels by wrap-content
		// height. A recycled view keeps these params when it is later reused for another position.
		if (position == items.size() - 1) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wm.getDefaultDisplay().getWidth(),
					AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			view.requestLayout();
		}

		return view;
	}

}
