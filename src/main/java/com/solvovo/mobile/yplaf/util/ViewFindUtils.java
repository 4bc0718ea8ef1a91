package com.solvovo.mobile.yplaf.util;

import android.view.View;

public class ViewFindUtils {

    /** root.findViewById(id), typed as the field it is assigned to. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        return (T) root.findViewById(id);
    }
}
