/*
 * Loads a three-level tree of job functions from StationConnect, converts it into nested
 * RecyclerBean lists and shows it in an expandable list through JobFunctionAdapter. A grid item
 * tap either returns the chosen id and title to the caller or opens SuitableJobActivity, depending
 * on the "other" intent extra. The load runs once from initViews. The loading dialog is stopped on
 * both the success and failure paths.
 */
package com.sylatia.canzhaopin.ui.activity.company;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import butterknife.InjectView;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.HaoConnect.connects.StationConnect;
import com.sylatia.HaoConnect.results.StationResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;
import com.sylatia.canzhaopin.bean.RecyclerBean;
import com.sylatia.canzhaopin.ui.activity.user.SuitableJobActivity;
import com.sylatia.canzhaopin.ui.adapter.JobFunctionAdapter;

import java.util.ArrayList;
import java.util.List;

public class JobFunctionActivity extends BaseTitleActivity {

    List<RecyclerBean> categories = new ArrayList<>() ;
    @InjectView(R.id.elv_sort_all)
    ExpandableListView elv_sort_all ;
    AdapterView.OnItemClickListener itemClickListener ;
    /**
     * A value of -1 means browse mode; any other value read from the "other" extra switches grid
     * taps to picker mode.
     */
    int pickMode = -1 ;

    @Override
    public int getLayoutId() {
        return R.layout.activity_job_function;
    }
    @Override
    public void initViews() {
        super.initViews();
        setTitleText("职能");
        elv_sort_all.setGroupIndicator(null);
        loadJobFunctions();
        // For example, a caller passing other=1 gets the picked id and title back with RESULT_OK,
        // while a caller passing nothing, or -1, gets browse mode.
        pickMode = getIntent().getIntExtra("other",pickMode) ;
    }
    private void loadJobFunctions() {
        params.clear();
        // One page of up to 999 entries is requested, so the whole tree arrives in a single call
        // without paging.
        params.put("page", 1);
        params.put("size", 999);
        loadingDialog.startLoading();
        //加载员工职位选项
        StationConnect.requestList(params, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                if (result.isResultsOK()) {
                    // The cast reinterprets the raw list from findAsList. An element
                    // that is not a StationResult throws ClassCastException when assigned to the
                    // loop variable.
                    for( StationResult cat1 :  (ArrayList<StationResult>) result.findAsList("results>") ){
                        // For example, two top-level entries, the first with three children that
                        // each hold four, give categories two beans, the first with three children
                        // of four each.
                        List<RecyclerBean> subCategories1 = new ArrayList<>() ;
                        for( StationResult cat2 :  (ArrayList<StationResult>) cat1.findAsList("childOption>") ){
                            List<RecyclerBean> subCategories2 = new ArrayList<>() ;
                            for( StationResult cat3 :  (ArrayList<StationResult>) cat2.findAsList("childOption>") ){
                                // At every level, each bean stores the station id through setName
                                // and its title through setCode.
                                subCategories2.add(new RecyclerBean().setName(""+cat3.findId()).setCode(""+cat3.findTitle())) ;
                            }
                            subCategories1.add(new RecyclerBean().setName(""+cat2.findId()).setCode(""+cat2.findTitle()).addChildren(subCategories2)) ;
                        }
                        // categories is appended to, not reset, so each load adds its top-level
                        // entries to what is already there.
                        categories.add(new RecyclerBean().setName(""+cat1.findId()).setCode(""+cat1.findTitle()).addChildren(subCategories1)) ;
                    }

                    // The row click listener does nothing; taps are handled through
                    // onGridItemClick below.
                    itemClickListener = new AdapterView.OnItemClickListener(){
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        }
                    } ;
                    JobFunctionAdapter adapter = new JobFunctionAdapter(JobFunctionActivity.this ,itemClickListener, categories, elv_sort_all){
                        @Override
                        public void onGridItemClick(String id, String title) {
                            if( pickMode != -1 ){
                                Intent intent = new Intent();
                                intent.putExtra("id", id);
                                intent.putExtra("title", title);
                                setResult(RESULT_OK, intent);
                                finish();
                            }else{
                                Intent intent = new Intent(JobFunctionActivity.this, SuitableJobActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("id", id);
                                intent.putExtra("description", "");
                                startActivity(intent);
                            }
                        }
                    } ;
                    elv_sort_all.setAdapter(adapter);
                }

                // Runs whether or not the result was OK, so a rejected response still dismisses
                // the dialog but leaves the list without an adapter.
                loadingDialog.stopLoading();

            }

            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
                loadingDialog.stopLoading();
                // A null error text or the string "null" is treated as a network problem;
                // otherwise the server's error text is shown as it is.
                if( "null".equals(result.errorStr) || result.errorStr == null) {
                    showToast("您的网络出现了问题，请检查您的网络后重新试试");
                }else{
                    showToast(""+result.errorStr);
                }
            }
        }, this);
    }

}
