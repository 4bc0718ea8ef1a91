/*
 * Binds each UserMessage to a row with its title, content and preformatted time text, and shows a
 * red dot for unread messages; when a listener is set, taps on the row layout report the position
 * with a null view.
 */
package com.solvovo.mobile.niugame.mian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.ngps.adapter.listner.OnItemClickLitener;
import com.solvovo.mobile.niugame.ngps.model.UserMessage;
import com.solvovo.mobile.yplaf.adapter.BaseAdp;
import com.solvovo.mobile.yplaf.adapter.BaseHolder;

import java.util.List;

    public class StationMessageAdapter extends BaseAdp<UserMessage> {


        private OnItemClickLitener mOnItemClickLitener;


        /**
         * Set this before rows are bound, since onBind attaches the row click handler only when
         * the listener is non-null.
         */
        public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
            this.mOnItemClickLitener = onItemClickLitener;
        }

        public StationMessageAdapter(Context context, List<UserMessage> data, int layoutId) {
            super(context, data, layoutId);
        }


        @Override
        public void onBind(BaseHolder holder, final UserMessage userMessage, final int position) {

            TextView tvTitle = (TextView) holder.getView(R.id.tv_message_title);
            TextView tvContent = (TextView) holder.getView(R.id.tv_message_content);
            TextView tvTime = (TextView) holder.getView(R.id.tv_message_time);
            View view = holder.getView(R.id.view_red_dot);

            tvTitle.setText(userMessage.getTitle());
            tvContent.setText(userMessage.getContent());
            // The time is shown exactly as the message's formatted string; no local date
            // formatting happens here.
            tvTime.setText(userMessage.getTime_format());
            // Only an is_read value of exactly "0" counts as unread. Any other string, such as
            // "1", hides the dot with GONE, so it takes no space in the layout.
            if (userMessage.getIs_read().equals("0")) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            if (mOnItemClickLitener != null) {
                holder.setOnClickListener(R.id.ll_message_layout, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(null, position);
                    }
                });

            }
        }



    }
