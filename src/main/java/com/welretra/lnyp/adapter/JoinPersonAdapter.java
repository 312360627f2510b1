/*
 * Feeds a list of name strings into a list view, one item_join_persons row per entry, with tv_name
 * set to the string at that position. Rows are recycled through a holder kept in the view tag, and
 * the skin is applied only when a new row is inflated.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.skin.SkinManager;

import java.util.List;

public class JoinPersonAdapter extends BaseAdapter {

	private List<String> persons;
	private Context context;

	/**
	 * Only replaces the list; it does not call notifyDataSetChanged, so the caller must do that
	 * for the list to refresh.
	 */
	public void setPersons(List<String> persons) {
		this.persons = persons;
	}

	public JoinPersonAdapter(Context context, List<String> persons) {
		super();
		this.context = context;
		this.persons = persons;
	}

	@Override
	public int getCount() {
		// persons must be non-null; an empty list gives no rows.
		return persons.size();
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
		TextViewHolder holder;
		if (convertView == null) {
			holder = new TextViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_join_persons, null);
			holder.text = (TextView) convertView.findViewById(R.id.tv_name);
			// Runs only for freshly inflated rows; recycled rows are reused through the tag
			// without reapplying the skin.
			SkinManager.getInstance().applySkin(parent, SkinManager.currentSkin);
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		holder.text.setText(persons.get(position));
		return convertView;
	}

}
