/*
 * Picks the clipboard wrapper by API level: ClipManagerHigh from Honeycomb (API 11) upward,
 * ClipManagerLow below it. Every call builds a new instance.
 */
package com.brinedor.translate.cn.utils.Clipboard;

import android.content.Context;
import android.os.Build;

/**
 * @说明 ： 按系统版本获取剪贴板管理类
 */

public class ClipManagerUtils {
    public static ClipManagerBase getInstance(Context ctx) {
        ClipManagerBase mInstance;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mInstance = new ClipManagerHigh(ctx);
        } else {
            mInstance = new ClipManagerLow(ctx);
        }
        return mInstance;
    }
}
