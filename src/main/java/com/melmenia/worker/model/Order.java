package com.melmenia.worker.model;

import java.io.Serializable;
import java.util.List;

/**
 * Order list reply: {status, message, data:[...]}. Callers read status with org.json before
 * parsing, so only the list is exposed here.
 */
public class Order {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One order row. Serializable because screens pass it on as the "data" extra. Times are epoch
     * milliseconds. status: 0 open, 1 accepted, 5 departed, 2 completed, 7 cancelled.
     */
    public static class DataBean implements Serializable {

        private int indentId;
        private int status;
        /**
         * 预约时间
         */
        private long subscribeTime;
        /**
         * 接单时间
         */
        private long acceptTime;
        /**
         * 订单报酬
         */
        private double indentPrice;
        /**
         * 商家补差价, 0 when none
         */
        private double addPrice;
        /**
         * 1 = goods must be picked up first
         */
        private int isNeedTakeGoods;
        private int roomNumB;
        /**
         * 壁钩 (pairs), 四爪钩 (sets) and 电机 (units)
         */
        private int bigouNum;
        private int sizhuagouNum;
        private int motorNum;
        private String name;
        private String phone;
        private String city;
        private String address;
        /**
         * Pick-up address, split like city and address
         */
        private String baseAddress;
        private String detailAddress;
        private String remark;
        /**
         * 维修内容
         */
        private String weiXbody;
        private String takeGoodsTel;

        public int getIndentId() {
            return indentId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getSubscribeTime() {
            return subscribeTime;
        }

        public long getAcceptTime() {
            return acceptTime;
        }

        public double getIndentPrice() {
            return indentPrice;
        }

        public double getAddPrice() {
            return addPrice;
        }

        public int getIsNeedTakeGoods() {
            return isNeedTakeGoods;
        }

        public int getRoomNumB() {
            return roomNumB;
        }

        public int getBigouNum() {
            return bigouNum;
        }

        public int getSizhuagouNum() {
            return sizhuagouNum;
        }

        public int getMotorNum() {
            return motorNum;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getBaseAddress() {
            return baseAddress;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public String getRemark() {
            return remark;
        }

        public String getWeiXbody() {
            return weiXbody;
        }

        public String getTakeGoodsTel() {
            return takeGoodsTel;
        }
    }
}
