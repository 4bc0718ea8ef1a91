/*
 * Holds a RecyclerView row and caches its cb_filter_txt text view so binding can set the label
 * without another lookup.
 */
package com.solvovo.mobile.niugame.ngps.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;

class SingleViewHolder extends RecyclerView.ViewHolder {
  TextView cbTxt;
  SingleViewHolder(View v) {
    super(v);
      cbTxt = (TextView) v.findViewById(R.id.cb_filter_txt);
  }
}
