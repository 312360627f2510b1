/*
 * Supplies one grid cell per image path, each with a thumbnail and a check box, and routes cell
 * clicks to the ItemClickListener given at construction. The framework's convertView is ignored;
 * cells are built once and kept in views. Thumbnails load in the background through MediaLoader
 * and are cached in bitmaps by ItemImageCallback, so a cell shown again reuses its bitmap.
 */
package com.welretra.lnyp.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.welretra.lnyp.R;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends BaseAdapter
{
	Context context;
	List<String> paths;
	MediaLoader loader;
	List<View> views;
	/**
	 * Highest position for which a cell has been built, or -1 before any.
	 */
	private int lastPosition;
	ItemClickListener listener;
	/**
	 * One slot per path, sized in the constructor; a null slot means that thumbnail has not
	 * finished loading.
	 */
	public Bitmap bitmaps[];

	public ItemAdapter(Context context, List<String> paths, ItemClickListener listener)
	{
		lastPosition = -1;
		this.context = context;
		this.paths = paths;
		this.listener = listener;
		bitmaps = new Bitmap[paths.size()];
		loader = new MediaLoader(context);
		views = new ArrayList<View>();
	}

	@Override
	public int getCount()
	{
		return paths.size();
	}

	@Override
	public Object getItem(int position)
	{
		return paths.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView;
		ItemViewHolder holder;
		// Rows are stored at their own position; a position not yet shown has no row and is
		// inflated.
		if(position < views.size() && views.get(position) != null)
		{
			holder = (ItemViewHolder)views.get(position).getTag();
			rowView = views.get(position);
		}
		else
		{
			// Recorded before inflating, so views holds at most one row for each position up to
			// lastPosition.
			if(position > lastPosition)
				lastPosition = position;
			rowView = LayoutInflater.from(context).inflate(R.layout.imgsitem, null);
			holder = new ItemViewHolder(this);
			holder.photo = (ImageView)rowView.findViewById(R.id.imageView1);
			holder.checkBox = (CheckBox)rowView.findViewById(R.id.checkBox1);
			rowView.setTag(holder);
			// Pads views so position is a valid index, e.g. size 2 and position 4 appends three
			// nulls (indices 2, 3, 4) before index 4 is set to the new cell.
			while(views.size() <= position)
				views.add(null);
			views.set(position, rowView);
		}
		if(bitmaps[position] == null)
			loader.loadImage(holder.photo, new ItemImageCallback(this, position), new String[] {
				paths.get(position)
			});
		else
			holder.photo.setImageBitmap(bitmaps[position]);
		// Replaced on each getView, so the handler always carries this call's position and check
		// box.
		rowView.setOnClickListener(new ItemClickHandler(this, position, holder.checkBox));
		return rowView;
	}
}
