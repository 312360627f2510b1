/*
 * Shows the comments for one product in a pull-to-refresh list. The product id comes from the "id"
 * extra, and CommentsPageTask fetches page pageIndex with 20 comments per page, reporting to the
 * handler. The task field stays non-null while a request is in flight, so requestComments starts
 * nothing until cancelRequest clears it.
 */
package com.welretra.lnyp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.CommentAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.CommentsPageTask;

/**
 * 商品评论的界面
 * 
 */
public class GoodsCommentActivity extends BaseActivity {

	private ImageView backButton = null;
	private ImageView cartButton = null;

	PullToRefreshListView listView = null;
	private GoodsCommentClickListener clickListener = new GoodsCommentClickListener(this);

	CommentAdapter adapter = null;

	CommentsPageTask task = null;
	private String goodsId;

	/**
	 * Pages start at 1.
	 */
	int pageIndex = 1;

	private int pageSize = 20;

	private Handler handler = new GoodsCommentMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_comment);
		context = this;
		// Views and the adapter are set up before readArguments starts the first request.
		initViews();
		readArguments();
	}

	private void readArguments() {
		goodsId = getIntent().getStringExtra("id");
		requestComments();
	}

	/**
	 * Does nothing while a request is pending. Otherwise it sends the id, page and size as
	 * strings, for example {id, "1", "20"} for the first page.
	 */
	final void requestComments() {
		if (task == null) {
			LoadingManager.show(context);
			task = new CommentsPageTask(context, handler);
			String params[] = { goodsId, String.valueOf(pageIndex),
					String.valueOf(pageSize) };
			task.execute(params);
		}
	}

	private void initViews() {
		// 添加点击事件
		backButton = (ImageView) findViewById(R.id.iv_good_back);
		backButton.setOnClickListener(clickListener);

		cartButton = (ImageView) findViewById(R.id.iv_good_cart);
		cartButton.setOnClickListener(clickListener);

		// 商品评论的ListView
		listView = (PullToRefreshListView) findViewById(R.id.pull_ref_goods_comment);
		// BOTH allows pulling down from the top and up from the bottom.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new GoodsCommentRefreshListener(this));
		ListView lv = listView.getRefreshableView();
		registerForContextMenu(lv);
		adapter = new CommentAdapter(context);
		lv.setAdapter(adapter);
		lv.setFocusable(false);
	}

	/**
	 * Clearing the field after cancel lets the next requestComments start a new task.
	 */
	final void cancelRequest() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}
}
