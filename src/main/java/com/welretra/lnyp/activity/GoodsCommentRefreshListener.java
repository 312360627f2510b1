/*
 * Pull-to-refresh listener for the comment list. Pulling down asks for page 1 again and pulling up
 * asks for the next page, both through requestComments. pageIndex moves only when task is null, so
 * no page is skipped while a request is running.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GoodsCommentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	GoodsCommentRefreshListener(GoodsCommentActivity activity){
		this.goodsCommentActivity = activity;
	}
	final GoodsCommentActivity goodsCommentActivity;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// While a request is in flight the page stays, and its reply ends this pull.
		if (goodsCommentActivity.task == null)
			goodsCommentActivity.pageIndex = 1;
		goodsCommentActivity.requestComments();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (goodsCommentActivity.task == null)
			goodsCommentActivity.pageIndex++;
		goodsCommentActivity.requestComments();
	}
}
