package com.brinedor.translate.cn.utils.Count;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.Map;

public class FlurryUtils {


    /**
     * Logged as untimed events, so no end call is needed.
     */
    public static void eventCount(String key, Map<String,String> map){
         FlurryAgent.logEvent(key, map, false);
    }


    public static final void onStartSession(Context context){
        // Enabled before the session starts, so crashes during startup are captured too.
        FlurryAgent.setCaptureUncaughtExceptions(true);
        FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
        FlurryAgent.setLogEvents(false);
    }

     public static final void onEndSession(Context context){
         FlurryAgent.onEndSession(context);
     }

}
