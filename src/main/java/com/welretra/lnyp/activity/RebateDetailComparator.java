/*
 * Orders rebate detail entries, given as JSON strings, by their addTime field, newest first by
 * string comparison.
 */
package com.welretra.lnyp.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

class RebateDetailComparator implements Comparator {
	final RebateDetailActivity activity;
	
	RebateDetailComparator(RebateDetailActivity activity){
		this.activity = activity;
	}
	public int compare(Object object, Object object1) {
		String addTime1 = (String) object;
		String addTime2 = (String) object1;

		return compareAddTime(addTime1, addTime2);
	}

	/**
	 * Comparing time2 against the first entry's time reverses the natural order, so an entry with
	 * addTime "12" sorts before one with "11". A parse failure or a missing addTime returns 0,
	 * which treats the pair as equal.
	 */
	public int compareAddTime(String addTime1, String addTime2) {
		int result = 0;
		try {

			JSONObject jsonObj = JSON.parseObject(addTime1);

			JSONObject jsonObj2 = JSON.parseObject(addTime2);

			String time2 = jsonObj2.getString("addTime");

			result = time2.compareTo(jsonObj.getString("addTime"));

		} catch (Exception e) {
		}
		return result;
	}
}
