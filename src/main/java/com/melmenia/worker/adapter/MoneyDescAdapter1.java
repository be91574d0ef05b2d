/*
 * Shows the same money records through a BaseAdapter for list views, one row per
 * MoneyDesc.DataBean in the constructor's list. getItemViewType maps each record code to one of
 * six row kinds. getView inflates a layout on first use and stores a holder in the view's tag; on
 * reuse it takes the holder back from the tag and then writes the text. The holder fields on the
 * adapter are shared by every getView call and overwritten each time, so they refer only to the
 * row being built during the current call. Row kinds, layouts, labels and amount getters match
 * those of MoneyDescAdapter.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.model.MoneyDesc;

import java.util.List;

public class MoneyDescAdapter1 extends BaseAdapter {
    private Context mCtx;
    private List<MoneyDesc.DataBean> datas;
    /**
     * Working holder references that getView reassigns in each case before use; nothing relies on
     * their values between calls.
     */
    private OrderViewHolder orderViewHolder;
    private RechargeMoneyViewHolder rechargeMoneyViewHolder;
    private GetMoneyViewHolder getMoneyViewHolder;

    public MoneyDescAdapter1(Context ctx, List<MoneyDesc.DataBean> datas) {
        this.mCtx = ctx;
        this.datas = datas;
    }

    /**
     * Row kinds 0 through 5. getViewTypeCount reports typeCount, 6, so every one of these stays
     * below it, as the adapter contract requires.
     */
    private final int COMPLETE_ORDER = 0;
    private final int CANCEL_ORDER = 1;
    private final int RECHARGE = 2;
    private final int GETMONEY = 3;
    private final int CHAJIA = 4;
    private final int CANCELED = 5;
    private final int typeCount = 6;

    /**
     * The list keeps a separate pool of reusable views for each type up to this count, which is
     * what makes each case's cast of convertView's tag match its own holder class.
     */
    @Override
    public int getViewTypeCount() {
        return typeCount;
    }

    /**
     * Unlisted codes give -1, which equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so such rows are not
     * kept for reuse. Example: code 8 returns CANCELED, 5, the highest kind and one below
     * typeCount.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        if (datas.get(position).getType() == 1) {
            type = COMPLETE_ORDER;
        } else if (datas.get(position).getType() == 4) {
            type = CANCEL_ORDER;
        } else if (datas.get(position).getType() == 5) {
            type = CHAJIA;
        } else if (datas.get(position).getType() == 6) {
            type = RECHARGE;
        } else if (datas.get(position).getType() == 7) {
            type = GETMONEY;
        } else if (datas.get(position).getType() == 8) {
            type = CANCELED;
        }
        return type;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    /**
     * The position serves as the id, so ids follow row order rather than the record.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Called for each visible row. convertView is either null or a view this adapter built earlier
     * for the same view type. Each case writes every TextView in its holder, because a reused view
     * still shows the previous row's text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoneyDesc.DataBean dataBean = datas.get(position);
        int type = getItemViewType(position);
        // For -1 the default case supplies an empty view when convertView is null.
        switch (type) {
            case COMPLETE_ORDER:
                if (convertView == null) {
                    orderViewHolder = new OrderViewHolder();
                    // With a null root the row is not attached here, and the root layout params
                    // declared in item_money_desc_1 are not applied; the list gives the row
                    // default ones.
                    convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_money_desc_1, null);
                    orderViewHolder.order_type = (TextView) convertView.findViewById(R.id.order_type);
                    orderViewHolder.order_num = (TextView) convertView.findViewById(R.id.order_num);
                    orderViewHolder.order_money = (TextView) convertView.findViewById(R.id.order_money);
                    orderViewHolder.order_time = (TextView) convertView.findViewById(R.id.order_time);

                    // The tag keeps the looked-up views together with the row, so a reused row
                    // skips findViewById.
                    convertView.setTag(orderViewHolder);
                } else {
                    orderViewHolder = (OrderViewHolder) convertView.getTag();
                }
                orderViewHolder.order_type.setText("完成订单");
                // The empty-string concatenation makes the id text, so the CharSequence overload
                // of setText is used rather than the resource-id one.
                orderViewHolder.order_num.setText(dataBean.getIndentId() + "");
                orderViewHolder.order_money.setText("+" + dataBean.getFinalGetMoney() + "元");
                orderViewHolder.order_time.setText(dataBean.getRecordBeginTime());
                break;
            case CANCEL_ORDER:
                if (convertView == null) {
                    orderViewHolder = new OrderViewHolder();
                    convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_money_desc_1, null);
                    orderViewHolder.order_type = (TextView) convertView.findViewById(R.id.order_type);
                    orderViewHolder.order_num = (TextView) convertView.findViewById(R.id.order_num);
                    orderViewHolder.order_money = (TextView) convertView.findViewById(R.id.order_money);
                    orderViewHolder.order_time = (TextView) convertView.findViewById(R.id.order_time);

                    convertView.setTag(orderViewHolder);
                } else {
                    orderViewHolder = (OrderViewHolder) convertView.getTag();
                }
                orderViewHolder.order_type.setText("取消订单");
                orderViewHolder.order_num.setText(dataBean.getIndentId() + "");
                // Only this kind shows a minus sign and reads getFinalLostMoney. For example, an
                // amount printing as 8 gives "-8元" here but "+8元" for a completed order.
                orderViewHolder.order_money.setText("-" + dataBean.getFinalLostMoney() + "元");
                orderViewHolder.order_time.setText(dataBean.getRecordBeginTime());
                break;
            case RECHARGE:
                if (convertView == null) {
                    rechargeMoneyViewHolder = new RechargeMoneyViewHolder();
                    // Recharge rows inflate item_money_desc_2, which has type, money and time ids,
                    // and tag it with RechargeMoneyViewHolder, a different tag class from the
                    // order rows.
                    convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_money_desc_2, null);
                    rechargeMoneyViewHolder.type = (TextView) convertView.findViewById(R.id.type);
                    rechargeMoneyViewHolder.money = (TextView) convertView.findViewById(R.id.money);
                    rechargeMoneyViewHolder.time = (TextView) convertView.findViewById(R.id.time);
                    convertView.setTag(rechargeMoneyViewHolder);
                } else {
                    rechargeMoneyViewHolder = (RechargeMoneyViewHolder) convertView.getTag();
                }
                rechargeMoneyViewHolder.type.setText("支付宝");
                rechargeMoneyViewHolder.money.setText(dataBean.getFinalGetMoney() + "元");
                rechargeMoneyViewHolder.time.setText(dataBean.getRecordBeginTime());

                break;
            case GETMONEY:
                if (convertView == null) {
                    getMoneyViewHolder = new GetMoneyViewHolder();
                    convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_money_desc_3, null);
                    getMoneyViewHolder.type = (TextView) convertView.findViewById(R.id.type);
                    getMoneyViewHolder.money = (TextView) convertView.findViewById(R.id.money);
                    getMoneyViewHolder.time = (TextView) convertView.findViewById(R.id.time);
                    convertView.setTag(getMoneyViewHolder);
                } else {
                    getMoneyViewHolder = (GetMoneyViewHolder) convertView.getTag();
                }
                getMoneyViewHolder.type.setText("支付宝");
                // Withdrawals read getWalletWithdrawals and, like recharges, show the amount
                // without a sign.
                getMoneyViewHolder.money.setText(dataBean.getWalletWithdrawals() + "元");
                getMoneyViewHolder.time.setText(dataBean.getRecordBeginTime());
                break;
            case CHAJIA:
                if (convertView == null) {
                    orderViewHolder = new OrderViewHolder();
                    convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_money_desc_1, null);
                    orderViewHolder.order_type = (TextView) convertView.findViewById(R.id.order_type);
                    orderViewHolder.order_num = (TextView) convertView.findViewById(R.id.order_num);
                    orderViewHolder.order_money = (TextView) convertView.findViewById(R.id.order_money);
                    orderViewHolder.order_time = (TextView) convertView.findViewById(R.id.order_time);

                    convertView.setTag(orderViewHolder);
                } else {
                    orderViewHolder = (OrderViewHolder) convertView.getTag();
                }
                orderViewHolder.order_type.setText("商家补差价");
                orderViewHolder.order_num.setText(dataBean.getIndentId() + "");
                // CHAJIA and CANCELED both read getMainMoney with a plus sign and differ only in
                // their label.
                orderViewHolder.order_money.setText("+" + dataBean.getMainMoney() + "元");
                orderViewHolder.order_time.setText(dataBean.getRecordBeginTime());
                break;
            case CANCELED:
                if (convertView == null) {
                    orderViewHolder = new OrderViewHolder();
                    convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_money_desc_1, null);
                    orderViewHolder.order_type = (TextView) convertView.findViewById(R.id.order_type);
                    orderViewHolder.order_num = (TextView) convertView.findViewById(R.id.order_num);
                    orderViewHolder.order_money = (TextView) convertView.findViewById(R.id.order_money);
                    orderViewHolder.order_time = (TextView) convertView.findViewById(R.id.order_time);

                    convertView.setTag(orderViewHolder);
                } else {
                    orderViewHolder = (OrderViewHolder) convertView.getTag();
                }
                orderViewHolder.order_type.setText("商家取消订单");
                orderViewHolder.order_num.setText(dataBean.getIndentId() + "");
                orderViewHolder.order_money.setText("+" + dataBean.getMainMoney() + "元");
                orderViewHolder.order_time.setText(dataBean.getRecordBeginTime());
                break;
            default:
                if (convertView == null) {
                    convertView = new View(mCtx);
                }
                break;
        }
        // Returns the reused or newly built view; in the default case a non-null convertView is
        // returned unchanged.
        return convertView;
    }

    /**
     * Tag class shared by the four order-like kinds, which all inflate item_money_desc_1 with the
     * same four ids.
     */
    private class OrderViewHolder {
        private TextView order_type;
        private TextView order_num;
        private TextView order_money;
        private TextView order_time;
    }

    private class RechargeMoneyViewHolder {
        private TextView type;
        private TextView money;
        private TextView time;
    }

    /**
     * Has the same fields as RechargeMoneyViewHolder but is a separate tag class, used for views
     * built over item_money_desc_3.
     */
    private class GetMoneyViewHolder {
        private TextView type;
        private TextView money;
        private TextView time;
    }
}
