/*
 * The flags are static and not saved anywhere, so they return to true every time the process
 * starts.
 */
package com.elsavo.com.elsavo.utils;

/*
 *界面文字和首次进入的标记
 */
public class StringUtils {
    public static String SheZhi = "设置";
    public static String Man = "男";
    public static String Woman = "女";
    public static String XiangMuChaiPin = "项目产品";
    public static String XiangMuDetails = "项目详情";
    public static String PaidDaoDian = "预约成功，请到店付款";
    public static String DaoDian = "到店支付";

    public static boolean isFirstIn = true;
    public static boolean isChooseComm = true;
}
