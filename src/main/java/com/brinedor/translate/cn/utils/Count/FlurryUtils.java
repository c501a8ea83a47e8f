/*
 * Wraps the Flurry analytics agent: a session is opened and closed around a Context, and named
 * events with string parameters are logged in between.
 */
package com.brinedor.translate.cn.utils.Count;

import android.content.Context;

import com.brinedor.translate.cn.constant.Api;
import com.flurry.android.FlurryAgent;

import java.util.Map;

public class FlurryUtils {


    /**
     * Logs the event as untimed, because the last argument is false.
     */
    public static void eventCount(String key, Map<String,String> map){
         FlurryAgent.logEvent(key, map, false);
    }


    public static final void onStartSession(Context context){
        FlurryAgent.setCaptureUncaughtExceptions(true);
        FlurryAgent.onStartSession(context, Api.FLURRY_ID);
        FlurryAgent.setLogEvents(false);
    }

     public static final void onEndSession(Context context){
         FlurryAgent.onEndSession(context);
     }

}
