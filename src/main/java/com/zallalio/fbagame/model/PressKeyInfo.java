/*
 * Wraps the key-name reply. A single PressKeyBean gives the label to show for each of the four
 * game buttons: a, b, x and y.
 */
package com.zallalio.fbagame.model;

/**
 * 游戏按键名称 (api/presskey)，a/b/x/y 为各键显示的名称。
 */
public class PressKeyInfo extends BaseBean {

    private PressKeyBean data;

    public PressKeyBean getData() {
        return data;
    }

    public void setData(PressKeyBean data) {
        this.data = data;
    }

    /**
     * Each field is the display text for the button of the same name. A null field means no label
     * was set for that button.
     */
    public static class PressKeyBean {

        private String a;
        private String b;
        private String x;
        private String y;

        public String getA() {
            return a;
        }

        public void setA(String a) {
            this.a = a;
        }

        public String getB() {
            return b;
        }

        public void setB(String b) {
            this.b = b;
        }

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }
    }
}
