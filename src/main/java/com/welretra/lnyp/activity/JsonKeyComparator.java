/*
 * Sorts JSON strings by the field named in the activity's sortKey, highest value first.
 */
package com.welretra.lnyp.activity;

import java.util.Comparator;

import org.json.JSONObject;

class JsonKeyComparator implements Comparator
{
	final BaseActivity activity;

	JsonKeyComparator(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public int compare(Object lhs, Object rhs)
	{
		return compareJson((String) lhs, (String) rhs);
	}

	public int compareJson(String r1, String r2)
	{
		int res = 0;
		try {
			// sortKey is read on each comparison, so changing it changes later orderings.
			String key1 = new JSONObject(r1).getString(activity.sortKey);
			String key2 = new JSONObject(r2).getString(activity.sortKey);
			// The arguments are swapped to sort in descending order, so "b" comes before "a".
			res = key2.compareTo(key1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Strings that cannot be parsed, or that lack the key, compare as equal (0).
		return res;
	}
}
