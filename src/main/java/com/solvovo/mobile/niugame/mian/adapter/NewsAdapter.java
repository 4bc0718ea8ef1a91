/*
 * Binds each NewsBean row to three text views: the title, the content with &nbsp markers replaced,
 * and the creation time as a date; when a listener is set, taps on the row layout report the
 * position.
 */
package com.solvovo.mobile.niugame.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.mian.model.NewsBean;
import com.solvovo.mobile.niugame.ngps.adapter.listner.OnItemClickLitener;
import com.solvovo.mobile.yplaf.adapter.BaseAdp;
import com.solvovo.mobile.yplaf.adapter.BaseHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsAdapter extends BaseAdp<NewsBean> {


	private OnItemClickLitener mOnItemClickLitener;


	/**
	 * 消息时间格式器
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * One Date is reused for every row; onBind overwrites its time before each format.
	 */
	Date date = new Date();

	public NewsAdapter(Context context, List<NewsBean> data, int layoutId) {
		super(context, data, layoutId);
	}


	public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
		this.mOnItemClickLitener = onItemClickLitener;
	}

	@Override
	public void onBind(BaseHolder holder, final NewsBean newsBean, final int position) {

		TextView tvTitle = (TextView) holder.getView(R.id.tv_message_title);
		TextView tvContent = (TextView) holder.getView(R.id.tv_message_content);
		TextView tvTime = (TextView) holder.getView(R.id.tv_message_time);

		tvTitle.setText(newsBean.getTitle());
		if (!TextUtils.isEmpty(newsBean.getContent())) {
			// Turns "&nbsp" markers into plain spaces. Empty content clears the view.
			tvContent.setText(newsBean.getContent().replace("&nbsp", " "));
		} else {
			tvContent.setText("");
		}
		// create_time is in seconds, and appending "000" turns it into milliseconds, e.g. "1700"
		// becomes 1700000 ms. A null or non-numeric value makes parseLong throw
		// NumberFormatException.
		date.setTime(Long.parseLong(newsBean.getCreate_time() + "000"));
		sdf.format(date);

		tvTime.setText(sdf.format(date));
		if (mOnItemClickLitener != null) {
			holder.setOnClickListener(R.id.ll_message_layout, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The clicked view is not passed on: the listener gets null and the position
					// bound with this row.
					mOnItemClickLitener.onItemClick(null, position);
				}
			});

		}
	}


}
