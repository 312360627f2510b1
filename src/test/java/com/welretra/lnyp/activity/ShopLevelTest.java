/*
 * Opens the shop level screen from my shop's home icon and waits until its level and amount tasks
 * are done. It then checks the expandable list of six tiers: the owner's tier is expanded with its
 * score range, description and experience, and expanding the top tier shows an open-ended range.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.welretra.lnyp.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My shop's level: the six tiers from the server's thresholds, mine open with my experience. */
public class ShopLevelTest extends ShopTestBase {

	@Test
	public void myLevelShowsTheTiersAndMyExperience() throws Exception {
		click(myShop().myShopFragment.getView(), R.id.iv_shop_home);
		Intent intent = nextStarted();
		assertEquals(ShopLevelActivity.class.getName(), intent.getComponent().getClassName());
		final ShopLevelActivity level = launch(ShopLevelActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return level.levelTask == null && level.amountTask == null;
			}
		});
		idle(100);
		ExpandableListView tiers = (ExpandableListView) level.findViewById(R.id.expand_lv);
		assertEquals(6, tiers.getExpandableListAdapter().getGroupCount());
		// The lowest tier is listed last, as group 5, and the top tier first, as group 0.
		assertTrue(tiers.isGroupExpanded(5)); // 普通店主, level 1
		assertEquals("皇冠店主", text(tiers.getChildAt(0), R.id.tv_group_name));
		View mine = null;
		// Only child rows have tv_child_desc, so the loop keeps the last such row, the expanded
		// tier's child.
		for (int i = 0; i < tiers.getChildCount(); i++) {
			if (tiers.getChildAt(i).findViewById(R.id.tv_child_desc) != null) {
				mine = tiers.getChildAt(i);
			}
		}
		assertEquals("0积分", text(mine, R.id.tv_child_start));
		assertEquals("99积分", text(mine, R.id.tv_child_end));
		assertEquals("普通店主将享受普通返利", text(mine, R.id.tv_child_desc));
		// The owner's experience of 60 lies inside this tier's range of 0 to 99.
		assertEquals("60", text(mine, R.id.shop_level_exp));
		tiers.performItemClick(tiers.getChildAt(0), 0, 0); // the top tier: from the last threshold up, with its own words
		idle(100);
		// Once group 0 is expanded, its child is the second visible row, right below its header.
		View top = tiers.getChildAt(1);
		assertEquals("10000积分", text(top, R.id.tv_child_start));
		assertEquals("MAX积分", text(top, R.id.tv_child_end));
		assertEquals("皇冠店主将享受皇冠返利", text(top, R.id.tv_child_desc));
	}
}
