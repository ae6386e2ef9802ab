/*
 * Wraps a BaseBean response whose data object carries a single int flag, isdo.
 */
package com.zallalio.fbagame.model;

public class DoVideoInfo extends BaseBean {

    /**
     * data : {"isdo":0}
     */

    private IsDovVideoBean data;

    public IsDovVideoBean getData() {
        return data;
    }

    public void setData(IsDovVideoBean data) {
        this.data = data;
    }

    public class IsDovVideoBean {
        /**
         * isdo : 0
         */

        private int isdo;

        /**
         * Returns the raw int despite the is prefix; callers compare the value themselves.
         */
        public int isIsdo() {
            return isdo;
        }

        public void setIsdo(int isdo) {
            this.isdo = isdo;
        }
    }
}
