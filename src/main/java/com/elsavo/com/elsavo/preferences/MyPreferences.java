/*
 * Keeps user profile and session strings on the device, each in its own private SharedPreferences
 * file named after its key; the user id is the exception, stored under key "userid" in file
 * "UserId". Each Read method opens its file through the held Activity and returns the saved
 * string, or a default when nothing is saved: "" everywhere except ReadStore. Each Write method
 * replaces one value and saves it with commit(), which writes the file on the calling thread
 * before it returns. ReadData and WriteData work on boolean first-run flags instead, and ReadData
 * copies them into static fields of StringUtils.
 */
package com.elsavo.com.elsavo.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.elsavo.com.elsavo.utils.StringUtils;

public class MyPreferences {
    /**
     * Every getSharedPreferences call goes through this Activity, so this object holds a reference
     * to it for its whole life. MODE_PRIVATE files opened this way belong to the whole app, so
     * every instance reads and writes the same values.
     */
    private Activity activity;

    public MyPreferences(Activity activity){
        this.activity = activity;
    }

    /**
     * Returns "" when nothing has been saved, so callers cannot tell an unset id from one that was
     * saved as "".
     */
    public String ReadUserId(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("UserId", Context.MODE_PRIVATE);
        return read.getString("userid","");
    }//获得user_id

