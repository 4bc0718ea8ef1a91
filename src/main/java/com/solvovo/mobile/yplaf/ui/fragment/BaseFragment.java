package com.solvovo.mobile.yplaf.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvovo.mobile.yplaf.ui.AnnotateUtil;

/**
 * Base fragment. onCreateView runs, in order: inflaterView(), @BindView binding against the
 * returned root, initData(), initWidget(root), and returns the root as it is.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflaterView(inflater, container, savedInstanceState);
        AnnotateUtil.initBindView(this, root, BaseFragment.class);
        initData();
        initWidget(root);
        return root;
    }

    protected void initData() {
    }

    protected void initWidget(View parentView) {
    }

    protected void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }
}
