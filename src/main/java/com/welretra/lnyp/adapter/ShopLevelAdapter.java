/*
 * Builds an expandable list of six shop levels ordered from highest to lowest, and each group has
 * one child showing its experience range. Groups come from the fixed icon, name and color arrays,
 * built once in the constructor. Ranges are derived from levelData, whose entries 0 to 5 carry
 * ascending "Level_Experience" values, and rebuilt by setLevelData. The current level's group is
 * position 6 - level; its child gets a seek bar placed by score, while exp fills that child's
 * experience text. score and exp are read only when children are drawn.
 */
package com.welretra.lnyp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.model.LevelItem;
import com.welretra.lnyp.model.LevelRange;
import com.welretra.lnyp.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ShopLevelAdapter extends BaseExpandableListAdapter {
	/** 等级对应的名称 */
	public static final String[] levelNames = { "皇冠店主", "钻石店主", "金牌店主", "银牌店主", "铜牌店主",
			"普通店主" };
	private int score = 0;
	/**
	 * Level numbers run from 6 for group 0 down to 1 for group 5, so the current group is 6 -
	 * level. The default 0 matches no group.
	 */
	private int level = 0;
	private int exp = 0;
	
	private int[] levelIcons = { R.drawable.mystore_icon_huanguan,
			R.drawable.mystore_icon_zuanshi, R.drawable.mystore_icon_jinpai,
			R.drawable.mystore_icon_yinp, R.drawable.mystore_icon_tongpai,
			R.drawable.my_store_icon };
	
	/**
	 * The current level's group header uses this array, and the other groups use levelIcons.
	 */
	private int[] levelIconsAlt = { R.drawable.mystore_icon_huanguan,
			R.drawable.mystore_icon_zuanshi, R.drawable.mystore_icon_jinpai,
			R.drawable.mystore_icon_yinp, R.drawable.mystore_icon_tongpai,
			R.drawable.my_store_icon };
	
	/**
	 * Backgrounds for both the group row and its child row, indexed by group position.
	 */
	private int[] levelColors = { R.color.level0, R.color.level1,
			R.color.level2, R.color.level3, R.color.level4, R.color.level5 };

	/**
	 * Indexed by group position; each entry is used both as the range description and as the level
	 * text in the child row.
	 */
	private String[] levelDescs = { "皇冠店主将享受皇冠返利",
			"钻石店主将享受钻石返利", "金牌店主将享受金牌返利", "银牌店主将享受银牌返利",
			"铜牌店主将享受铜牌返利", "普通店主将享受普通返利" };

	private LayoutInflater inflater;
	private Context context;

	/**
	 * levelList and rangeLists are parallel and indexed by group position.
	 */
	List<LevelItem> levelList = new ArrayList<LevelItem>();
	List<List<LevelRange>> rangeLists = new ArrayList<List<LevelRange>>();
	private JSONArray levelData;

	public ShopLevelAdapter(Context context, int level, int score,
			JSONArray levelData) {
		super();
		this.context = context;
		this.score = score;
		this.level = level;
		this.levelData = levelData;
		inflater = LayoutInflater.from(this.context);
		// buildLevels never clears levelList, so it runs only here; buildRanges can run again
		// through setLevelData.
		buildLevels();
		buildRanges();
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	/**
	 * Assigns level numbers counting down: group 0 gets 6 and group 5 gets 1.
	 */
	private void buildLevels() {
		int val = 6;
		for (int i = 0; i < 6; i++) {
			LevelItem item = new LevelItem(levelIcons[i], levelNames[i],
					levelColors[i], val);
			levelList.add(item);
			val--;
		}
	}

	private void buildRanges() {
		if (levelData == null) {
			return;
		}
		// Clearing first lets setLevelData replace the ranges instead of adding six more.
		rangeLists.clear();

		try {

			List<LevelRange> ranges = new ArrayList<LevelRange>();
			String desc = levelDescs[0];
			
			// Needs at least six entries; a shorter array throws, and the catch leaves rangeLists
			// holding only the lists added so far.
			JSONObject levelObj = (JSONObject) levelData.get(5);
			long start = levelObj.getLong("Level_Experience");
			// Fixed upper bound of the top range; the child view shows "MAX积分" instead of this
			// value.
			long end = 6000000;
			
			LevelRange range = new LevelRange(start, end, desc);
			ranges.add(range);
			rangeLists.add(ranges);

			// Builds groups 1 to 5, each running from entry i up to one below entry i + 1. With
			// values 0, 100, 500, 2000, 8000 and 20000, group 0 spans 20000 to 6000000, group 1
			// spans 8000 to 19999, and group 5 spans 0 to 99.
			for (int i = 4; i >= 0; i--) {
				ranges = new ArrayList<LevelRange>();
				desc = levelDescs[5 - i];
				JSONObject levelObj1 = (JSONObject) levelData.get(i);
				JSONObject levelObj2 = (JSONObject) levelData.get(i + 1);
				start = levelObj1.getLong("Level_Experience");
				// Subtracting one keeps adjacent ranges from sharing their boundary value.
				end = levelObj2.getLong("Level_Experience") - 1;
				range = new LevelRange(start, end, desc);
				ranges.add(range);
				rangeLists.add(ranges);
			}

		} catch (JSONException e) {
			Log.e("ShopLevelAdapter", e.toString());
		}

	}

	public void setLevelData(JSONArray levelData) {
		this.levelData = levelData;
		buildRanges();
	}

	@Override
	public int getGroupCount() {
		// No groups are shown until level data exists, because without it there are no ranges to
		// expand.
		if (levelData == null) {
			return 0;
		}
		return levelList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Logs the whole range list on every call.
		Log.i("ShopLevelAdapter", "childList =" + rangeLists.toString());
		return rangeLists.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return levelList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return rangeLists.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ShopLevelGroupHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shoplevel_group, null);
			holder = new ShopLevelGroupHolder();
			holder.groupLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_group);
			holder.currentLevelLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_current_level);
			holder.headerIcon = (ImageView) convertView
					.findViewById(R.id.iv_group_header);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_group_name);
			
			//设置皮肤
			SkinManager.getInstance().applySkin(parent,SkinManager.currentSkin);
			
			convertView.setTag(holder);
		} else {
			holder = (ShopLevelGroupHolder) convertView.getTag();
		}
		LevelItem levelItem = levelList.get(groupPosition);
		holder.groupLayout.setBackgroundResource(levelItem.getColorRes());
		
		// Only the group matching the current level takes its icon from levelIconsAlt.
		if (6 - level == groupPosition) {
			holder.headerIcon.setImageResource(levelIconsAlt[6 - level]);
		} else {
			holder.headerIcon.setImageResource(levelItem.getIconRes());
		}
		
		
		holder.nameText.setText(levelItem.getName());
		// 是否显示"我的等级"
		if (groupPosition == level) {
			holder.currentLevelLayout.setVisibility(View.GONE);
		} else {
			holder.currentLevelLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new child view is inflated on every call, and convertView is ignored.
		View child = inflater.inflate(R.layout.item_shoplevel_child, null);
		ShopLevelChildHolder holder = new ShopLevelChildHolder();
		holder.childLayout = (LinearLayout) child.findViewById(R.id.ll_child);
		holder.levelLayout = (LinearLayout) child.findViewById(R.id.ll_level);
		holder.startIcon = (ImageView) child.findViewById(R.id.iv_start);
		holder.seekBar = (SeekBar) child.findViewById(R.id.seekBar);
		holder.valueText = (TextView) child.findViewById(R.id.tv_child_value);
		holder.endText = (TextView) child.findViewById(R.id.tv_child_end);
		holder.startText = (TextView) child.findViewById(R.id.tv_child_start);
		holder.descText = (TextView) child.findViewById(R.id.tv_child_desc);
		holder.levelDescText = (TextView) child
				.findViewById(R.id.shop_level_desc);
		holder.expText = (TextView) child.findViewById(R.id.shop_level_exp);
		
		//设置皮肤
		SkinManager.getInstance().applySkin(parent,SkinManager.currentSkin);
		
		child.setTag(holder);

		holder.childLayout.setBackgroundResource(levelList.get(groupPosition)
				.getColorRes());
		LevelRange levelRange = rangeLists.get(groupPosition).get(
				childPosition);
		
		// Groups other than the current one show an empty bar with no thumb and a plain circle,
		// and hide the score text.
		if (groupPosition != 6 - level) {
			holder.valueText.setVisibility(View.INVISIBLE);
			holder.startIcon.setBackgroundResource(R.drawable.ic_level_circle);
			holder.seekBar.setThumb(null);
			holder.seekBar.setProgress(0);
		} else {
			holder.startIcon
					.setBackgroundResource(R.drawable.ic_level_circle_begin);
			holder.valueText.setVisibility(View.VISIBLE);
			// The current_score format string receives score as its argument.
			holder.valueText.setText(String.format(context.getResources()
					.getString(R.string.current_score), score));
			
			holder.seekBar.setThumb(context.getResources().getDrawable(R.drawable.ic_round2));
			
			//计算滑动条的位置
			int percent = (int) ((score - levelRange.getStart()) * 100 / ((levelRange.getEnd() + 1) - levelRange.getStart()));
             // A score below the range start gives a negative or small value and is raised to 2,
             // and large values are capped at 97.
             if (percent<2) {
				percent = 2;
			}
			if (percent>97) {
				percent = 97;
			}
			holder.seekBar.setProgress(percent);
		}

		// Rotates levelLayout 20 degrees counterclockwise about its center at once and keeps it
		// there; the layout is hidden again further down.
		RotateAnimation ra = new RotateAnimation(0, -20,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		ra.setDuration(0);
		ra.setFillAfter(true);
		holder.levelLayout.startAnimation(ra);
		holder.levelLayout.setVisibility(View.VISIBLE);
		holder.startText.setText(levelRange.getStart() + "积分");
		
		// Group 0 has no real upper bound, so its end shows "MAX积分" instead of the fixed limit.
		if (groupPosition != 0) {
			holder.endText.setText(levelRange.getEnd() + "积分");
		} else {
			holder.endText.setText("MAX积分");
		}
		holder.descText.setText(levelRange.getDesc());

		holder.levelLayout.setVisibility(View.GONE);
		holder.levelDescText.setText(levelDescs[groupPosition]);

		 LevelItem levelItem = levelList.get(groupPosition);
		 
		 LevelRange levelRange1 = (LevelRange) getChild(groupPosition, childPosition);
		
		// Three cases: the current level's group shows exp; higher groups show 0; lower groups
		// show their range end. For example, with level 3, group 3 shows exp, groups 0 to 2 show
		// 0, and groups 4 and 5 show their range ends.
		if (level == levelItem.getLevel()) {
			holder.expText.setText(exp + "");
		} else if (level < levelItem.getLevel()) {
			holder.expText.setText("0");
		} else {
			
			holder.expText.setText(levelRange1.getEnd() +  "");
			
		}

		return child;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
