/*
 * Abstract activity base on BaseTitleAutoLayoutActivity whose initViews finds the pull-to-refresh
 * list and status layout by fixed ids and routes refreshes to loadData. A pull from the start
 * calls loadData(false) and any other refresh calls loadData(true). It sets no loading labels and
 * has no mode switch, so the list stays in BOTH.
 */
package com.sylatia.canzhaopin.base;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylatia.canzhaopin.R;

public abstract class BaseTitleListAutoLayoutActivity extends BaseTitleAutoLayoutActivity implements View.OnClickListener{
	
	protected PullToRefreshListView listView;
	protected LinearLayout statusLayout;
	protected Activity activity;
	
	/**
	 * Start at page 1 with 10 per page and are never changed here, so subclasses keep paging
	 * state.
	 */
	protected int page = 1;
	protected int pageSize = 10;
	
	public abstract void loadData(boolean isLoadMore);

	@Override
	public void initViews() {
		super.initViews();
		activity = this;
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setMode(Mode.BOTH);

		statusLayout = (LinearLayout) findViewById(R.id.listview_status);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
					loadData(false);
				} else {
					loadData(true);
				}
			}
		});
	}
}
