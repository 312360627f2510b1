/*
 * Opens the messages screen from the my-info tab, then checks the rows built from the stub
 * server's messages and a delete chosen from a row's long-press menu. Progress is followed by
 * polling the screen's loadTask and deleteTask fields until they are null.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Private messages from other stores: one row a store, faces shown as images, deleted a store at a time. */
public class MessagesTest extends ShopTestBase {

	/**
	 * The content keeps its raw text, so faces are counted as ImageSpans over it: the first
	 * store's text has one face code and gives one span, the second store's gives none; the text
	 * must be Spanned for the cast.
	 */
	private ImageSpan[] faces(View row) {
		TextView content = (TextView) row.findViewById(R.id.tv_message_content);
		return ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class);
	}

	@Test
	public void messagesShowTheirFacesAndADeleteRemovesAStoresMessages() throws Exception {
		MainActivity main = launch(MainActivity.class, logIn("13800138000", "123456"));
		click(main, R.id.ll_my_info);
		idle(100);
		click(main.myInfoFragment.getView(), R.id.jump);
		Intent intent = nextStarted();
		assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
		final MessageActivity messages = launch(MessageActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return messages.loadTask == null;
			}
		});
		idle(100);
		final ListView list = ((PullToRefreshListView) messages.findViewById(R.id.pull_message_list)).getRefreshableView();
		View tea = list.getChildAt(1), fruit = list.getChildAt(2); // after the list's pull header
		assertEquals("潮汕茶庄", text(tea, R.id.tv_message_name));
		assertEquals("2", text(tea, R.id.tv_not_read));
		assertEquals("要不要一起做活动？[呲牙]", text(tea, R.id.tv_message_content));
		assertEquals(1, faces(tea).length);
		assertEquals("从化果园", text(fruit, R.id.tv_message_name));
		assertEquals(0, faces(fruit).length);
		// Calls the long-press listener directly with the first store's row at position 1, then
		// picks the dialog's first item to delete.
		list.getOnItemLongClickListener().onItemLongClick(list, tea, 1, 0); // a long press on the row
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// A delete is followed by a reload, so the wait needs both tasks finished and the second
		// store moved up to position 1.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return messages.loadTask == null && messages.deleteTask == null && list.getChildCount() > 1
						&& "从化果园".equals(text(list.getChildAt(1), R.id.tv_message_name));
			}
		});
		assertEquals("删除成功", toast());
		// Only one store remains once header and footer views are taken off the adapter count.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}
}
