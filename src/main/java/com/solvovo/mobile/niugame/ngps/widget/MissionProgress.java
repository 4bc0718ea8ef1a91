/*
 * A ProgressBar subclass whose two-argument constructor, the one used when inflating from XML,
 * also builds a separate horizontal ProgressBar held in mProgressBar.
 */
package com.solvovo.mobile.niugame.ngps.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.solvovo.mobile.niugame.R;

public class MissionProgress extends ProgressBar {
	
	private ProgressBar mProgressBar;

	public MissionProgress(Context context) {
        super(context);
    }

    public MissionProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Full width, 8 pixels tall, drawn with the mission_progress_state drawable.
        mProgressBar=new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
        android.widget.LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 8);
        mProgressBar.setLayoutParams(layoutParams);

        Drawable drawable= context.getResources().getDrawable(R.drawable.mission_progress_state);
        mProgressBar.setProgressDrawable(drawable);
		
    }

    public MissionProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
