/*
 * Holds a response made of an integer status, a message of any type and a list of DataBean
 * entries, each describing one item's measurements, counts, image references and coded choices.
 * Neither class computes anything: values arrive through setters and leave through getters
 * unchanged. Many int codes in DataBean start at -1 so an untouched bean can be told apart from
 * one whose code was set to 0, while doubles and the plain counts start at 0. Both classes
 * implement Serializable so an instance can be passed whole through Java serialization.
 */
package com.melmenia.worker.model;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level holder with three fields; nothing is set by a constructor, so every field keeps its
 * Java default until a setter runs.
 */
public class RoomDesc implements Serializable {

    /**
     * Defaults to 0, so an instance that was never filled reads as status 0 rather than as an
     * error value.
     */
    private int status;
    /**
     * Typed as Object, so any value can be stored here; callers must check its runtime type before
     * casting, and Java serialization of the whole object fails if the stored value is not itself
     * Serializable.
     */
    private Object message;
    /**
     * Null until setData runs; getData returns this same list reference, so changes a caller makes
     * to it are seen by every later reader.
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry of the data list; every field is a primitive or a String, so default Java
     * serialization needs nothing extra for this class.
     */
    public static class DataBean implements Serializable {

        /**
         * 安装费
         */
        private double installPrice;

        /**
         * 有没有效果图
         */
        private int isinstallImg;

        /**
         * 商家图片
         */
        private String merchantsImg;

        /**
         * 样品Id
         */
        private int sampleId = -1;

        /**
         * 订单类型（来源）
         * 0 代订单
         * 1 商家下单
         * 2 工人下单
         */
        private int indentType = -1;

        /**
         * 成品图片
         */
        private String sampleImg;

        /**
         * 位置
         * 0客装
         * 1商装
         * -1 没有
         */
        private int locationId = -1;
        /**
         * Text that goes with locationId; it has no sentinel and stays null until set, even when
         * locationId still reads -1.
         */
        private String locationContent;

        /**
         * 商品Id
         */
        private int goodsId = -1;

        /**
         * 帽头
         */
        private int shadeHead = -1;

        /**
         * 帽头布宽
         */
        private double touwide;

        /**
         * 幅宽
         */
        private double wide;

        /**
         * 高
         */
        private double high;

        /**
         * 商家是否要接后落
         */
        private int applyAfter = -1;

        /**
         * 裤腿高
         */
        private double buhigh;

        /**
         * 裤脚是否特殊要求
         */
        private int shaspecial = -1;

        /**
         * 是否添加配件
         */
        private int addpeijian = -1;

        /**
         * 特殊要求
         */
        private double buspecial;

        /**
         * 是否靠电机端 1代表的是0代表否
         */
        private int istianxie = -1;

        /**
         * 类型
         */
        private int type = -1;

        /**
         * 裤脚布宽
         */
        private double buwide;

        /**
         * 安装地点 0 框内安装 1框外安装
         */
        private String pinstallSite;

        /**
         * 裤脚高
         */
        private double shahigh;

        /**
         * 裤脚宽
         */
        private double shawide;

        /**
         * 结构 0 左右 1 上下
         */
        private int structure = -1;

        /**
         * 开启方式 0内开 1外开
         */
        private int installCase = -1;

        /**
         * 特殊要求 0 无 1 有
         */
        private int special = -1;

        /**
         * 订单数量
         */
        private int number = -1;

        /**
         * 电机数量
         */
        private int motorNum;

        /**
         * 四爪钩数量
         */
        private int sizhuagouNum;

        /**
         * 布宽
         */
        private double clothWide;

        /**
         * 布高
         */
        private double clothHigh;

        /**
         * 大钩数量
         */
        private int bigouNum;

        /**
         * 窗开类型 0 内开 1 外开 从左 从右开 左右开
         */
        private int style = -1;

        /**
         * Returns 0.0 on a bean that was never filled; unlike the -1 int codes, a measured zero
         * and a missing width look the same here.
         */
        public double getWide() {
            return wide;
        }

        public void setWide(double wide) {
            this.wide = wide;
        }

        public double getHigh() {
            return high;
        }

        public void setHigh(double high) {
            this.high = high;
        }

        /**
         * Counts such as this one start at 0, not -1, so an unset motor count reads as zero
         * motors.
         */
        public int getMotorNum() {
            return motorNum;
        }

        public void setMotorNum(int motorNum) {
            this.motorNum = motorNum;
        }

        public int getSizhuagouNum() {
            return sizhuagouNum;
        }

        public void setSizhuagouNum(int sizhuagouNum) {
            this.sizhuagouNum = sizhuagouNum;
        }

        public int getBigouNum() {
            return bigouNum;
        }

        public void setBigouNum(int bigouNum) {
            this.bigouNum = bigouNum;
        }

