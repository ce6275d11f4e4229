/*
 * Base for tabs with the shared title bar. onCreateView inflates the subclass layout, creates the
 * loading dialog and passes the root to initViews, which finds the title-bar views in it.
 */
package com.sylatia.canzhaopin.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.view.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * A tab with the shared title bar (layout title_bar). It inflates getLayoutId() and runs
 * initViews(root) on it.
 */
public abstract class BaseTitleFragment extends Fragment {

    public Map<String, Object> params = new HashMap<String, Object>();
    public CustomProgressDialog loadingDialog;

    public TextView titleText;
    public View backButton;
    public View rightButton;

    public abstract int getLayoutId();

    /**
     * A subclass that overrides this must call super, or the title fields stay null and
     * setTitleText cannot run.
     */
    public void initViews(View view) {
        titleText = (TextView) view.findViewById(R.id.activity_title_text);
        backButton = view.findViewById(R.id.activity_back_btn);
        // Lookups give null when the layout lacks a view. The back and right buttons get no
        // listener here.
        rightButton = view.findViewById(R.id.activity_right_btn);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Created before initViews, so subclasses can use it there.
        loadingDialog = new CustomProgressDialog(getActivity());
        initViews(view);
        return view;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
