/*
 * Response type whose data payload is a list of XiangmuTaocanBean, the item type XiangmuTCAdapter
 * renders.
 */
package com.elsavo.com.elsavo.bean;

import java.util.List;

public class GetStoreTaoCanBeanResult extends BaseResult {
    private List<XiangmuTaocanBean> data;

    public List<XiangmuTaocanBean> getData() {
        return data;
    }

    public void setData(List<XiangmuTaocanBean> data) {
        this.data = data;
    }
}
