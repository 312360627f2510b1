/*
 * Walks through the task screens for a logged-in shop owner: the new-task and task-management tabs
 * of my tasks, a task's detail page and taking the task. It also covers the task's sales and share
 * sheet and its strategies, some of them opened from push notices. openMyTasks(), ongoing(),
 * sales() and strategies() each build on the one before, so a test starts wherever it needs along
 * that path. Rows are built with row() from the list's adapter, where position 0 is the pull
 * header. Pages the web views load are checked by URL and fetched again with get().
 */
package com.welretra.lnyp.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;
import com.welretra.lnyp.callback.SharePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My tasks (side menu): new tasks, taking one, my ongoing tasks, a task's sales, its strategies. */
public class TasksTest extends AppTestBase {
	/**
	 * Address of the stub server on this machine; the expected page and share URLs are built from
	 * it, so it has to match where that server listens.
	 */
	static final String BASE = "http://127.0.0.1:18080";

	/** Logs in as the shop owner and opens "my tasks" from the side menu. */
	ActivityController<MyTasksActivity> openMyTasks() throws Exception {
		// The side menu is used only after main's initTask is null, that is, once the main
		// screen's start-up request has ended.
		final MainActivity main = launch(MainActivity.class, logIn("13800138000", "123456"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.initTask == null;
			}
		});
		click(main, R.id.ll_menu);
		click(main, R.id.menu_sliding_mytask);
		// The controller is returned instead of the activity so a test can pause and resume the
		// screen later; setup() runs the screen through to resumed.
		return Robolectric.buildActivity(MyTasksActivity.class, nextStarted()).setup();
	}

	/** The list of a tab once it shows at least the given rows. */
	ListView list(final MyTasksActivity tasks, String tag, final int rows) throws Exception {
		// Fragments are found by the tags newTask and taskManage; the tab has to be showing first,
		// or the lookup or its view is null.
		final View view = tasks.getSupportFragmentManager().findFragmentByTag(tag).getView();
		final ListView list = ((PullToRefreshListView) view.findViewById(R.id.ll_pullview)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Counts of at least rows + 1 mean the header plus the wanted rows.
				return list.getAdapter().getCount() >= rows + 1; // the pull header comes first
			}
		});
		return list;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a new view at this adapter position, where 0 is the pull header and the first task is
	 * 1. This view is not the one on screen, so anything that changes on a shown row has to be
	 * read from the list's children.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	void waitForText(final View root, final int id) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(root, id).length() > 0;
			}
		});
	}

	void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		// The \A delimiter matches only at the start of input, so next() returns the whole body as
		// one token; an empty body makes next() throw NoSuchElementException.
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return body;
	}

	String loadedUrl(final WebView web) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the shadow WebView records a loaded URL; the tests compare it with
				// the expected page and then fetch it.
				return shadowOf(web).getLastLoadedUrl() != null;
			}
		});
		return shadowOf(web).getLastLoadedUrl();
	}

	/** Opens the screen a push notice with this text opens when tapped. */
	Intent tapPush(String alert) throws Exception {
		// Sends the broadcast that a JPush notification arrival sends, limited to this app's
		// package, with the alert text and notification id 5.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_ALERT, alert).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 5));
		idle(0);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// After idle(0), the first notification the manager holds is taken and its content intent
		// sent; the screen that intent starts is returned by nextStarted(). The text after id: in
		// the alert ends up as the id extra, so task|id:3 gives taskId 3.
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		shown.contentIntent.send();
		return nextStarted();
	}

	@Test
	public void listsTheNewTasks() throws Exception {
		MyTasksActivity tasks = openMyTasks().get();
		assertEquals(string(R.string.my_task_title), text(tasks.getWindow().getDecorView(), R.id.tv_top_title));
		ListView list = list(tasks, "newTask", 2);
		// Row 1 is the stock-limited task and row 2 the timed one.
		View stock = row(list, 1), timed = row(list, 2);
		assertEquals("陈皮", text(stock, R.id.tv_desc));
		assertEquals("售价：45.50元", text(stock, R.id.tv_price));
		assertEquals("任务返利：1.50元", text(stock, R.id.tv_rebate));
		assertEquals("1人已参与", text(stock, R.id.tv_joiners));
		assertEquals("英德红茶", text(timed, R.id.tv_desc));
		assertEquals(4, list.getAdapter().getCount()); // header, two tasks, footer: taken and ended ones are not new
	}

	@Test
	public void seesATaskAndTakesItOnce() throws Exception {
		ActivityController<MyTasksActivity> controller = openMyTasks();
		MyTasksActivity tasks = controller.get();
		ListView list = list(tasks, "newTask", 2);
		// Item 2 is the timed task, whose id is 3.
		shadowOf(list).performItemClick(2);
		Intent next = nextStarted();
		assertEquals("3", next.getStringExtra("taskId"));
		TaskDetailActivity2 detail = launch(TaskDetailActivity2.class, next);
		String page = loadedUrl((WebView) detail.findViewById(R.id.wv_task_detail));
		// The detail page is the stub server's task3.html for task 3; fetching it directly shows
		// that the page carries the task's title.
		assertEquals(BASE + "/files/task3.html", page);
		assertTrue(get(page).contains("红茶限时推"));
		click(detail, R.id.btn_get_task);
		waitForToast("领取成功");
		Intent sales = nextStarted();
		assertEquals(SalesActivity.class.getName(), sales.getComponent().getClassName());
		assertEquals("3", sales.getStringExtra("taskId"));
		// Taking the task opens its sales screen with the same task id and closes the detail.
		assertTrue(detail.isFinishing());

		// back on the list it reloads without the task taken
		controller.pause().resume();
		// After the pause and resume the new tasks reload without the taken task, which leaves 1.
		final NewTaskFragment fragment = (NewTaskFragment) tasks.getSupportFragmentManager().findFragmentByTag("newTask");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return fragment.taskList.length() == 1;
			}
		});
		assertEquals("陈皮", text(row(list, 1), R.id.tv_desc));
		// The tab is chosen through its radio button, and idle(0) runs before the fragment is
		// looked up by its tag.
		tasks.findViewById(R.id.rdo_task_manage).performClick();
		idle(0);
		final TaskManageFragment manage = (TaskManageFragment) tasks.getSupportFragmentManager().findFragmentByTag("taskManage");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return manage != null && manage.tasks.length() == 3; // it joined my ongoing tasks
			}
		});

		// the same task again, from its push notice: refused
		Intent pushed = tapPush("任务：红茶限时推|id:3");
		// The alert ends in id:3, which tapping the notice turns into taskId 3.
		assertEquals("3", pushed.getStringExtra("taskId"));
		TaskDetailActivity2 again = launch(TaskDetailActivity2.class, pushed);
		loadedUrl((WebView) again.findViewById(R.id.wv_task_detail));
		click(again, R.id.btn_get_task);
		// A second take of the same task is refused with the server's already-taken message.
		waitForToast("您已领取过该任务");
	}

	/** My tasks, tab "task management": the list of the tasks I took. */
	ListView ongoing() throws Exception {
		MyTasksActivity tasks = openMyTasks().get();
		tasks.findViewById(R.id.rdo_task_manage).performClick(); // a radio button has no click listener of its own
		// idle(0) lets the tab switch finish before list() looks up the taskManage fragment.
		idle(0);
		return list(tasks, "taskManage", 2);
	}

	/** The sales of the first task I took (T4). */
	SalesActivity sales() throws Exception {
		// Item 1 is the first task taken, the running one.
		shadowOf(ongoing()).performItemClick(1);
		SalesActivity sales = launch(SalesActivity.class, nextStarted());
		// The sales count label stays empty until its data arrives, so text there shows the screen
		// has loaded.
		waitForText(sales.getWindow().getDecorView(), R.id.tv_sales_count);
		return sales;
	}

	/** The strategies of that task (T6). */
	ListView strategies() throws Exception {
		click(sales(), R.id.btn_help);
		TaskHelperActivity helper = launch(TaskHelperActivity.class, nextStarted());
		return ((PullToRefreshListView) helper.findViewById(R.id.ll_pullview)).getRefreshableView();
	}

	@Test
	public void listsMyOngoingAndEndedTasks() throws Exception {
		ListView list = ongoing();
		View running = row(list, 1), ended = row(list, 2);
		assertEquals("已售：3件", text(running, R.id.tv_sales));
		assertEquals("已获返利：6.00元", text(running, R.id.tv_task_rebate));
		// getChildAt counts from the first visible row, so position 1 is child 1 minus the first
		// visible position; with nothing scrolled off it is child 1.
		View shown = list.getChildAt(1 - list.getFirstVisiblePosition()); // the countdown runs on the row on screen
		// The two day digits join to 08 with a full 8 days left or 07 once part of a day has
		// passed, so either is accepted.
		assertTrue((text(shown, R.id.tv_date1) + text(shown, R.id.tv_date2)).matches("0[78]")); // ends in 8 days
		assertEquals("1/3", text(ended, R.id.tv_rank));
		assertEquals("已获返利：1.00元", text(ended, R.id.tv_task_rebate_end));
	}

	@Test
	public void showsATasksSales() throws Exception {
		View sales = sales().getWindow().getDecorView();
		assertEquals("销量：3", text(sales, R.id.tv_sales_count));
		assertEquals("销售额：￥264.00", text(sales, R.id.tv_sales_money));
		// 3 sold at a 2.00 rebate each gives 6.00, and the 264.00 of sales over 3 sold is 88.00
		// each.
		assertEquals("6.00", text(sales, R.id.tv_sales_rebate));
		assertEquals("广式腊肠", text(sales, R.id.tv_product_name));
		assertEquals("任务返利：2.00元", text(sales, R.id.tv_task_rebates));
		// A timed task shows its date and hides its stock; the stock task in the last test is the
		// other way round.
		assertEquals(View.VISIBLE, sales.findViewById(R.id.tv_task_date).getVisibility());
		assertEquals(View.INVISIBLE, sales.findViewById(R.id.tv_task_stock).getVisibility());
	}

	@Test
	public void sharesTheTasksGoods() throws Exception {
		click(sales(), R.id.img_share);
		SharePageActivity sheet = launch(SharePageActivity.class, nextStarted());
		assertEquals(string(R.string.MyShopActivity_share_to), text(sheet.getWindow().getDecorView(), R.id.tv_share_window_title));
		click(sheet, R.id.ll_share_wx_f);
		// ll_share_wx_f starts a chooser, and the ACTION_SEND it wraps is read back through
		// EXTRA_INTENT.
		Intent chooser = nextStarted(), send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("岭南小铺推荐：广式腊肠", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(BASE + "/files/goods_1.html"));
		idle(500);
		// The finishing check comes after 500 ms of idle time.
		assertTrue(sheet.isFinishing());
	}

	@Test
	public void readsATasksStrategies() throws Exception {
		final ListView list = strategies();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A count of at least 3 is the pull header plus two strategies.
				return list.getAdapter().getCount() >= 3;
			}
		});
		View first = row(list, 1);
		assertEquals("腊肠冲量赛", text(first, R.id.tv_title));
		assertEquals("腊肠怎样卖得快", text(first, R.id.tv_desc));
		assertEquals("朋友圈分享技巧", text(row(list, 2), R.id.tv_desc));
	}

	@Test
	public void readsAStrategyAlsoFromItsPushNotice() throws Exception {
		ListView list = strategies();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() >= 3;
			}
		});
		// Item 2 is the second strategy, whose page is strategy2.html.
		shadowOf(list).performItemClick(2);
		TaskHelperDetailActivity article = launch(TaskHelperDetailActivity.class, nextStarted());
		String page = loadedUrl((WebView) article.findViewById(R.id.wv_task_helper_detail));
		assertEquals(BASE + "/files/strategy2.html", page);
		assertTrue(get(page).contains("朋友圈分享技巧"));
		// The push for id:3 opens strategy3.html in a new detail screen.
		Intent pushed = tapPush("攻略：陈皮的卖点|id:3");
		article = launch(TaskHelperDetailActivity.class, pushed);
		assertEquals(BASE + "/files/strategy3.html", loadedUrl((WebView) article.findViewById(R.id.wv_task_helper_detail)));
	}

	@Test
	public void aStockTaskShowsItsStockAndAnUnknownArticleIsRefused() throws Exception {
		ListView list = list(openMyTasks().get(), "newTask", 2);
		shadowOf(list).performItemClick(1); // 陈皮清仓: limited by count
		TaskDetailActivity2 detail = launch(TaskDetailActivity2.class, nextStarted());
		loadedUrl((WebView) detail.findViewById(R.id.wv_task_detail));
		click(detail, R.id.btn_get_task);
		// Taking the stock task also opens its sales screen, which this test reads directly.
		View sales = launch(SalesActivity.class, nextStarted()).getWindow().getDecorView();
		waitForText(sales, R.id.tv_sales_count);
		// The stock task shows its stock of 50 and hides the date.
		assertEquals("任务库存：50件", text(sales, R.id.tv_task_stock));
		assertEquals(View.VISIBLE, sales.findViewById(R.id.tv_task_stock).getVisibility());
		assertEquals(View.INVISIBLE, sales.findViewById(R.id.tv_task_date).getVisibility());

		// Id 9 has no article on the server, so the detail screen answers with the not-found
		// toast.
		launch(TaskHelperDetailActivity.class, tapPush("攻略：已下线|id:9"));
		waitForToast("攻略不存在");
	}
}
