/*
 * Answers questions about the running app through the application-wide Context: the locale
 * language, whether its own process is in the foreground, and whether the service named in
 * ServiceName is running. Each check asks ActivityManager afresh and keeps no state of its own.
 */
package com.brinedor.translate.cn.utils.SystemUtils;

import android.app.ActivityManager;
import android.content.Context;

import com.brinedor.translate.cn.base.TranslateApplication;

import java.util.List;

public class LocalUtils {

    /**
     * This is compared with each running service's class name, so it must match the fully
     * qualified class name exactly.
     */
    public static String ServiceName = "com.brinedor.translate.cn.service.ClipboardService";

    public static String  getLocalLanguage(){

       // Returns the language code of the current configuration's locale, such as en.
       return TranslateApplication.getContext().getResources().getConfiguration().locale.getLanguage();
    }

    /**
     判断App是否位于前台
     */
    public static boolean isPackageForeground() {
        boolean isForeground = false;
        ActivityManager am = (ActivityManager) TranslateApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = TranslateApplication.getContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> pis = am.getRunningAppProcesses();//获取运行的进程信息
        // A null process list leaves the result false. Otherwise the loop stops at the first
        // process whose name equals the package name and whose importance is foreground.
        if (pis != null)
            for (ActivityManager.RunningAppProcessInfo processInfo:pis){
                boolean isPkg = processInfo.processName.equals(packageName);
                boolean isFrontground= processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                if(isPkg && isFrontground){
                    isForeground = true;
                    break;
                }
        }
        return isForeground;
    }


    /**
     * 检测service 是否正在运行
     */
    public static boolean isServiceRunning() {

        ActivityManager myManager = (ActivityManager) TranslateApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> runningService =
                myManager.getRunningServices(Integer.MAX_VALUE);

        for (int i = 0; i < runningService.size(); i++) {

            boolean isStart = ServiceName.equals(runningService.get(i).service.getClassName());
            if (isStart) {
                return true;
            }
        }
        return false;
    }


}
