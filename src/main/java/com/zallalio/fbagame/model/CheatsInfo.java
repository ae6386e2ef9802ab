/*
 * Wraps a list of CheatsBean under data next to BaseBean's fields; accessors only, with data null
 * until set.
 */
package com.zallalio.fbagame.model;

import java.util.List;

/**
 * 金手指列表 (api/golden)。
 */
public class CheatsInfo extends BaseBean {

    private List<CheatsBean> data;

    public List<CheatsBean> getData() {
        return data;
    }

    public void setData(List<CheatsBean> data) {
        this.data = data;
    }
}
