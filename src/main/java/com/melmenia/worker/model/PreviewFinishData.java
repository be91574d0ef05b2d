/*
 * Holds a response with an integer status, a message of any type and one DataBean. The DataBean
 * carries int flags and identifiers, location and image strings, and a list of SpecialsBean
 * entries. Each SpecialsBean describes a sub-item with identifiers, double sizes, text fields and
 * two image lists. Everything is a plain holder except SpecialsBean.addImg, which inserts into
 * installImgs and so needs that list set first. None of these classes implement Serializable,
 * unlike PreviewDataBean.
 */
package com.melmenia.worker.model;

import java.util.ArrayList;
import java.util.List;

public class PreviewFinishData {

    private int status;
    /**
     * Typed Object, so any runtime type fits; check it before casting.
     */
    private Object message;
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

    public static class DataBean {

        /**
         * These int fields default to 0 when never set, so a 0 cannot be told apart from an absent
         * value, and no range checks are applied.
         */
        private int buspecial;
        private int addpeijian;
        private int hasInstall;
        /**
         * locationContent and locationId are independent; setting one does not update the other.
         */
        private String locationContent;
        private int number;
        /**
         * An int, unlike the double amounts in MoneyDesc, so it holds whole numbers only.
         */
        private int installPrice;
        private int isDeleted;
        /**
         * A single string, unlike the image lists held in SpecialsBean.
         */
        private String merchantsImg;
        private int type;
        private int shaspecial;
        private int goodsId;
        private int applyAfter;
        private int locationId;
        private int istianxie;
        /**
         * Null until setSpecials is called; the getter returns this same list, so edits made by
         * the caller show here.
         */
        private List<SpecialsBean> specials;

        /**
         * otherRoom is also carried by PreviewDataBeanList; the two are separate fields and
         * nothing here copies one to the other.
         */
        private String otherRoom;

        public String getOtherRoom() {
            return otherRoom;
        }

        public void setOtherRoom(String otherRoom) {
            this.otherRoom = otherRoom;
        }

        public int getBuspecial() {
            return buspecial;
        }

        public void setBuspecial(int buspecial) {
            this.buspecial = buspecial;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getApplyAfter() {
            return applyAfter;
        }

        public void setApplyAfter(int applyAfter) {
            this.applyAfter = applyAfter;
        }


        public int getShaspecial() {
            return shaspecial;
        }

        public void setShaspecial(int shaspecial) {
            this.shaspecial = shaspecial;
        }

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

        public int getAddpeijian() {
            return addpeijian;
        }

        public void setAddpeijian(int addpeijian) {
            this.addpeijian = addpeijian;
        }

        public int getHasInstall() {
            return hasInstall;
        }

        public void setHasInstall(int hasInstall) {
            this.hasInstall = hasInstall;
        }

        public String getLocationContent() {
            return locationContent;
        }

        public void setLocationContent(String locationContent) {
            this.locationContent = locationContent;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getInstallPrice() {
            return installPrice;
        }

        public void setInstallPrice(int installPrice) {
            this.installPrice = installPrice;
        }

        public int getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(int isDeleted) {
            this.isDeleted = isDeleted;
        }

        public String getMerchantsImg() {
            return merchantsImg;
        }

        public void setMerchantsImg(String merchantsImg) {
            this.merchantsImg = merchantsImg;
        }

        public int getLocationId() {
            return locationId;
        }

        public void setLocationId(int locationId) {
            this.locationId = locationId;
        }

        public List<SpecialsBean> getSpecials() {
            return specials;
        }

        public void setSpecials(List<SpecialsBean> specials) {
            this.specials = specials;
        }

        /**
         * A sub-entry of DataBean. Its sizes are doubles, whereas PreviewDataBean keeps wide and
         * high as strings, so moving values between them needs parsing or formatting.
         */
        public static class SpecialsBean {
            private int goodsIdChild;
            private int accId;
            private int specialId;
            private int goodsId;
            /**
             * Doubles, so 0.0 is what a never-set size holds.
             */
            private double high;
            private double wide;
            private String accessoriesType;
            private String pinstallSite;//安装位置
            private String window;//窗户编码
            private String remark;//备注
            /**
             * type here is separate from DataBean.type; setting one does not change the other.
             */
            private int type;
            /**
             * No constructor creates imgs or installImgs, so both stay null until their setters
             * are called.
             */
            private ArrayList<String> imgs;


            private ArrayList<String> installImgs;

            // Newest image goes to the front of the list
            public void addImg(String addImg) {
                // Needs installImgs set first, because on a null list this throws
                // NullPointerException. Each call shifts existing entries, e.g. [a] then
                // addImg("b") gives [b, a].
                installImgs.add(0, addImg);
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getAccessoriesType() {
                return accessoriesType;
            }

            public void setAccessoriesType(String accessoriesType) {
                this.accessoriesType = accessoriesType;
            }

            public int getGoodsIdChild() {
                return goodsIdChild;
            }

            public void setGoodsIdChild(int goodsIdChild) {
                this.goodsIdChild = goodsIdChild;
            }

            public double getHigh() {
                return high;
            }

            public void setHigh(double high) {
                this.high = high;
            }

            public double getWide() {
                return wide;
            }

            public void setWide(double wide) {
                this.wide = wide;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public int getAccId() {
                return accId;
            }

            public void setAccId(int accId) {
                this.accId = accId;
            }

            public String getPinstallSite() {
                return pinstallSite;
            }

            public void setPinstallSite(String pinstallSite) {
                this.pinstallSite = pinstallSite;
            }

            public String getWindow() {
                return window;
            }

            public void setWindow(String window) {
                this.window = window;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getSpecialId() {
                return specialId;
            }

            public void setSpecialId(int specialId) {
                this.specialId = specialId;
            }

            public ArrayList<String> getImgs() {
                return imgs;
            }

            public void setImgs(ArrayList<String> imgs) {
                this.imgs = imgs;
            }

            public ArrayList<String> getInstallImgs() {
                return installImgs;
            }

            public void setInstallImgs(ArrayList<String> installImgs) {
                // Stores the caller's list itself, unlike PreviewDataBean.setInstallImgs, which
                // appends. Later addImg calls therefore also change the caller's list, and passing
                // null puts the field back to null.
                this.installImgs = installImgs;
            }
        }
    }
}
