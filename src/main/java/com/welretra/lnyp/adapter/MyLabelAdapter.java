/*
 * Shows a shop's labels as rows with a name and a delete icon, and lets the user add and remove
 * labels while keeping each label's editable flag in step with an edit mode. Labels live in one
 * JSONArray whose objects carry labelname, labeltype and editable. enterEditMode and exitEditMode
 * rewrite editable on every label, addLabel checks the limits and duplicates, and a delete click
 * rebuilds the array without the tapped row. Every change calls notifyDataSetChanged so the list
 * redraws.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.TipDialog;
import com.welretra.lnyp.skin.SkinManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLabelAdapter extends BaseAdapter implements View.OnClickListener{

	private Context context;
	private JSONArray labels;
	/**
	 * New labels copy this value as their editable flag, so they match the rows already shown.
	 */
	private boolean editing = false;

	public MyLabelAdapter(Context context, JSONArray label){
		this.context = context;
		this.labels = label;
	}
	
	public boolean isEditing(){
		return editing;
	}

	@Override
	public int getCount() {
		return labels.length();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabelViewHolder holder;
		if(convertView == null){
			holder = new LabelViewHolder(this);
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.item_editshop_label, null);
			holder.labelName = (TextView)convertView.findViewById(R.id.tv_labelname);
			holder.deleteButton = (ImageView)convertView.findViewById(R.id.iv_delete_label);	
			SkinManager.getInstance().applySkin(parent, SkinManager.currentSkin);
			convertView.setTag(holder);
		}
		else{
			holder = (LabelViewHolder) convertView.getTag();
		}
		// The position is stored on the delete icon at every bind because recycled rows move
		// between positions, and onClick reads the position back from this tag.
		holder.deleteButton.setTag(position);
		holder.deleteButton.setOnClickListener(this);
		try{
			JSONObject label = labels.getJSONObject(position);
			holder.labelName.setText(label.getString("labelname"));
			// The delete icon shows only for editable labels; a missing editable key throws and
			// leaves the icon as the recycled row had it.
			boolean editable = label.getBoolean("editable");
			if(editable){
				holder.deleteButton.setVisibility(View.VISIBLE);
			}
			else{
				holder.deleteButton.setVisibility(View.GONE);
			}
		}
		catch(JSONException je){
			Log.e("MyLabelAdapter", je.toString());
		}
		return convertView;
	}

	public void setLabels(JSONArray labels){
		this.labels = labels;
	}
	
	/**
	 * Overwrites editable with true on each label object in place, so the change is also visible
	 * through an array obtained earlier from getLabels.
	 */
	public void enterEditMode(){
		this.editing = true;
		try{
			for(int i=0; i<labels.length(); i++){
				JSONObject label = labels.getJSONObject(i);
				label.remove("editable");
				label.put("editable", true);
			}
		}
		catch(JSONException je){
			Log.e("MyLabelAdapter", je.toString());
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Overwrites editable with false on each label in place and leaves edit mode, which hides
	 * every delete icon on the next bind.
	 */
	public void exitEditMode(){
		this.editing = false;
		try{
			for(int i=0; i<labels.length(); i++){
				JSONObject label = labels.getJSONObject(i);
				label.remove("editable");
				label.put("editable", false);
			}
		}
		catch(JSONException je){
			Log.e("MyLabelAdapter", je.toString());
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Counts labels whose labeltype equals the argument; a label without labeltype throws, and the
	 * count reached so far is returned.
	 */
	public int countLabelsOfType(int labelType){
		int count = 0;
		try{
			for(int i=0; i<labels.length(); i++){
				if(labels.getJSONObject(i).getInt("labeltype") == labelType){
					count++;
				}
			}
		}
		catch(JSONException je){
			Log.e("MyLabelAdapter", je.toString());
		}
		return count;
	}
	
	/**
	 * Rejects a name in this order: exactly three type-1 labels, then three or more labels of any
	 * type, then a name equal to an existing one with case counted. For example, two type-1 labels
	 * and one type-2 label pass the first check but fail the second with the mylabeloverflow
	 * message.
	 */
	public void addLabel(String labelname){
		
		int labelCount = countLabelsOfType(1);
		if(labelCount == 3){
			showLimitDialog(context.getString(R.string.labeloverflow));
			return;
		}

		if(labels.length() >= 3){
			showLimitDialog(context.getString(R.string.mylabeloverflow));
			return;
		}
		
		JSONObject newLabel = new JSONObject();
		try{
			for(int i=0; i<labels.length(); i++){
				String label = labels.getJSONObject(i).getString("labelname");
				if(label.equals(labelname)){
					showLimitDialog(context.getString(R.string.mylabelduplicate));
					return;
				}
			}
			newLabel.put("labelname", labelname);
			newLabel.put("labeltype", 1);
			newLabel.put("editable", editing);
			// The new label is always type 1, and its editable flag follows the current mode.
			labels.put(newLabel);
		}
		catch(JSONException je){
			Log.e("MyLabelAdapter", je.toString());
			return;
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Shows a tip dialog with the prompt, no header, and a red positive button that only dismisses
	 * it.
	 */
	private void showLimitDialog(String prompt) {
		TipDialog dialog = new TipDialog(context);
		dialog.setHeadVisibility(View.GONE);
		dialog.setContentGravity(0);
		dialog.setContentText(prompt);
		dialog.setNegativeVisibility(1);
		dialog.setPositiveBackground(R.drawable.bg_btn_login_red);
		dialog.setPositiveListener(new LabelDialogDismissListener(this, dialog));
		dialog.show();		
	}

	public JSONArray getLabels(){
		return labels;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the position set in getView, so it matches the row the icon was last bound
		// to.
		int position = (Integer)v.getTag();
		switch(v.getId()){
		case R.id.iv_delete_label:
			// The field is replaced by a new array without the tapped position, so an array
			// obtained earlier from getLabels still holds the deleted label.
			JSONArray newLabels = new JSONArray();
			try{
				for(int i=0; i<labels.length(); i++){
					if(i == position){
						continue;
					}
					newLabels.put(labels.get(i));
				}
			}
			catch(JSONException je){
				Log.e("MyLabelAdapter", je.toString());
			}
			labels = newLabels;
			this.notifyDataSetChanged();
			break;
		}
	}
}
