package com.solvovo.mobile.niugame.ngps.adapter.listner;

import com.solvovo.mobile.niugame.ngps.model.pack.TradeOrderBean;

import java.util.ArrayList;

/**
 * Steam 交易报价的处理
 */
public interface OnMessageEventListner {
    // 有待处理的交易
    void needDealOder(ArrayList<TradeOrderBean> tradeOrders);

    // 查询交易状态
    void checkTradeStatus(ArrayList<TradeOrderBean> tradeOrders);
}
