/*
 * Carries the extras of an order push as read-only text. The fields are private and have only
 * getters, so whatever parses the extras JSON fills them reflectively.
 */
package com.melmenia.worker.model;

/**
 * The extras JSON of an order push. Every field is kept as the text the push carried: type "0"
 * measure, "1" install, "2" repair; subscribeTime is epoch milliseconds; addPrice "0.0" means none.
 */
public class JPushOrder {

    /**
     * A key missing from the push leaves its field null, so callers check before parsing numbers
     * such as indentPrice.
     */
    private String type;
    private String indentId;
    private String indentPrice;
    private String addPrice;
    private String subscribeTime;
    private String roomNumB;
    private String number;
    private String motorNum;
    private String isNeedTakeGoods;
    private String weiXbody;
    private String city;
    private String address;
    private String baseAddress;
    private String detailAddress;
    private String remark;

    public String getType() {
        return type;
    }

    public String getIndentId() {
        return indentId;
    }

    public String getIndentPrice() {
        return indentPrice;
    }

    public String getAddPrice() {
        return addPrice;
    }

    /**
     * Parse with Long.parseLong before formatting, e.g. "1500000000000" becomes 1500000000000L.
     */
    public String getSubscribeTime() {
        return subscribeTime;
    }

    public String getRoomNumB() {
        return roomNumB;
    }

    public String getNumber() {
        return number;
    }

    public String getMotorNum() {
        return motorNum;
    }

    public String getIsNeedTakeGoods() {
        return isNeedTakeGoods;
    }

    public String getWeiXbody() {
        return weiXbody;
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
}
