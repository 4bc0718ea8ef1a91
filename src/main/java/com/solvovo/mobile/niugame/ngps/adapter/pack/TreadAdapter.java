/*
 * Lists pending trade orders, one row per TradeOrderBean, showing the robot avatar, the account
 * and the safe code, each after a fixed label. Rows have no click handling, so the list is for
 * display only.
 */
package com.solvovo.mobile.niugame.ngps.adapter.pack;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.ngps.model.pack.TradeOrderBean;

import java.util.List;

/**
 * 未处理的Steam交易报价：机器人头像、机器人账号、安全码
 */
public class TreadAdapter extends RecyclerView.Adapter<TreadAdapter.TradeHolder> {
    private Context context;
    /**
     * data must be non-null, because getItemCount calls size() on it. The list is read directly on
     * every bind, so changes to it appear only after the caller notifies the adapter.
     */
    private List<TradeOrderBean> data;

    public TreadAdapter(Context context, List<TradeOrderBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public TradeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TradeHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_order, parent, false));
    }

    @Override
    public void onBindViewHolder(TradeHolder holder, int position) {
        TradeOrderBean order = data.get(position);
        // The avatar loads through ApplicationHelper with its shared loadOptions, the same call
        // the room list uses.
        ApplicationHelper.showImage(order.getRobot_img(), holder.ivRobot, ApplicationHelper.getInstance().loadOptions);
        holder.tvAccount.setText("机器人：" + order.getAccount());
        // The safe code is shown after its label exactly as the bean holds it.
        holder.tvCode.setText("安全码：" + order.getSafe_code());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class TradeHolder extends RecyclerView.ViewHolder {
        private ImageView ivRobot;
        private TextView tvAccount, tvCode;

        public TradeHolder(View itemView) {
            super(itemView);
            ivRobot = (ImageView) itemView.findViewById(R.id.iv_trade_robot);
            tvAccount = (TextView) itemView.findViewById(R.id.tv_trade_account);
            tvCode = (TextView) itemView.findViewById(R.id.tv_trade_code);
        }
    }
}
