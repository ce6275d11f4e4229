/*
 * Shows the list of groups fetched from the czp_group/list endpoint and routes a tap on a row by
 * membership. initViews builds the adapter and issues the first request, and onStart requests
 * again each time the screen comes to the foreground. Each successful response replaces the
 * adapter's rows with the results> list. A row's isInGroup flag decides between opening the chat
 * screen and the group detail screen.
 */
package com.sylatia.canzhaopin.ui.activity.TrainingCampActivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleListActivity;
import com.sylatia.canzhaopin.ui.adapter.GroupsAdapter;

public class GroupsActivity extends BaseTitleListActivity {

    GroupsAdapter adapter ;
    @Override
    public int getLayoutId() {
        return R.layout.activity_groups;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleText("群组");
        setupList() ;
    }

    private void setupList() {
        adapter = new GroupsAdapter(this);
        // Pull-to-refresh is disabled, so loads come only from initViews and onStart, and loadData
        // never reads its isLoadMore flag.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(adapter);

        loadData(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HaoResult item = (HaoResult) parent.getAdapter().getItem(position);
                // Only the exact string "true" counts as membership; any other value goes to the
                // detail screen, which receives just the row's id.
                if( item.findAsString("isInGroup").equals("true") ){
                    openChat(item.findAsString("groupId"),item.findAsString("groupName"),item.findAsString("id")) ;
                }else{
                    Intent intent  = new Intent( GroupsActivity.this ,GroupDetailActivity.class) ;
                    intent.putExtra("id",item.findAsString("id")) ;
                    startActivity( intent );
                }
            }
        });
    }
    final void openChat( String groupId , String groupName , String id ){
        Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
        intent.putExtra("groupId",groupId) ;
        intent.putExtra("groupName",groupName) ;
        intent.putExtra("id",id) ;
        startActivity(intent) ;
    }
    @Override
    public void loadData(final boolean isLoadMore) {
        // Clears the inherited params, so the list request carries no paging or filter values.
        params.clear();
        loadingDialog.startLoading();
        HaoConnect.request("czp_group/list", params, null, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                if (result.isResultsOK()) {
                    loadingDialog.stopLoading();
                    adapter.setData( result.findAsList("results>") );
                }
            }

            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
                loadingDialog.stopLoading();
                // A missing error text, either null or the literal string "null", is taken as a
                // network failure; other errors show no toast here.
                if( "null".equals(result.errorStr) || result.errorStr == null) {
                    showToast("您的网络出现了问题，请检查您的网络后重新试试");
                }
            }
        }, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadData(false);
    }

}
