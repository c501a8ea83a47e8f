package com.brinedor.translate.cn;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brinedor.translate.cn.service.ClipboardService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Clipboard translation: with the app in the background, a copied text is detected, translated
 * into the device language and shown in the floating window, which goes after five seconds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class ClipboardServiceTest {

    @BeforeClass
    public static void service() throws Exception {
        TestService.start();
    }

    @Test
    public void copiedTextShowsTranslatedInTheFloatingWindowForFiveSeconds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[]{app.getPackageName()});
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        Robolectric.buildService(ClipboardService.class).create().startCommand(0, 1);

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        long copied = System.currentTimeMillis();
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "hello world"));
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
        TestService.waitFor(() -> !windows.getViews().isEmpty());

        View window = windows.getViews().get(0);
        assertEquals("hello world", text(window, R.id.floating_window_fromText));
        assertEquals("你好世界", text(window, R.id.floating_window_toText));
        assertEquals("英语-Detected", text(window, R.id.floating_window_fromDetect));
        assertEquals("中文", text(window, R.id.floating_window_toDetect));

        TestService.waitFor(() -> windows.getViews().isEmpty());
        assertTrue(System.currentTimeMillis() - copied >= 5000);
    }

    private static String text(View window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }
}
