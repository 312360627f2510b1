/*
 * Starts profit detail requests for RebateDetailActivity's pull-to-refresh list. Pulling down
 * reloads page 1, and pulling up asks for the next page of the same curMonth. Each request is a
 * new GetProfitDetailsTask that reports to activity.handler and takes the page number and the
 * month as string parameters.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welretra.lnyp.task.GetProfitDetailsTask;

class RebateDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final RebateDetailActivity activity;
	
	RebateDetailRefreshListener(RebateDetailActivity activity){
		this.activity = activity;
	}
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex = 1;
		
		activity.profitTask = new GetProfitDetailsTask(activity, activity.handler);
		// The parameters are the page number as text and the month key, for example {"1",
		// curMonth} on pull-down.
		String[] urlTag = {activity.pageIndex + "", activity.curMonth};
		activity.profitTask.execute(urlTag);
	}

	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageIndex goes up before the request is made; the handler rolls a failed page back.
		activity.pageIndex++;
		
		// A task that is still active is cancelled and dropped before the new one starts. For
		// example, a pull-up from page 2 cancels that request and asks for page 3.
		if(activity.profitTask != null && !activity.profitTask.isCancelled())
		{
			activity.profitTask.cancel(true);
			activity.profitTask = null;
		}
		
		activity.profitTask = new GetProfitDetailsTask(activity, activity.handler);
		String[] urlTag = {activity.pageIndex + "", activity.curMonth};
		activity.profitTask.execute(urlTag);
	}
}
