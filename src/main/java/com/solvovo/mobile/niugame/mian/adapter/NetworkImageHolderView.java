/*
 * Supplies banner pages for AdvsBean ads: createView inflates the banner layout and keeps its
 * ImageView, and UpdateUI loads the ad's image_path into that same view.
 */
package com.solvovo.mobile.niugame.mian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.mian.model.AdvsBean;
import com.solvovo.mobile.yplaf.ui.banner.holder.Holder;

public class NetworkImageHolderView implements Holder<AdvsBean> {
	private ImageView imageView;


	@Override
	public View createView(Context context) {

		View view = View.inflate(context, R.layout.item_mian_banner_layout, null);
		// Only the inner ImageView is kept and returned; UpdateUI draws into this field, so
		// createView must run first.
		imageView = (ImageView) view.findViewById(R.id.iv_banner);
		return imageView;
	}


	@Override
	public void UpdateUI(Context context, final int position, final AdvsBean data) {
		String url = data.getImage_path();
		ApplicationHelper.showImage(url, imageView, ApplicationHelper.getInstance().optionsmain);

	}

}