    /**
     * Passing null removes the key, after which ReadUserId returns "" again. commit() blocks until
     * the file is written, and its boolean result is not checked here.
     */
    public void WriteUserId(String userid){
        SharedPreferences pref = activity.getSharedPreferences("UserId",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("userid", userid);
        editor.commit();
    }//存user_id

    /**
     * The image value has its own "user_img" file, so writing it never touches the id or name
     * files.
     */
    public String ReadUserImg(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("user_img", Context.MODE_PRIVATE);
        return read.getString("user_img","");
    }

    public void WriteUserImg(String user_img){
        SharedPreferences pref = activity.getSharedPreferences("user_img",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("user_img", user_img);
        editor.commit();
    }
    /**
     * Reads the "name" file, which is separate from the "xingming" file used by ReadXingMing.
     */
    public String ReadUserName(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("name", Context.MODE_PRIVATE);
        return read.getString("name","");
    }

    public void WriteUserName(String name){
        SharedPreferences pref = activity.getSharedPreferences("name",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("name", name);
        editor.commit();
    }
    /**
     * Uses the "user_idDD" file and key, independent of ReadUserId's "UserId"/"userid", so the two
     * values can differ.
     */
    public String ReadUserIDDDD(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("user_idDD", Context.MODE_PRIVATE);
        return read.getString("user_idDD","");
    }

    public void WriteUserIDDDD(String user_idDD){
        SharedPreferences pref = activity.getSharedPreferences("user_idDD",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("user_idDD", user_idDD);
        editor.commit();
    }


    /**
     * The phone number is stored exactly as passed in, with no format check in this class.
     */
    public String ReadPhone_Number(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("phone_number", Context.MODE_PRIVATE);
        return read.getString("phone_number","");
    }

    public void WritePhone_Number(String phone_number){
        SharedPreferences pref = activity.getSharedPreferences("phone_number",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("phone_number", phone_number);
        editor.commit();
    }


    /**
     * Unlike the other readers, this one falls back to the fixed label "全部门店" instead of "", so
     * callers get a non-empty store value before any store has been saved.
     */
    public String ReadStore(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("store", Context.MODE_PRIVATE);
        return read.getString("store","全部门店");
    }

    /**
     * Writing null removes the key, so the next ReadStore returns the default label again.
     */
    public void WriteStore(String store){
        SharedPreferences pref = activity.getSharedPreferences("store",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("store", store);
        editor.commit();
    }
    /**
     * The value is kept as a string rather than a boolean, so callers compare text, and "" means
     * nothing has been saved yet.
     */
    public String ReadSpecial(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("is_special", Context.MODE_PRIVATE);
        return read.getString("is_special","");
    }

    public void WriteSpecial(String is_special){
        SharedPreferences pref = activity.getSharedPreferences("is_special",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("is_special", is_special);
        editor.commit();
    }

    //首次进入应用
    public void ReadData() {
        // Sets StringUtils.isFirstIn and StringUtils.isChooseComm instead of returning them. Each
        // flag defaults to true when its file has no entry, so on a fresh install both read true
        // until WriteData clears them.
        SharedPreferences share_first = activity.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        SharedPreferences share_Comm = activity.getSharedPreferences("chooseComm_pref", Context.MODE_PRIVATE);
        StringUtils.isFirstIn = share_first.getBoolean("isFirstIn", true);
        StringUtils.isChooseComm = share_Comm.getBoolean("isChooseComm", true);
    }

    /**
     * Only ever stores false. For example, WriteData("first_pref", "isFirstIn") makes the next
     * ReadData set StringUtils.isFirstIn to false. No method in this class sets a flag back to
     * true.
     */
    public void WriteData(String pre_name,String editor_name) {
        // pre_name chooses the file and editor_name chooses the key. For ReadData to see the
        // change, they must match one of its pairs: "first_pref"/"isFirstIn" or
        // "chooseComm_pref"/"isChooseComm".
        SharedPreferences preferences = activity.getSharedPreferences(pre_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(editor_name, false);
        editor.commit();
    }

    /**
     * The sex id is kept as a string, and "" means it has not been set.
     */
    public String ReadSexId(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("sexid", Context.MODE_PRIVATE);
        return read.getString("sexid","");
    }

    public void WriteSexId(String sexid){
        SharedPreferences pref = activity.getSharedPreferences("sexid",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("sexid", sexid);
        editor.commit();
    }
    /**
     * Year, month and day sit in three separate files and are never checked against each other, so
     * writing one leaves the other two unchanged.
     */
    public String ReadYear(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("year", Context.MODE_PRIVATE);
        return read.getString("year","");
    }

    public void WriteYear(String year){
        SharedPreferences pref = activity.getSharedPreferences("year",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("year", year);
        editor.commit();
    }
    public String ReadMonth(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("month", Context.MODE_PRIVATE);
        return read.getString("month","");
    }

    public void WriteMonth(String month){
        SharedPreferences pref = activity.getSharedPreferences("month",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("month", month);
        editor.commit();
    }
    public String ReadDay(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("day", Context.MODE_PRIVATE);
        return read.getString("day","");
    }

    public void WriteDay(String day){
        SharedPreferences pref = activity.getSharedPreferences("day",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("day", day);
        editor.commit();
    }
    /**
     * Weight and height are strings, so any numeric parsing is left to the caller and must handle
     * the "" default.
     */
    public String ReadWeight(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("weight", Context.MODE_PRIVATE);
        return read.getString("weight","");
    }

    public void WriteWeight(String weight){
        SharedPreferences pref = activity.getSharedPreferences("weight",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("weight", weight);
        editor.commit();
    }
    public String ReadHeight(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("height", Context.MODE_PRIVATE);
        return read.getString("height","");
    }

    public void WriteHeight(String height){
        SharedPreferences pref = activity.getSharedPreferences("height",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("height", height);
        editor.commit();
    }
    /**
     * Has its own "xingming" file, so this value and ReadUserName's value are stored
     * independently.
     */
    public String ReadXingMing(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("xingming", Context.MODE_PRIVATE);
        return read.getString("xingming","");
    }

    public void WriteXingMing(String xingming){
        SharedPreferences pref = activity.getSharedPreferences("xingming",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("xingming", xingming);
        editor.commit();
    }
    /**
     * Returns "" until WriteSign has stored a value.
     */
    public String ReadSign(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("sign", Context.MODE_PRIVATE);
        return read.getString("sign","");
    }

    public void WriteSign(String sign){
        SharedPreferences pref = activity.getSharedPreferences("sign",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("sign", sign);
        editor.commit();
    }
    /**
     * The habby id, name and image live in three separate files with no combined write. Keeping
     * them consistent means calling all three writers, because updating one leaves the other two
     * holding their old values.
     */
    public String ReadHabbyId(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("habby_id", Context.MODE_PRIVATE);
        return read.getString("habby_id","");
    }

    public void WriteHabbyId(String habby_id){
        SharedPreferences pref = activity.getSharedPreferences("habby_id",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("habby_id", habby_id);
        editor.commit();
    }
    public String ReadHabbyName(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("habby_name", Context.MODE_PRIVATE);
        return read.getString("habby_name","");
    }

    public void WriteHabbyName(String habby_name){
        SharedPreferences pref = activity.getSharedPreferences("habby_name",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("habby_name", habby_name);
        editor.commit();
    }

    public String ReadHabbyImg(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("habby_img", Context.MODE_PRIVATE);
        return read.getString("habby_img","");
    }

    public void WriteHabbyImg(String habby_img){
        SharedPreferences pref = activity.getSharedPreferences("habby_img",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("habby_img", habby_img);
        editor.commit();
    }
    /**
     * The rule text is stored as one opaque string and returned unchanged.
     */
    public String ReadRule(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("rule", Context.MODE_PRIVATE);
        return read.getString("rule","");
    }

    public void WriteRule(String rule){
        SharedPreferences pref = activity.getSharedPreferences("rule",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("rule", rule);
        editor.commit();
    }
    /**
     * Returns "" when no coupon id has been saved, so callers must treat "" as no coupon.
     */
    public String ReadCoupon_id(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("coupon_id", Context.MODE_PRIVATE);
        return read.getString("coupon_id","");
    }

    public void WriteCoupon_id(String coupon_id){
        SharedPreferences pref = activity.getSharedPreferences("coupon_id",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("coupon_id", coupon_id);
        editor.commit();
    }
    /**
     * The amount is kept as text, and "" is returned when unset rather than a zero value.
     */
    public String ReadSave_money(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("save_money", Context.MODE_PRIVATE);
        return read.getString("save_money","");
    }

    public void WriteSave_money(String save_money){
        SharedPreferences pref = activity.getSharedPreferences("save_money",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("save_money", save_money);
        editor.commit();
    }
    /**
     * The file and key are spelled "TancanName", with a lowercase c, which is different from the
     * method name; saved data is found only under that exact spelling.
     */
    public String ReadTanCanName(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("TancanName", Context.MODE_PRIVATE);
        return read.getString("TancanName","");
    }

    public void WriteTanCanName(String TancanName){
        SharedPreferences pref = activity.getSharedPreferences("TancanName",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("TancanName", TancanName);
        editor.commit();
    }
    /**
     * The price is a string under the "TancanPrice" file and key, with "" when nothing has been
     * saved.
     */
    public String ReadTanCanPrice(){
        SharedPreferences read = null;
        read = activity.getSharedPreferences("TancanPrice", Context.MODE_PRIVATE);
        return read.getString("TancanPrice","");
    }

    public void WriteTanCanPrice(String TancanPrice){
        SharedPreferences pref = activity.getSharedPreferences("TancanPrice",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("TancanPrice", TancanPrice);
        editor.commit();
    }
}
