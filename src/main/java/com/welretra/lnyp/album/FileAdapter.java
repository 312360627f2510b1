/*
 * Supplies one row per album folder, showing the folder's name, its file count and a thumbnail
 * that is decoded off the UI thread. The framework's convertView is ignored: rows are kept in
 * views in the order they were first built, and a position at or below lastPosition gets
 * views.get(position) back. Thumbnails arrive through FileImageCallback, which caches them in
 * bitmaps, so a later getView for that position sets the cached bitmap instead of starting a load.
 * Each item map is read through the three key fields set in the constructor.
 */
package com.welretra.lnyp.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welretra.lnyp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileAdapter extends BaseAdapter
{
	Context context;
	List<HashMap<String, String>> items;
	/**
	 * One cached thumbnail per item, filled by FileImageCallback; sized from items in the
	 * constructor, so only the initial item count has slots.
	 */
	Bitmap bitmaps[];
	MediaLoader loader;
	List<View> views;
	String pathKey;
	String nameKey;
	String countKey;
	/**
	 * Index of the last row in views, or -1 before any row is built.
	 */
	private int lastPosition;

	public FileAdapter(Context context, List<HashMap<String, String>> items)
	{
		lastPosition = -1;
		pathKey = "imgpath";
		nameKey = "filename";
		countKey = "filecount";
		this.context = context;
		this.items = items;
		bitmaps = new Bitmap[items.size()];
		loader = new MediaLoader(context);
		views = new ArrayList<View>();
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView;
		FileViewHolder holder;
		if(position <= lastPosition)
		{
			holder = (FileViewHolder)views.get(position).getTag();
			rowView = views.get(position);
		}
		else
		{
			// lastPosition advances with views, so later calls for this position reuse the stored row.
			holder = new FileViewHolder(this);
			// Inflated with a null parent, so the row is not attached here; the list attaches the
			// returned view.
			rowView = LayoutInflater.from(context).inflate(R.layout.imgfileadapter, null);
			holder.photo = (ImageView)rowView.findViewById(R.id.filephoto_imgview);
			holder.countText = (TextView)rowView.findViewById(R.id.filecount_textview);
			holder.nameText = (TextView)rowView.findViewById(R.id.filename_textview);
			rowView.setTag(holder);
			views.add(rowView);
			lastPosition = views.size() - 1;
		}
		holder.nameText.setText(items.get(position).get(nameKey));
		holder.countText.setText(items.get(position).get(countKey));
		// A null slot means no load has finished for this position, so a background decode starts;
		// a second getView before it finishes starts another.
		if(bitmaps[position] == null)
			loader.loadImage(holder.photo, new FileImageCallback(this, position), new String[] {
				items.get(position).get(pathKey)
			});
		else
			holder.photo.setImageBitmap(bitmaps[position]);
		return rowView;
	}

}
