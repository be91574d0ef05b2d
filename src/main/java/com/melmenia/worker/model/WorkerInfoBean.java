package com.melmenia.worker.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Worker profile reply of Global.WORKER_INFO: {status, message, data:{headImg, name, phone,
 * workerSpace, workerSpaces:[...], area:[...], isCanChange}}.
 */
public class WorkerInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The profile itself. workerSpace is the work address as "province+city" text; isCanChange is
     * "1" when the address and areas may be changed (30 days since the last change), else "0".
     */
    public static class DataBean {

        private String headImg;
        private String name;
        private String phone;
        private String workerSpace;
        private String isCanChange;
        /**
         * ArrayList rather than List: both lists go into an Intent as Serializable extras.
         */
        private ArrayList<WorkerSpacesBean> workerSpaces;
        private ArrayList<AreaBean> area;

        public String getHeadImg() {
            return headImg;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getWorkerSpace() {
            return workerSpace;
        }

        public String getIsCanChange() {
            return isCanChange;
        }

        public ArrayList<WorkerSpacesBean> getWorkerSpaces() {
            return workerSpaces;
        }

        public ArrayList<AreaBean> getArea() {
            return area;
        }

        /**
         * One work area of the worker. Also the element of the workerSpaces upload, so the Gson
         * field names are the server's.
         */
        public static class WorkerSpacesBean implements Serializable {

            private String workerSpace;
            private String workerSpaceCode;
            /**
             * Selection state of the area picker.
             */
            private boolean selected;

            public WorkerSpacesBean(String workerSpace, String workerSpaceCode, boolean selected) {
                this.workerSpace = workerSpace;
                this.workerSpaceCode = workerSpaceCode;
                this.selected = selected;
            }

            public String getWorkerSpace() {
                return workerSpace;
            }

            public String getWorkerSpaceCode() {
                return workerSpaceCode;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }

        /**
         * One area of the worker's city that may be chosen.
         */
        public static class AreaBean implements Serializable {

            private String name;
            private String code;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }
        }
    }
}
