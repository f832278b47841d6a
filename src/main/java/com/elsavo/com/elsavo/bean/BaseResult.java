/*
 * isSuccess compares from the literal side, so a missing status gives false instead of throwing.
 */
package com.elsavo.com.elsavo.bean;

/*
 *接口返回的公共部分，status为"1"表示成功
 */
public class BaseResult {
    private String status;

    public boolean isSuccess() {
        return "1".equals(status);
    }
}
