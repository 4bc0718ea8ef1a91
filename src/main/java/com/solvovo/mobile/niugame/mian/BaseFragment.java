package com.solvovo.mobile.niugame.mian;

import android.support.v4.app.Fragment;

/**
 * Base of the home-page fragments; HomeMainFragment builds its own view in onCreateView.
 */
public class BaseFragment extends Fragment {
}
