/*
 * Fragment counterpart of the list activity base: initViews(View) looks up the list and status
 * views inside the given root view. It must therefore run after the fragment's view is inflated
 * and before setPullFromStart or any field access. A refresh from the start calls loadData(false)
 * and any other refresh calls loadData(true). page and pageSize are only initialized here.
 */
package com.sylatia.canzhaopin.base;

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

public abstract class BaseTitleListFragment extends BaseTitleFragment {

    public PullToRefreshListView listView;
    public LinearLayout statusLayout;
    public TextView statusText;
    public View noDataView;
    protected ImageView noDataImage;

    public int page = 1;
    public int pageSize = 10;


    public abstract void loadData(boolean isLoadMore);

    @Override
    public void initViews(View view) {

        super.initViews(view);
        // Lookups go through the passed root view, not the activity, since these views belong to
        // the fragment's own layout.
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        noDataImage = (ImageView) view.findViewById(R.id.iv_nodata);
        listView.setMode(Mode.BOTH);
        noDataView = view.findViewById(R.id.listview_status_nodata);
        statusText = (TextView) view.findViewById(R.id.tv_status_text);
        statusLayout = (LinearLayout) view.findViewById(R.id.listview_status);
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With mode BOTH, a pull from the bottom reports a mode other than PULL_FROM_START
                // and so lands in the load-more branch.
                if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
                    loadData(false);
                } else {
                    loadData(true);
                }
            }
        });
        listView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
        listView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        listView.getLoadingLayoutProxy().setReleaseLabel("放开马上刷新");
    }
    /**
     * True locks the list to pulling from the top, so no pull can trigger loadData(true); false
     * re-enables both ends. listView is null until initViews has run.
     */
    public void setPullFromStart(boolean pullFromStartOnly){
        if(pullFromStartOnly){
            listView.setMode(Mode.PULL_FROM_START);
        }else{
            listView.setMode(Mode.BOTH);
        }
    }
}
