/*
 * Each bank card record becomes one list row. A row is inflated once and its three text views are
 * kept in a ViewHolder on the row's tag, so scrolled rows are rebound instead of looked up again.
 * The card number passes through maskNumber before it is shown.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.model.BankListBean;

import java.util.List;

/**
 * Rows of the bank card list: bank name, the card number with all but the last four digits
 * hidden, and a "默认" mark on the default card (status 1). It keeps the caller's list.
 */
public class BankAdapter extends BaseAdapter {

    private Context mCtx;
    /**
     * This may be null; getCount then reports zero rows, so the list never asks for a position.
     */
    private List<BankListBean.DataBean> datas;

    public BankAdapter(Context mCtx, List<BankListBean.DataBean> datas) {
        this.mCtx = mCtx;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when cards are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are cached in the tag; a recycled row reads the
        // holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_bank, parent, false);
            holder = new ViewHolder();
            holder.bank_name = (TextView) convertView.findViewById(R.id.bank_name);
            holder.bank_number = (TextView) convertView.findViewById(R.id.bank_number);
            holder.bank_default = (TextView) convertView.findViewById(R.id.bank_default);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankListBean.DataBean dataBean = datas.get(position);
        holder.bank_name.setText(dataBean.getBoundBank());
        holder.bank_number.setText(maskNumber(dataBean.getBankNumber()));
        // Visibility is set in both directions because a recycled row may still show the previous
        // card's mark.
        holder.bank_default.setVisibility(dataBean.getStatus() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * "6222020200112233" gives "**** **** **** 2233"; numbers of four digits or fewer are shown
     * as they are.
     */
    private String maskNumber(String number) {
        // With no card number the row shows empty text.
        if (number == null) {
            return "";
        }
        // Trimming comes before the length check, so " 1234 " counts as four digits and shows as
        // "1234".
        String trimmed = number.trim();
        if (trimmed.length() <= 4) {
            return trimmed;
        }
        // The prefix is always three masked groups, whatever the length: "12345" gives "**** ****
        // **** 2345".
        return "**** **** **** " + trimmed.substring(trimmed.length() - 4);
    }

    private static class ViewHolder {
        private TextView bank_name;
        private TextView bank_number;
        private TextView bank_default;
    }
}
