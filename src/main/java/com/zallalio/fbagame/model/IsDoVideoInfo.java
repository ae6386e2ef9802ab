/*
 * Extends BaseBean with one IsDovVideoBean under data, and that bean holds a single boolean.
 */
package com.zallalio.fbagame.model;

import android.support.annotation.NonNull;

public class IsDoVideoInfo extends BaseBean {

    private IsDovVideoBean data;

    public IsDovVideoBean getData() {
        return data;
    }

    public void setData(IsDovVideoBean data) {
        this.data = data;
    }

    @NonNull
    @Override
    public String toString() {
        // The concatenation calls the nested toString, giving for example
        // IsDoVideoInfo{data=IsDovVideoBean{isdo=true}}; a null data prints as data=null.
        return "IsDoVideoInfo{" +
                "data=" + data +
                '}';
    }

    public static class IsDovVideoBean {

        /**
         * A boolean, so an unset value reads as false; the isX naming pattern gives the getter the
         * name isIsdo.
         */
        private boolean isdo;

        public boolean isIsdo() {
            return isdo;
        }

        public void setIsdo(boolean isdo) {
            this.isdo = isdo;
        }

        @Override
        public String toString() {
            return "IsDovVideoBean{" +
                    "isdo=" + isdo +
                    '}';
        }
    }
}
