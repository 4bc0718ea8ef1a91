package com.solvovo.mobile.yplaf.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment that loads its data late: fetchData runs once per instance, as soon as the view
 * exists and the page is visible to the user. A pager may mark the page visible before its view
 * is made, so both moments check.
 */
public abstract class LazyFragment extends Fragment {

    private boolean dataFetched;

    public abstract void fetchData();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tryFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryFetchData();
    }

    private void tryFetchData() {
        if (!dataFetched && getView() != null && getUserVisibleHint()) {
            dataFetched = true;
            fetchData();
        }
    }
}
