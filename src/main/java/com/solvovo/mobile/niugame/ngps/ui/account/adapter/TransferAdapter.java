/*
 * Binds a list of WalletType entries into transfer rows, one per wallet, and passes every user
 * action back to the owning TransferFragment. Each bind asks the fragment to fetch that wallet's
 * balance into the row's amount view, and the refresh icon repeats that fetch. The two buttons
 * both open the fragment's popup, but with the wallet and the main account ("主账户", code "NM") in
 * opposite argument positions.
 */
package com.solvovo.mobile.niugame.ngps.ui.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.ngps.model.account.WalletType;
import com.solvovo.mobile.niugame.ngps.ui.account.fragment.TransferFragment;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.util.ArrayList;

/**
 * 转账列表adapter
 */

public class TransferAdapter extends RecyclerView.Adapter<TransferAdapter.TransferHolder> {

    private Context context;
    /**
     * Held by reference and not copied; positions are read straight from it, and a null list
     * yields zero rows through getItemCount.
     */
    private ArrayList<WalletType> data;
    /**
     * Every row listener calls into this fragment for balance fetching, the main-side amount and
     * the transfer popup.
     */
    private TransferFragment fragment;

    public TransferAdapter(Context context, ArrayList<WalletType> data, TransferFragment fragment) {
        this.context = context;
        this.data = data;
        this.fragment = fragment;
    }

    @Override
    public TransferHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_transfer_list, parent, false);
        return new TransferHolder(view);
    }

    @Override
    public void onBindViewHolder(final TransferHolder holder, final int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        holder.itemView.setLayoutParams(params);
        // A null entry skips all binding, so a recycled view keeps whatever the previous wallet
        // bound into it.
        if (data.get(position) != null) {
            final WalletType bean = data.get(position);
            holder.tvWallet.setText(bean.getName() + "(¥)");
            holder.tvOut.setText("转出");
            holder.tvIn.setText("转入");
            holder.tvOut.setClickable(false);
            holder.tvIn.setClickable(true);
            holder.tvIn.setBackgroundResource(R.drawable.trans_in_sel);
            holder.tvOut.setBackgroundResource(R.drawable.trans_out_sel);
            ImageLoader.getInstance().displayImage(bean.getIcon(), holder.ivType, ApplicationHelper.getInstance().loadOptions);
            holder.ivRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refetches this wallet's balance, handing over the row's amount view and both
                    // buttons so the fragment can update them.
                    fragment.getMoney(bean.getGameCode(), holder.tvAmount, holder.tvOut, holder.tvIn);
                }
            });
            holder.tvOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String str = holder.tvOut.getText().toString();
                    // The out amount comes from this row's displayed balance; empty text counts as
                    // 0.00, e.g. "" gives 0.0 and "12.50" gives 12.5.
                    String balance = holder.tvAmount.getText().toString();
                    String title = bean.getName() + str;
                    // Compared with the in button, the two names and the two codes swap places:
                    // here the wallet name and game code come first, and "主账户" and "NM" second.
                    fragment.showPopupwindow(StringUtils.isEmpty(balance) ? 0.00 : Double.parseDouble(balance), title, bean.getName(), "主账户", bean.getGameCode(), "NM");
                }
            });


            holder.tvIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String str = holder.tvIn.getText().toString();
                    // The in amount comes from fragment.getAmount() rather than from this row's
                    // amount view; empty text again counts as 0.00.
                    String balance = fragment.getAmount();
                    String title = bean.getName() + str;
                    fragment.showPopupwindow(StringUtils.isEmpty(balance) ? 0.00 : Double.parseDouble(balance), title, "主账户", bean.getName(), "NM", bean.getGameCode());
                }
            });
            // Each bind starts a balance fetch for this game code, including every rebind while
            // scrolling.
            fragment.getMoney(bean.getGameCode(), holder.tvAmount, holder.tvOut, holder.tvIn);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    class TransferHolder extends RecyclerView.ViewHolder {
        private ImageView ivType;
        private ImageView ivRefresh;
        private TextView tvWallet;
        private TextView tvAmount;
        private TextView tvOut;
        private TextView tvIn;

        public TransferHolder(View itemView) {
            super(itemView);
            ivType = (ImageView) itemView.findViewById(R.id.iv_account_type);
            ivRefresh = (ImageView) itemView.findViewById(R.id.iv_refresh);
            tvWallet = (TextView) itemView.findViewById(R.id.tv_transfer_wallet);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_wallet_amount);
            tvOut = (TextView) itemView.findViewById(R.id.tv_out);
            tvIn = (TextView) itemView.findViewById(R.id.tv_in);
        }
    }
}
