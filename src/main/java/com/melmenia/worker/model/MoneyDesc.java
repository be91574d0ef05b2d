/*
 * Holds a response made of an integer status, a message of any type and a list of records. Each
 * record is a DataBean carrying money amounts, time strings, identifiers and account strings for
 * one entry. Both classes are plain mutable holders: values go in through setters and come back
 * unchanged through getters, with no validation or computation. Neither class implements
 * Serializable, unlike MyWalletBean and PreviewDataBean.
 */
package com.melmenia.worker.model;

import java.util.List;

public class MoneyDesc {

    /**
     * An int, so a never-set status reads as 0 and cannot be told apart from a real 0.
     */
    private int status;
    /**
     * Typed Object, so it can hold a string, a number, a nested structure or null; callers must
     * check the runtime type before casting.
     */
    private Object message;
    /**
     * Null until setData is called, so an empty list and a missing list are different states that
     * callers must check for separately.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made by the caller change this object's
     * data.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    /**
     * One record of the list. Its begin and end times are kept as raw strings and are never parsed
     * here, so any date format check belongs to the caller.
     */
    public static class DataBean {
        private String recordEndTime;

        private int workerId;
        private String orderNo;
        private String recordBeginTime;
        private String method;
        private String tradeNo;
        /**
         * Int flag with no range check: any integer is accepted, and 0 is also what a never-set
         * field holds.
         */
        private int isDelete;
        /**
         * The amounts are doubles, so sums or differences of them follow binary floating-point
         * rounding; for example 0.1 + 0.2 gives 0.30000000000000004, so round before display or
         * comparison.
         */
        private double addMoney;
        private double subMoney;
        private int type;
        private int workerWalletRecordId;
        private String remark;
        private double walletWithdrawals;
        private double mainMoney;
        private double finalGetMoney;
        /**
         * Record-level status, a separate field from the response status on the outer class;
         * setting one leaves the other unchanged.
         */
        private int status;
        private int indentId;
        private double walletRecharge;
        private String alipayNum;
        private String weiXin;
        private double finalLostMoney;

        private int workerType;

        public int getWorkerType() {
            return workerType;
        }

        public void setWorkerType(int workerType) {
            this.workerType = workerType;
        }

        public int getWorkerId() {
            return workerId;
        }

        public void setWorkerId(int workerId) {
            this.workerId = workerId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getRecordEndTime() {
            return recordEndTime;
        }

        public void setRecordEndTime(String recordEndTime) {
            this.recordEndTime = recordEndTime;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public double getAddMoney() {
            return addMoney;
        }

        public void setAddMoney(double addMoney) {
            this.addMoney = addMoney;
        }

        public String getRecordBeginTime() {
            return recordBeginTime;
        }

        public void setRecordBeginTime(String recordBeginTime) {
            this.recordBeginTime = recordBeginTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public double getSubMoney() {
            return subMoney;
        }

        public void setSubMoney(double subMoney) {
            this.subMoney = subMoney;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public double getWalletWithdrawals() {
            return walletWithdrawals;
        }

        public void setWalletWithdrawals(double walletWithdrawals) {
            this.walletWithdrawals = walletWithdrawals;
        }

        public double getMainMoney() {
            return mainMoney;
        }

        public void setMainMoney(double mainMoney) {
            this.mainMoney = mainMoney;
        }

        public double getFinalLostMoney() {
            return finalLostMoney;
        }

        public void setFinalLostMoney(double finalLostMoney) {
            this.finalLostMoney = finalLostMoney;
        }

        public String getWeiXin() {
            return weiXin;
        }

        public void setWeiXin(String weiXin) {
            this.weiXin = weiXin;
        }

        public double getWalletRecharge() {
            return walletRecharge;
        }

        public void setWalletRecharge(double walletRecharge) {
            this.walletRecharge = walletRecharge;
        }

        public double getFinalGetMoney() {
            return finalGetMoney;
        }

        public void setFinalGetMoney(double finalGetMoney) {
            this.finalGetMoney = finalGetMoney;
        }

        public String getAlipayNum() {
            return alipayNum;
        }

        public void setAlipayNum(String alipayNum) {
            this.alipayNum = alipayNum;
        }

        public int getIndentId() {
            return indentId;
        }

        public void setIndentId(int indentId) {
            this.indentId = indentId;
        }

        public int getWorkerWalletRecordId() {
            return workerWalletRecordId;
        }

        public void setWorkerWalletRecordId(int workerWalletRecordId) {
            this.workerWalletRecordId = workerWalletRecordId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
