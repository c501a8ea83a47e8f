package com.brinedor.fiverate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TCommonUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Opens the app's page in the store; throws when nothing on the device can open it.
     */
    public static void startGooglePlay(String pkgName, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
        context.startActivity(intent);
    }
}
