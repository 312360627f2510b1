/*
 * Grid adapter for a face picker built on a list of Option objects, where each option's code is a
 * drawable resource id. Each cell falls into one of three cases: the delete icon is drawn with no
 * background, an option with an empty label becomes a blank cell, and any other option gets its
 * image and is stored as the ImageView's tag.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.model.Option;

import java.util.List;

public class FaceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Option> faces;
    private int count = 0;

    public FaceAdapter(Context context, List<Option> faces) {
        inflater = LayoutInflater.from(context);
        this.faces = faces;
        // The count is fixed at construction; later changes to the list's size are not reflected.
        count = faces.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Option face = faces.get(position);
        FaceViewHolder holder = null;
        if (convertView == null) {
            holder = new FaceViewHolder(this);
            convertView = inflater.inflate(R.layout.item_face, null);
            holder.image = ((ImageView) convertView.findViewById(R.id.item_iv_face));
            convertView.setTag(holder);
        } else
            holder = (FaceViewHolder) convertView.getTag();
        // The delete check comes first, so the delete icon is drawn even if its label is empty.
        if (face.getCode() == R.drawable.face_del_icon) {
            convertView.setBackgroundDrawable(null);
            holder.image.setImageResource(face.getCode());
        } else if (TextUtils.isEmpty(face.getLabel())) {
            convertView.setBackgroundDrawable(null);
            holder.image.setImageDrawable(null);
        } else {
            // The Option itself becomes the tag, so whoever handles the cell can read back which
            // face it shows.
            holder.image.setTag(face);
            holder.image.setImageResource(face.getCode());
        }
        return convertView;
    }

}
