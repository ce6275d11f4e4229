/*
 * Shows the signed-in user's saved job favorites as a paged pull-to-refresh list, reloaded from
 * page 1 whenever the activity resumes. loadData fetches one page through FavoriteConnect and
 * either replaces or extends the adapter rows, the parallel jobResults list and the comma-joined
 * favoriteIds string used by the title-bar clear action. Tapping a row opens the job's details.
 * The adapter's per-item button runs an apply flow that checks the resume before posting a
 * delivery, and a long press removes one favorite. Each successful removal or clear calls
 * loadData(false), so rows, ids and the right-hand label are rebuilt from the server.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.HaoConnect.connects.DeliveryConnect;
import com.sylatia.HaoConnect.connects.FavoriteConnect;
import com.sylatia.HaoConnect.connects.ResumeConnect;
import com.sylatia.HaoConnect.results.FavoriteResult;
import com.sylatia.HaoConnect.results.JobResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.app.AppContext;
import com.sylatia.canzhaopin.base.BaseTitleListActivity;
import com.sylatia.canzhaopin.ui.adapter.MineJobAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class provides params, page, pageSize, listView, dialog and loadingDialog, and these
 * are shared by every request here. Each handler therefore clears params before filling it, and
 * reuses the single dialog by resetting its message and OK listener.
 */
