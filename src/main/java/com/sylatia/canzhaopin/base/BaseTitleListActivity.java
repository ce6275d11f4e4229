/*
 * Abstract activity base that wires a pull-to-refresh list, found by fixed view ids, to one
 * loadData hook. initViews calls the parent's initViews and then looks up the list and status
 * views, so it must run before setPullFromStart or any field use, since they are all null until
 * then. A pull from the start of the list calls loadData(false) and any other refresh calls
 * loadData(true). page and pageSize start at 1 and 10 and are never changed here, so subclasses
 * keep the paging state.
 */
package com.sylatia.canzhaopin.base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylatia.canzhaopin.R;

public abstract class BaseTitleListActivity extends BaseTitleActivity implements
        View.OnClickListener {

    public PullToRefreshListView listView;
    protected LinearLayout statusLayout;
    protected ImageView noDataImage;
    public TextView statusText;
    public View noDataView;
    protected Activity activity;

    public int page = 1;
    public int pageSize = 10;


    /**
     * Called with false after a pull from the start of the list and with true after a pull from
     * the end.
     */
    public abstract void loadData(boolean isLoadMore);

    @Override
    public void initViews() {
        super.initViews();
        activity = this;
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        noDataImage = (ImageView) findViewById(R.id.iv_nodata);
        // BOTH allows pulling from either end, so both branches of the refresh listener can fire.
        listView.setMode(Mode.BOTH);
        statusLayout = (LinearLayout) findViewById(R.id.listview_status);
        noDataView = findViewById(R.id.listview_status_nodata);
        statusText = (TextView) findViewById(R.id.tv_status_text);
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With BOTH, getCurrentMode reports which end was pulled, so any mode other than
                // PULL_FROM_START counts as load-more.
                if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
                    loadData(false);
                } else {
                    loadData(true);
                }
            }
        });
        // Sets the texts the list's loading layouts show while refreshing, pulling and before
        // release.
        listView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
        listView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        listView.getLoadingLayoutProxy().setReleaseLabel("放开马上刷新");
    }

    /**
     * True restricts pulling to the top, so a pull can no longer reach loadData(true); false
     * restores BOTH. initViews must have run first, or listView is null.
     */
    public void setPullFromStart(boolean pullFromStartOnly){
        if(pullFromStartOnly){
            listView.setMode(Mode.PULL_FROM_START);
        }else{
            listView.setMode(Mode.BOTH);
        }
    }
}
