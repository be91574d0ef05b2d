package com.melmenia.worker.model;

import java.util.List;

/**
 * Bank card list reply of Global.SELECT_BANK: {status, message, data:[{bankCardId, status,
 * boundBank, bankNumber}]}.
 */
public class BankListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One bank card. status 1 marks the default card, which cannot be deleted.
     */
    public static class DataBean {

        private int bankCardId;
        private int status;
        /**
         * Bank name, e.g. 工商银行
         */
        private String boundBank;
        private String bankNumber;

        public int getBankCardId() {
            return bankCardId;
        }

        public int getStatus() {
            return status;
        }

        public String getBoundBank() {
            return boundBank;
        }

        public String getBankNumber() {
            return bankNumber;
        }
    }
}
