/*
 * Shows the fragment_sports layout through BaseFragment and adds no behavior of its own.
 */
package com.solvovo.mobile.niugame.ngps.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.yplaf.ui.fragment.BaseFragment;

public class SportsFragment extends BaseFragment {

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container supplies layout params, and attachToRoot is false because a fragment's view is
        // added to its parent by the framework.
        return inflater.inflate(R.layout.fragment_sports, container, false);
    }
}
