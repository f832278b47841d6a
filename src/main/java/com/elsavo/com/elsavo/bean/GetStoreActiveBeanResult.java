/*
 * Response type whose data payload is a list of GetStoreProjectBean, added to whatever BaseResult
 * already holds.
 */
package com.elsavo.com.elsavo.bean;

import java.util.List;

public class GetStoreActiveBeanResult extends BaseResult {

    private List<GetStoreProjectBean> data;

    public List<GetStoreProjectBean> getData() {
        return data;
    }

    public void setData(List<GetStoreProjectBean> data) {
        this.data = data;
    }
}
