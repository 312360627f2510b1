/*
 * Adapter for shop background images read from a JSON array whose objects carry Id, IsDefault and
 * ImgUrl. getView loads each image through Universal Image Loader and shows a check mark on a
 * tile: the clicked tile if one exists, otherwise the tile whose URL equals the saved "mystorebg"
 * preference. Clicks go through BgClickListener, which writes selectedId and calls
 * notifyDataSetChanged. getSelectedId returns the clicked id or, without a click, the last
 * IsDefault tile seen while binding.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.PrefsHelper;
import com.welretra.lnyp.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*商铺背景图片选择适配器*/
public class BgPickerAdapter extends BaseAdapter {

    /**
     * -1 means no tile has been clicked yet; BgClickListener writes this field directly.
     */
    int selectedId = -1;
    private JSONArray data;

    private Context context;
    /**
     * Set only during getView, to the Id of a bound row with IsDefault 1; it stays 0 until such a
     * row has been drawn.
     */
    private int defaultId = 0;

    public BgPickerAdapter(Context context, JSONArray data) {
        super();
        this.context = context;
        this.data = data;
    }

    /**
     * Does not call notifyDataSetChanged; callers must refresh the view themselves.
     */
    public void setData(JSONArray data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // Requires a non-null array; setData(null) would make this throw.
        return data.length();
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
        final BgViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pic, null);
            holder = new BgViewHolder();
            holder.image = ((ImageView) convertView.findViewById(R.id.iv_bg));
            holder.checked = (ImageView) convertView.findViewById(R.id.iv_checked);
            convertView.setTag(holder);
        } else
            holder = (BgViewHolder) convertView.getTag();
        try {
            // A missing key throws JSONException, which is only logged, and the row is returned
            // without further binding.
            JSONObject jsonObject = (JSONObject) data.get(position);
            final int bgId = jsonObject.getInt("Id");
            final int isDefault = jsonObject.getInt("IsDefault");
            if (isDefault == 1)
                defaultId = bgId;
            String imageUrl = jsonObject.getString("ImgUrl");
            DisplayImageOptions options = UILApplication.getDefaultImageOptions();
            ImageLoader.getInstance().displayImage(imageUrl, holder.image, options);
            // Example: after a click on the tile with Id 7, only that tile is checked; before any
            // click, the tile whose ImgUrl equals the saved mystorebg value is checked.
            if (selectedId > -1 && selectedId == bgId)
                holder.checked.setVisibility(View.VISIBLE);
            else if (PrefsHelper.getInstance(context).getString2("mystorebg").equals(imageUrl) && selectedId == -1)
                holder.checked.setVisibility(View.VISIBLE);
            else
                holder.checked.setVisibility(View.INVISIBLE);
            // A new listener is created on each bind, which ties the recycled view to the Id of
            // its current row.
            holder.image.setOnClickListener(new BgClickListener(this, bgId));
        } catch (JSONException e) {
            Log.e("EditShopBgAdapter", e.toString());
        }
        return convertView;
    }

    public int getSelectedId() {
        // Example: with no click and a drawn row of Id 3 marked IsDefault, this returns 3; if no
        // such row has been drawn yet, it returns 0.
        if (selectedId != -1)
            return selectedId;
        else
            return defaultId;
    }
}
