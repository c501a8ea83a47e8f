package com.brinedor.translate.cn.utils.SystemUtils;

import android.app.ActivityManager;
import android.content.Context;

import com.brinedor.translate.cn.base.TranslateApplication;

import java.util.List;

public class LocalUtils {

    public static String ServiceName = "com.brinedor.translate.cn.service.ClipboardService";

    public static String  getLocalLanguage(){

       // Returns only the language code of the current configuration locale, such as "zh" or "en",
       // without a region.
       String localLanguage = TranslateApplication.getContext().getResources().getConfiguration().locale.getLanguage();

        return  localLanguage;
    }

    /**
     判断App是否位于前台
     */
    public static boolean isPackageForeground() {
        boolean isForegroud = false;
        ActivityManager am = (ActivityManager) TranslateApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = TranslateApplication.getContext().getPackageName();
        // This may return null, and the method then reports false.
        List<ActivityManager.RunningAppProcessInfo> pis = am.getRunningAppProcesses();//获取运行的进程信息
        if (pis != null)
            for (ActivityManager.RunningAppProcessInfo postInfo:pis){
                // Only the process named exactly after the package counts, so a foreground process
                // like "pkg:remote" is ignored.
                boolean isPkg = postInfo.processName.equals(packageName);
                boolean isFrontground= postInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                if(isPkg && isFrontground){
                    isForegroud = true;
                    break;
                }
        }
        return isForegroud;
    }


    /**
     * 检测service 是否正在运行
     */
    public static boolean isServiceRunning() {

        ActivityManager myManager = (ActivityManager) TranslateApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE lifts the result limit, so the service is found however many are
        // running.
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
