/*
 * Base tab: onCreateView inflates the subclass layout, creates a loading dialog and passes the
 * root to initViews before returning it.
 */
package com.sylatia.canzhaopin.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sylatia.canzhaopin.view.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * A tab that draws its own title: it inflates getLayoutId() and runs initViews(root) on it.
 */
public abstract class BaseFragment extends Fragment {

    public Map<String, Object> params = new HashMap<String, Object>();
    public CustomProgressDialog loadingDialog;

    public abstract int getLayoutId();

    public void initViews(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // The dialog is created before initViews, so subclasses may use it there. A new one is
        // made each time the view is built.
        loadingDialog = new CustomProgressDialog(getActivity());
        initViews(view);
        return view;
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
