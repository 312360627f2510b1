/*
 * Exercises group buying under Robolectric, starting from a logged-in user's shop tab. groupBuy
 * finds the clickable header among the shop list's children, opens GroupBuyActivity from the
 * started intent, and waits until both of its fragments have cleared their request tasks; myGroups
 * switches to the my-groups tab and waits the same way. texts gathers shown label texts in layout
 * order for whole-list asserts, and row scrolls a list so an item's row exists before it is read.
 * One test opens a group from an offer and shares it by SMS; the other walks my groups by state
 * and a made group's members.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.callback.SharePageActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Group buys, opened from my shop's header: the offers, opening a group and sharing it, my groups and their members. */
public class GroupBuyTest extends CheckoutTestBase {

	private GroupBuyActivity groupBuy() throws Exception {
		MainActivity main = main(logIn("13800138000", "123456"));
		click(main, R.id.ll_my_shop);
		idle(100);
		View header = null;
		ListView shop = (ListView) main.myShopFragment.getView().findViewById(R.id.pull_fragshop_good_list).findViewById(android.R.id.list);
		// Stops at the first child holding the header view; if none does, header stays null and
		// the click below fails the test.
		for (int i = 0; header == null && i < shop.getChildCount(); i++) {
			header = shop.getChildAt(i).findViewById(R.id.fl_task);
		}
		header.performClick();
		Intent intent = nextStarted();
		assertEquals(GroupBuyActivity.class.getName(), intent.getComponent().getClassName());
		final GroupBuyActivity groups = launch(GroupBuyActivity.class, intent);
		// Both tabs load when the page opens, so each fragment's task field must be null before
		// either list is read.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return groups.groupBuyFragment.task == null && groups.myGroupBuyFragment.requestTask == null;
			}
		});
		idle(100);
		return groups;
	}

	/**
	 * Pre-order, depth-first walk: a view is added before its children, so texts come out in
	 * layout order. isShown skips views that are hidden themselves or sit under a hidden parent,
	 * and a matching view is assumed to be a TextView.
	 */
	private List<String> texts(View view, int id, List<String> found) {
		if (view.getId() == id && view.isShown()) {
			found.add(((TextView) view).getText().toString());
		}
		// The instanceof test in the condition ends the loop at once for leaf views.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), id, found);
		}
		return found;
	}

	private ListView myGroups(final GroupBuyActivity groups) throws Exception {
		click(groups, R.id.tv_mytogetherbuy);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return groups.myGroupBuyFragment.requestTask == null;
			}
		});
		idle(100);
		return groups.myGroupBuyFragment.refreshList.getRefreshableView();
	}

	@Test
	public void opensAGroupOfAnOfferAndSharesItsLink() throws Exception {
		GroupBuyActivity groups = groupBuy();
		GridView offers = groups.groupBuyFragment.pullRefreshGridView.getRefreshableView();
		assertEquals("[凤凰单丛茶, 荔枝干]", texts(offers, R.id.tv_left_goodsname, new ArrayList<String>()).toString());
		offers.performItemClick(offers.getChildAt(0), 0, 0);
		Intent intent = nextStarted();
		assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("3", intent.getStringExtra("id"));
		GoodsDetailActivity detail = launch(GoodsDetailActivity.class, intent);
		click(detail, R.id.btn_group_buy);
		View open = dialog().getWindow().getDecorView();
		assertEquals("满3人成团：凤凰单丛茶", ((TextView) open.findViewById(R.id.tv_groupbuy_condition)).getText().toString());
		type(open, R.id.et_input_myword, "一起喝好茶");
		click(open, R.id.btn_groupbuy_immediate);
		Intent sheet = nextStarted(); // the share sheet over the page
		assertEquals(SharePageActivity.class.getName(), sheet.getComponent().getClassName());
		SharePageActivity share = launch(SharePageActivity.class, sheet);
		click(share, R.id.ll_share_sms);
		String sms = nextStarted().getStringExtra("sms_body");
		// The SMS body carries both the group page link and the typed message.
		assertTrue(sms, sms.contains("http://127.0.0.1:18080/files/group.html?guid="));
		assertTrue(sms, sms.contains("一起喝好茶"));
		// the new group heads my groups, going on, with its share link
		ListView mine = myGroups(groups);
		assertEquals(4, groups.myGroupBuyFragment.groupList.length());
		// Index 0 is the group just opened, as my groups lists the newest first.
		JSONObject group = groups.myGroupBuyFragment.groupList.getJSONObject(0);
		assertEquals(1, group.getInt("Status"));
		// Ties the shared link to this group: its H5GroupUrl must be part of the SMS text.
		assertTrue(sms.contains(group.getString("H5GroupUrl")));
		assertTrue(row(mine, 0).findViewById(R.id.btn_mygroup_ongoing).isShown());
	}

	/** The list's row of this item, scrolled to as a user does. */
	private View row(ListView list, int item) {
		// Header views come before the items, so the adapter position is offset by their count.
		int position = list.getHeaderViewsCount() + item;
		// Scrolling puts the row on screen and idle lets layout run; the child index is relative
		// to the first visible position, because rows outside the view are not children.
		list.setSelection(position);
		idle(10);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@Test
	public void listsMyGroupsByStateAndAGroupsMembers() throws Exception {
		GroupBuyActivity groups = groupBuy();
		ListView mine = myGroups(groups);
		// newest first: one going on, one failed (ended short of 5), one made (3 of 3)
		assertTrue(row(mine, 0).findViewById(R.id.btn_mygroup_ongoing).isShown());
		View failed = row(mine, 1);
		assertTrue(failed.findViewById(R.id.ll_mygroup_failure).isShown());
		// The failed group's buttons only answer with toasts.
		click(failed, R.id.btn_mygroup_again);
		assertEquals(string(R.string.disable_group_buy), toast());
		click(failed, R.id.iv_group_share);
		assertEquals(string(R.string.disable_group_buy_share), toast());
		View made = row(mine, 2);
		click(made, R.id.btn_mygroup_succeed);
		Intent intent = nextStarted();
		assertEquals(MyDetailGroupBuyActivity.class.getName(), intent.getComponent().getClassName());
		final MyDetailGroupBuyActivity detail = launch(MyDetailGroupBuyActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.detailTask == null;
			}
		});
		idle(100);
		View page = detail.getWindow().getDecorView();
		assertEquals("凤凰单丛茶", ((TextView) page.findViewById(R.id.tv_goods_name)).getText().toString());
		assertEquals("[岭南小铺, 李四, 王五]", texts(page.findViewById(R.id.gv_join_persons), R.id.tv_name, new ArrayList<String>()).toString());
	}
}