        public double getInstallPrice() {
            return installPrice;
        }

        public void setInstallPrice(double installPrice) {
            this.installPrice = installPrice;
        }

        /**
         * The accessor pair is named IsInstallImg while the field is isinstallImg, so anything
         * that maps by field name uses the lower-case spelling.
         */
        public int getIsInstallImg() {
            return isinstallImg;
        }

        public void setIsInstallImg(int isinstallImg) {
            this.isinstallImg = isinstallImg;
        }

        /**
         * Starts at -1, so a bean with no sample reads -1 here rather than 0.
         */
        public int getSampleId() {
            return sampleId;
        }

        public void setSampleId(int sampleId) {
            this.sampleId = sampleId;
        }

        /**
         * Returns -1 on a fresh bean; for example a check for code 0 is false until
         * setIndentType(0) has run, which is why the field does not start at 0.
         */
        public int getIndentType() {
            return indentType;
        }

        public void setIndentType(int indentType) {
            this.indentType = indentType;
        }

        public String getSampleImg() {
            return sampleImg;
        }

        public void setSampleImg(String sampleImg) {
            this.sampleImg = sampleImg;
        }

        public double getShahigh() {
            return shahigh;
        }

        public void setShahigh(double shahigh) {
            this.shahigh = shahigh;
        }

        public double getBuspecial() {
            return buspecial;
        }

        public void setBuspecial(double buspecial) {
            this.buspecial = buspecial;
        }

        public double getBuwide() {
            return buwide;
        }

        public void setBuwide(double buwide) {
            this.buwide = buwide;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getShadeHead() {
            return shadeHead;
        }

        public void setShadeHead(int shadeHead) {
            this.shadeHead = shadeHead;
        }

        public double getTouwide() {
            return touwide;
        }

        public void setTouwide(double touwide) {
            this.touwide = touwide;
        }

        public int getApplyAfter() {
            return applyAfter;
        }

        public void setApplyAfter(int applyAfter) {
            this.applyAfter = applyAfter;
        }

        public double getBuhigh() {
            return buhigh;
        }

        public void setBuhigh(double buhigh) {
            this.buhigh = buhigh;
        }

        public int getShaspecial() {
            return shaspecial;
        }

        public void setShaspecial(int shaspecial) {
            this.shaspecial = shaspecial;
        }

        /**
         * The -1 start value is neither of the two codes the field documents, so an unset bean can
         * be detected by comparing with -1.
         */
        public int getIstianxie() {
            return istianxie;
        }

        public void setIstianxie(int istianxie) {
            this.istianxie = istianxie;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public double getShawide() {
            return shawide;
        }

        public void setShawide(double shawide) {
            this.shawide = shawide;
        }

        /**
         * Returns -1 until set, keeping an unset structure apart from code 0.
         */
        public int getStructure() {
            return structure;
        }

        public void setStructure(int structure) {
            this.structure = structure;
        }

        public int getAddpeijian() {
            return addpeijian;
        }

        public void setAddpeijian(int addpeijian) {
            this.addpeijian = addpeijian;
        }

        public int getInstallCase() {
            return installCase;
        }

        public void setInstallCase(int installCase) {
            this.installCase = installCase;
        }

        /**
         * Null until setLocationContent runs; no check ties this text to the locationId code.
         */
        public String getLocationContent() {
            return locationContent;
        }

        public void setLocationContent(String locationContent) {
            this.locationContent = locationContent;
        }

        public int getSpecial() {
            return special;
        }

        public void setSpecial(int special) {
            this.special = special;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getPinstallSite() {
            return pinstallSite;
        }

        public void setPinstallSite(String pinstallSite) {
            this.pinstallSite = pinstallSite;
        }

        public String getMerchantsImg() {
            return merchantsImg;
        }

        public void setMerchantsImg(String merchantsImg) {
            this.merchantsImg = merchantsImg;
        }

        /**
         * Returns -1 on a fresh bean, the value the field's own comment lists alongside its two
         * location codes.
         */
        public int getLocationId() {
            return locationId;
        }

        public void setLocationId(int locationId) {
            this.locationId = locationId;
        }

        /**
         * Starts at -1 like the other choice codes; no range check is done, so any int passed to
         * setStyle is stored as given.
         */
        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        /**
         * Starts at 0.0; this getter and setClothHigh just read and write the field with no unit
         * conversion.
         */
        public double getClothWide() {
            return clothWide;
        }

        public void setClothWide(double clothWide) {
            this.clothWide = clothWide;
        }

        public double getClothHigh() {
            return clothHigh;
        }

        /**
         * Last accessor; no setter in DataBean validates its argument, so negative or out-of-range
         * values are stored as given.
         */
        public void setClothHigh(double clothHigh) {
            this.clothHigh = clothHigh;
        }
    }

}
