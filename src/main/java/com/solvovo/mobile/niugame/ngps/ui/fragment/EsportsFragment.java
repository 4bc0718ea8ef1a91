/*
 * A fragment that only inflates the fragment_esports layout into its container without attaching
 * it, with no further logic.
 */
package com.solvovo.mobile.niugame.ngps.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.yplaf.ui.fragment.BaseFragment;

public class EsportsFragment extends BaseFragment {
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_esports,container,false);
    }
}
