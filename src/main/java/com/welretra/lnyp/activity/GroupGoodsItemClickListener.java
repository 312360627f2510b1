/*
 * Opens GoodsDetailActivity for the tapped grid item. It passes the whole item JSON and its
 * Article_Id, both taken from the fragment's current goodsArray.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

class GroupGoodsItemClickListener implements AdapterView.OnItemClickListener {
    final GroupGoodsFragment fragment;

	GroupGoodsItemClickListener(GroupGoodsFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// position indexes goodsArray directly, so this array must be the one the adapter
			// displays; GroupGoodsHandler sets both together.
			JSONObject goodsJson = (JSONObject) fragment.goodsArray.get(position);
			Intent intent = new Intent(fragment.getActivity(), GoodsDetailActivity.class);
			intent.putExtra("groupbuy", goodsJson.toString());
			// getString throws if Article_Id is missing; then no activity starts and the error is
			// only logged.
			intent.putExtra("id", goodsJson.getString("Article_Id"));
			fragment.getActivity().startActivity(intent);

		} catch (JSONException e) {
			Log.e("GroupGoodsFragment", e.toString());
		}
	}
}
