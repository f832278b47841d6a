/*
 * Handles press-back-twice-to-exit using static fields shared by every caller. The first call
 * stores the time and shows a toast; a later call within the window calls
 * ActivityCollector.finish(), and a later one outside it restarts the window with another toast.
 */
package com.elsavo.com.elsavo.utils;

import android.widget.Toast;

import java.util.Calendar;

/**
 * 双击退出
 */
public class BackUtil {

    static long lastBackTime = 0l;
    static long currentBackTime = 0l;
    static boolean exitPending =false;

    public static void back(){
        if(!exitPending){
            lastBackTime = Calendar.getInstance().getTimeInMillis();
            exitPending = true;
            Toast.makeText(MyApplication.getContext(),"再按一次退出程序",Toast.LENGTH_SHORT).show();
        }else if(exitPending){
            currentBackTime = Calendar.getInstance().getTimeInMillis();
            // Integer division truncates: 2999 ms gives 2, which exits, while 3000 ms gives 3,
            // which re-prompts.
            long secondsBetweenPresses = (currentBackTime - lastBackTime)/1000;
            if(secondsBetweenPresses <= 2){
                ActivityCollector.finish();
            }else if(currentBackTime > 2){
                lastBackTime = Calendar.getInstance().getTimeInMillis();
                exitPending = true;
                Toast.makeText(MyApplication.getContext(),"再按一次退出程序",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
