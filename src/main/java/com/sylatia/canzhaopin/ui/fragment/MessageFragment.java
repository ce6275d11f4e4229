/*
 * Loads message pages into the shared messages list that backs the inline adapter, replacing it on
 * the first page and appending on later ones. A broadcast receiver and tab re-showing both trigger
 * a fresh first-page load. Failures fall back to an empty-state view only when nothing is shown
 * yet. Tapping a row opens its details with the message id and title.
 */
package com.sylatia.canzhaopin.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleListFragment;
import com.sylatia.canzhaopin.ui.activity.MessageDetailActivity;
import com.sylatia.canzhaopin.utils.adapter.CommonAdapter;
import com.sylatia.canzhaopin.utils.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页：分页列出当前用户的消息（invite_view/list），点一条打开消息详情。
 * 收到 "com.action.MessageFragment" 广播（推送消息到达）时重新加载。
 * 这个页面随 MainActivity 一起创建，未登录时加载失败，只显示提示文字。
 */
public class MessageFragment extends BaseTitleListFragment implements AdapterView.OnItemClickListener {

    /**
     * Owned by the adapter below; loadData mutates this same list and then notifies the adapter.
     */
    List<Object> messages = new ArrayList<Object>();
    CommonAdapter<Object> adapter;
    MessageReceiver messageReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        setTitleText("消息");
        // This is a top-level tab, so there is nothing to go back to.
        backButton.setVisibility(View.GONE);

        adapter = new CommonAdapter<Object>(getActivity(), messages, R.layout.item_message) {
            @Override
            public void convert(ViewHolder holder, Object item) {
                HaoResult message = (HaoResult) item;
                TextView title = holder.getView(R.id.tv_message_title);
                TextView time = holder.getView(R.id.tv_message_time);
                title.setText(message.findAsString("title"));
                time.setText(message.findAsString("createTime"));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        messageReceiver = new MessageReceiver();
        // Registered here and unregistered in onDestroy; both use getActivity(), so they must pair
        // on the same activity.
        getActivity().registerReceiver(messageReceiver, new IntentFilter("com.action.MessageFragment"));

        // The first load runs as soon as views exist.
        loadData(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 切到消息页时刷新（比如刚登录）
        if (!hidden) {
            loadData(false);
        }
    }

    @Override
    public void loadData(boolean isLoadMore) {
        // page, params and pageSize come from the base list fragment; a refresh resets to page 1
        // and load-more advances by one.
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        params.clear();
        params.put("page", page);
        params.put("size", pageSize);
        HaoConnect.request("invite_view/list", params, HaoConnect.METHOD_GET, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                listView.stopRefresh();
                // The "results>" path reads the list of message results from the response.
                List list = result.findAsList("results>");
                // The old list is cleared only when the first page arrives, so it stays on screen
                // while a refresh is in flight.
                if (page == 1) {
                    messages.clear();
                }
                messages.addAll(list);
                adapter.notifyDataSetChanged();
                // 不满一页说明没有更多了
                setPullFromStart(list.size() < pageSize);
                if (messages.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    statusText.setText("暂时没有消息");
                } else {
                    noDataView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
                // 下一页没取到：下次加载更多时重新请求这一页
                if (isLoadMore) {
                    page--;
                }
                listView.stopRefresh();
                // An error message replaces the list only when nothing is shown; a failed refresh
                // keeps the existing messages visible.
                if (messages.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    // Both null and the literal "null" mean no server message, so the generic
                    // network text is shown.
                    if ("null".equals(result.errorStr) || result.errorStr == null) {
                        statusText.setText("您的网络出现了问题，请检查您的网络后重新试试");
                    } else {
                        statusText.setText(result.errorStr);
                    }
                }
            }
        }, getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 用 parent 的 adapter 取条目，position 里算上了列表头
        Object item = parent.getAdapter().getItem(position);
        // Header rows are not HaoResult items and are ignored.
        if (!(item instanceof HaoResult)) {
            return;
        }
        HaoResult message = (HaoResult) item;
        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
        // The detail screen receives only the id and the title, not the whole result.
        intent.putExtra("id", message.findAsString("id"));
        intent.putExtra("title", message.findAsString("title"));
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips unregistering when initViews never ran.
        if (messageReceiver != null) {
            getActivity().unregisterReceiver(messageReceiver);
        }
    }

    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData(false);
        }
    }
}
