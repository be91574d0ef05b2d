/*
 * Holds a response with an integer status, a message of any type and a single DataBean describing
 * one account. The DataBean carries identity and contact strings, wallet and credit amounts, bank,
 * region and payment-account fields, and several int flags. Both the outer class and DataBean
 * implement Serializable, so the whole object can be written with Java serialization. Each member
 * is a plain field with a getter and setter; nothing is checked, derived or kept in sync between
 * fields.
 */
package com.melmenia.worker.model;

import java.io.Serializable;

/**
 * Serialization succeeds only if every non-null field value is itself Serializable. With no
 * explicit serialVersionUID, the runtime derives one from the class shape, so adding, removing or
 * retyping a field makes copies serialized earlier unreadable.
 */
public class MyWalletBean implements Serializable {

    /**
     * An int, so a never-set status reads as 0.
     */
    private int status;
    /**
     * Typed Object; whatever value lands here must be Serializable at runtime, or writing this
     * object throws NotSerializableException.
     */
    private Object message;
    /**
     * Null until setData is called; when null it is written as null and nothing more is
     * serialized.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Must stay Serializable: the outer class holds it as a field, so without this, serializing a
     * MyWalletBean with non-null data throws NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private int workerId;
        private String phone;
        private String password;
        /**
         * This and the other Object-typed fields accept any runtime type. Callers must check the
         * type before casting, and each non-null value must be Serializable or serializing the
         * whole bean fails.
         */
        private Object referrer;
        private Object workerSpaces;
        private String headImg;
        /**
         * wallet and credit are doubles, so arithmetic on them carries binary floating-point
         * rounding, e.g. 0.1 + 0.2 yields 0.30000000000000004; round before comparing or showing.
         */
        private double wallet;
        private double credit;
        /**
         * The int flags here default to 0 when never set, so 0 cannot be told apart from an unset
         * value, and no range is enforced.
         */
        private int status;
        private int isDisable;
        private String name;
        private String boundBank;
        private String bankNumber;
        private Object sign;
        private Object appAlias;
        private int workerAge;
        private Object bankCardId;
        /**
         * workerSpace and workerSpaceCodeStr are independent strings; setting one does not update
         * the other.
         */
        private String workerSpace;
        private String workerSpaceCodeStr;
        private String provinceCode;
        private String cityCode;
        private Object area;
        private Object isCanChange;
        private String weiYi;
        private Object faceIdCard;
        private Object backIdCard;
        private int withdrawalStatus;
        private Object idCard;
        /**
         * alipayNum is a String while weixinNum is Object, so only the first can be used as text
         * without a type check.
         */
        private String alipayNum;
        private Object weixinNum;

        public int getWorkerId() {
            return workerId;
        }

        public void setWorkerId(int workerId) {
            this.workerId = workerId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public Object getReferrer() {
            return referrer;
        }

        public void setReferrer(Object referrer) {
            this.referrer = referrer;
        }

        public Object getWorkerSpaces() {
            return workerSpaces;
        }

        public void setWorkerSpaces(Object workerSpaces) {
            this.workerSpaces = workerSpaces;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public double getWallet() {
            return wallet;
        }

        public void setWallet(double wallet) {
            this.wallet = wallet;
        }

        public double getCredit() {
            return credit;
        }

        public void setCredit(double credit) {
            this.credit = credit;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsDisable() {
            return isDisable;
        }

        public void setIsDisable(int isDisable) {
            this.isDisable = isDisable;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBoundBank() {
            return boundBank;
        }

        public void setBoundBank(String boundBank) {
            this.boundBank = boundBank;
        }

        public String getBankNumber() {
            return bankNumber;
        }

        public void setBankNumber(String bankNumber) {
            this.bankNumber = bankNumber;
        }

        public Object getSign() {
            return sign;
        }

        public void setSign(Object sign) {
            this.sign = sign;
        }

        public Object getAppAlias() {
            return appAlias;
        }

        public void setAppAlias(Object appAlias) {
            this.appAlias = appAlias;
        }

        public int getWorkerAge() {
            return workerAge;
        }

        public void setWorkerAge(int workerAge) {
            this.workerAge = workerAge;
        }

        public Object getBankCardId() {
            return bankCardId;
        }

        public void setBankCardId(Object bankCardId) {
            this.bankCardId = bankCardId;
        }

        public String getWorkerSpace() {
            return workerSpace;
        }

        public void setWorkerSpace(String workerSpace) {
            this.workerSpace = workerSpace;
        }

        public String getWorkerSpaceCodeStr() {
            return workerSpaceCodeStr;
        }

        public void setWorkerSpaceCodeStr(String workerSpaceCodeStr) {
            this.workerSpaceCodeStr = workerSpaceCodeStr;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public Object getArea() {
            return area;
        }

        public void setArea(Object area) {
            this.area = area;
        }

        public Object getIsCanChange() {
            return isCanChange;
        }

        public void setIsCanChange(Object isCanChange) {
            this.isCanChange = isCanChange;
        }

        public String getWeiYi() {
            return weiYi;
        }

        public void setWeiYi(String weiYi) {
            this.weiYi = weiYi;
        }

        public Object getFaceIdCard() {
            return faceIdCard;
        }

        public void setFaceIdCard(Object faceIdCard) {
            this.faceIdCard = faceIdCard;
        }

        public Object getBackIdCard() {
            return backIdCard;
        }

        public void setBackIdCard(Object backIdCard) {
            this.backIdCard = backIdCard;
        }

        public int getWithdrawalStatus() {
            return withdrawalStatus;
        }

        public void setWithdrawalStatus(int withdrawalStatus) {
            this.withdrawalStatus = withdrawalStatus;
        }

        public Object getIdCard() {
            return idCard;
        }

        public void setIdCard(Object idCard) {
            this.idCard = idCard;
        }

        public String getAlipayNum() {
            return alipayNum;
        }

        public void setAlipayNum(String alipayNum) {
            this.alipayNum = alipayNum;
        }

        public Object getWeixinNum() {
            return weixinNum;
        }

        public void setWeixinNum(Object weixinNum) {
            this.weixinNum = weixinNum;
        }

    }
}