public class CollectionActivity extends BaseTitleListActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds the rows on screen. Its getData() size decides the empty-state view, and clearing it
     * is part of the clear-all flow.
     */
    MineJobAdapter adapter;
    /**
     * Comma-separated favorite ids sent by the clear action; rebuilt when page 1 loads, and later
     * pages add theirs.
     */
    StringBuilder favoriteIds = new StringBuilder();
    /**
     * Mirrors the adapter rows in load order. The apply and long-press handlers index into it by
     * position to reach each favorite's nested job.
     */
    List<Object> jobResults = new ArrayList<Object>();

    @Override
    public void loadData(boolean loadMore) {
        // params may still hold job_id, resume_id or favorite_id from an earlier action, so it is
        // emptied before the list keys are added.
        params.clear();
        // Load-more advances to the next page and a refresh restarts at 1. onFail undoes the
        // increment, so a failed page keeps the same number.
        if (loadMore)
            page++;
        else
            page = 1;
        params.put("page", page);
        params.put("size", pageSize);
        params.put("user_id", HaoConnect.getUserid());
        loadingDialog.startLoading();
        FavoriteConnect.requestList(params, new HaoResultHttpResponseHandler() {
            public void onSuccess(HaoResult result) {
                listView.stopRefresh();
                ArrayList<Object> jobs = result.findAsList("results>");
                // A page shorter than pageSize passes true to setPullFromStart, otherwise false.
                // For example, with pageSize 10 and 7 results it is true.
                if (result.findAsList("results>").size() < pageSize)
                    setPullFromStart(true);
                else setPullFromStart(false);
                // Page 1 replaces all list state; later pages only append to it.
                if (page == 1) {
                    // Resetting the builder stops ids from a previous load from surviving a
                    // refresh.
                    favoriteIds.setLength(0);
                    jobResults.clear();
                    jobResults.addAll(jobs);
                    if (jobs.size() > 0) {
                        // The raw-typed double cast lets the list be iterated as HaoResult. An
                        // element of any other type would throw ClassCastException here.
                        for (HaoResult mr : (ArrayList<HaoResult>) (ArrayList) jobs) {
                            Object id = mr.find("id");
                            favoriteIds.append(id + ",");
                        }
                        // Drops the trailing comma: ids 4, 9 and 12 build "4,9,12," and become
                        // "4,9,12". This step runs only inside the non-empty branch, where at
                        // least one character exists.
                        favoriteIds.deleteCharAt(favoriteIds.length() - 1);
                        // The clear label appears only when page 1 has favorites. An empty page
                        // blanks it so the clear action has nothing to show.
                        setRightText("清空");
                    } else setRightText("");
                    adapter.setData(jobs);
                } else {
                    jobResults.addAll(jobs);
                    // Later pages prefix each id with a comma, so "4,9,12" plus id 15 becomes
                    // "4,9,12,15".
                    for (HaoResult mr : (ArrayList<HaoResult>) (ArrayList) jobs) {
                        favoriteIds.append("," + mr.find("id"));
                    }
                    adapter.addData(jobs);
                }

                // Checked after setData or addData, so it reflects the combined rows of all loaded
                // pages.
                if (adapter.getData().size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    statusText.setText("您还没收藏职位哦！");
                } else {
                    noDataView.setVisibility(View.GONE);
                }
                loadingDialog.stopLoading();
            }


            public void onFail(HaoResult result) {
                super.onFail(result);
                // A failed next page is asked for again by the next load-more.
                if (loadMore) {
                    page--;
                }
                listView.stopRefresh();
                loadingDialog.stopLoading();
                // With no rows, the network message appears in the empty-state view. With rows
                // loaded, it appears as a toast so the list stays visible.
                if (adapter.getCount() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    statusText.setText("您的网络出现了问题，请检查您的网络后重新试试");
                } else {
                    showToast("您的网络出现了问题，请检查您的网络后重新试试");
                }
            }
        }, this);

    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleText("收藏");
        adapter = new MineJobAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.setIsVisible(true);

        bindListeners();
        // Removes the divider between rows. AutoUtils scales the zero value for the screen.
        listView.getRefreshableView().setDividerHeight(AutoUtils.b(0));
    }


    private void bindListeners() {
        // The right title text is routed to this activity's onClick, where the clear-all
        // confirmation is handled.
        titleRightText.setOnClickListener(this);
        adapter.setOnItemClick(new MineJobAdapter.OnItemClick() {
            @Override
            public void onClick(final int position) {
                // params is emptied here and is what ResumeConnect.requestAdd later sends. The
                // delivery request then adds job_id and resume_id to the same map.
                params.clear();
                final String resumeId = AppContext.getInstance().getResumeId();
                // A resume id of "0" or empty counts as no resume. The dialog then offers to open
                // ResumeActivity instead of applying.
                if ("0".equals(resumeId) || "".equals(resumeId)) {
                    dialog
                            .setMessage("您还没有创建简历，您是否要创建简历")
                            .setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(CollectionActivity.this, ResumeActivity.class));
                                    dialog.dismissDialog();
                                }
                            })
                            .showDialog();
                } else {
                    dialog
                            .setTitle("温馨提示")
                            .setMessage("您确定要投递该职位吗？")
                            .setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The response is checked in a fixed order: completion below
                                    // 60, then an empty cardNumber, then an authenticatedState
                                    // other than "2". The first failing check shows its dialog and
                                    // stops, and the delivery is posted only when all three pass.
                                    loadingDialog.startLoading();
                                    ResumeConnect.requestAdd(params, new HaoResultHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(HaoResult result) {
                                            loadingDialog.stopLoading();
                                            if (result.isResultsOK()) {
                                                // "un" is the resume completion as a percentage string, e.g. "75%"
                                                String unStr = (String) result.find("un");
                                                // Strips the last character and parses the rest.
                                                // "75%" gives 75.0 and passes, while "59.5%" gives
                                                // 59.5 and shows the prompt to complete the resume.
                                                double un = Double.parseDouble(unStr.substring(0, unStr.length() - 1));
                                                if (un < 60)
                                                    dialog
                                                            .setTitle("温馨提示")
                                                            .setMessage("您的简历完成度还没有60%以上，是否要继续完善简历？")
                                                            .setOkListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    Intent intent = new Intent(CollectionActivity.this, ResumeActivity.class);
                                                                    startActivity(intent);
                                                                    dialog.dismissDialog();

                                                                }
                                                            })
                                                            .showDialog();
                                                else if (TextUtils.isEmpty((String) result.find("cardNumber")))
                                                    dialog
                                                            .setTitle("温馨提示")
                                                            .setMessage("对不起，您还没有填写您的残疾人编号")
                                                            .setOkListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    Intent intent = new Intent(CollectionActivity.this, UserInfoActivity.class);
                                                                    startActivity(intent);
                                                                    dialog.dismissDialog();
                                                                }
                                                            })
                                                            .showDialog();
                                                else if (!"2".equals((String) result.find("userLocal>userDisabledPersonBase>authenticatedState")))
                                                    dialog
                                                            .setTitle("温馨提示")
                                                            .setMessage("对不起，该岗位暂时只能对审核通过的用户开放")
                                                            .setOkListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    dialog.dismissDialog();
                                                                }
                                                            })
                                                            .showDialog();
                                                else {
                                                    // The adapter callback's position indexes jobResults
                                                    // directly, with no offset.
                                                    HaoResult r = (HaoResult) jobResults.get(position);

                                                    JobResult fromJob = (JobResult) r.find("jobLocal");
                                                    // The job id comes from the favorite's nested
                                                    // jobLocal record, not from the favorite's own id.
                                                    String jobId = "" + fromJob.findId();

                                                    params.put("job_id", "" + jobId);
                                                    params.put("resume_id", resumeId);
                                                    loadingDialog.startLoading();
                                                    DeliveryConnect.requestAdd(params, new HaoResultHttpResponseHandler() {
                                                        @Override
                                                        public void onSuccess(HaoResult result) {
                                                            loadingDialog.stopLoading();
                                                            if (result.isResultsOK()) {
                                                                showToast("您已投递成功，可以到个人中心查看你已投递的岗位");
                                                            }
                                                        }

                                                        @Override
                                                        public void onFail(HaoResult result) {
                                                            super.onFail(result);
                                                            loadingDialog.stopLoading();
                                                            // A null errorStr, or the literal text "null", is
                                                            // treated as a network failure. Any other value is
                                                            // shown as the server's own message.
                                                            if("null".equals(result.errorStr) || result.errorStr == null)
                                                                showToast("您的网络出现了问题，请检查您的网络后重新试试");
                                                            else
                                                                showToast("" + result.errorStr);
                                                        }
                                                    }, CollectionActivity.this);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFail(HaoResult result) {
                                            super.onFail(result);
                                            showToast("" + result.errorStr);
                                            loadingDialog.stopLoading();
                                        }
                                    }, CollectionActivity.this);
                                    // The confirmation closes as soon as the resume request
                                    // starts, without waiting for its result.
                                    dialog.dismissDialog();
                                }
                            })
                            .showDialog();
                }

            }
        });

        // The listener is set on the inner refreshable list view, so its positions are that view's
        // own.
        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                dialog
                        .setMessage("您确定要取消该职位的收藏吗？")
                        .setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                params.clear();
                                // One is subtracted from the list-view position to index
                                // jobResults, so position 1 maps to the first favorite.
                                HaoResult r = (HaoResult) jobResults.get(position -1);
                                JobResult fromJob = (JobResult) r.find("jobLocal");
                                String jobId = "" + fromJob.findId();
                                params.put("job_id", jobId);
                                loadingDialog.startLoading();
                                // Sends only job_id. A result that passes isResultsOK() is treated
                                // as the favorite being removed.
                                FavoriteConnect.requestFavorite(params, new HaoResultHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(HaoResult result) {
                                        if(result.isResultsOK()){
                                            showToast("取消成功");
                                            dialog.dismissDialog();
                                            // Reloading page 1, instead of removing the row
                                            // locally, rebuilds jobResults, favoriteIds and the
                                            // clear label together.
                                            loadData(false);
                                        }
                                    }

                                    @Override
                                    public void onFail(HaoResult result) {
                                        super.onFail(result);
                                        loadingDialog.stopLoading();
                                        if("null".equals(result.errorStr) || result.errorStr == null)
                                            showToast("您的网络出现了问题，请检查您的网络后重新试试");
                                        else showToast("取消失败");
                                    }
                                },CollectionActivity.this);
                            }
                        })
                        .showDialog();
                // Returning true consumes the long press, so the normal item click does not also
                // open the job details.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so favorites changed on other screens show up when returning
        // here.
        loadData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from the parent's adapter and cast to FavoriteResult. Its nested
        // jobLocal id is passed to JobDetailActivity as the "jobid" string extra.
        FavoriteResult result = (FavoriteResult) parent.getAdapter().getItem(position);
        JobResult r = (JobResult) result.find("jobLocal");
        Intent i = new Intent(this, JobDetailActivity.class);
        i.putExtra("jobid", r.findId().toString());
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle its own views first. Only the right title text is handled
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_right_text:
                dialog
                        .setTitle("温馨提醒")
                        .setMessage("您确定要清空吗？")
                        .setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                params.clear();
                                // Sends the whole comma-joined id string as a single favorite_id
                                // value. The clear therefore covers the favorites from the pages
                                // loaded so far.
                                params.put("favorite_id", favoriteIds.toString());
                                loadingDialog.startLoading();
                                HaoConnect.request("favorite/delete", params, "post", new HaoResultHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(HaoResult result) {
                                        if (result.isResultsOK()) {
                                            showToast("清空完成");
                                            // Empties the adapter before reloading, so the old
                                            // rows are not shown while the refresh runs.
                                            adapter.getData().clear();
                                            loadData(false);
                                        }
                                        loadingDialog.stopLoading();
                                    }

                                    @Override
                                    public void onFail(HaoResult result) {
                                        super.onFail(result);
                                        loadingDialog.stopLoading();
                                        if("null".equals(result.errorStr) || result.errorStr == null)
                                            showToast("您的网络出现了问题，请检查您的网络后重新试试");
                                        else
                                            showToast("清空失败");
                                    }
                                }, CollectionActivity.this);
                                // The confirmation closes right after the delete request is sent;
                                // the result arrives later as a toast.
                                dialog.dismissDialog();
                            }
                        })
                        .showDialog();
                break;
        }

    }
}
