package com.brinedor.translate.cn.base;

import android.app.Application;
import android.content.Context;

import org.xutils.x;

/**
 * Keeps the application context for the helpers that have none and readies xUtils for DbHelper.
 */
public class TranslateApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        x.Ext.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
