package com.brinedor.translate.cn;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brinedor.translate.cn.service.ClipboardService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Clipboard translation: with the app in the background, a copied text is detected, translated
 * into the device language and shown in the floating window, which goes after five seconds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class ClipboardServiceTest {

    private ServiceController<ClipboardService> service;
    private ClipboardManager clipboard;
    private ShadowWindowManagerImpl windows;

    @BeforeClass
    public static void service() throws Exception {
        TestService.start();
    }

    /** The app is in the background and the service watches the clipboard. */
    @Before
    public void background() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[]{app.getPackageName()});
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        service = Robolectric.buildService(ClipboardService.class).create().startCommand(0, 1);
        clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
    }

    @After
    public void stop() throws Exception {
        TestService.start();
        service.destroy();
    }

    @Test
    public void copiedTextShowsTranslatedInTheFloatingWindowForFiveSeconds() throws Exception {
        View window = copy("hello world");
        assertEquals("hello world", text(window, R.id.floating_window_fromText));
        assertEquals("你好世界", text(window, R.id.floating_window_toText));
        assertEquals("英语-Detected", text(window, R.id.floating_window_fromDetect));
        assertEquals("中文", text(window, R.id.floating_window_toDetect));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertFalse(windows.getViews().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(windows.getViews().isEmpty());
    }

    /** Neither a failed detection nor a failed translation (text with no language) stops the watch. */
    @Test
    public void failedRequestsLeaveLaterCopiesTranslated() throws Exception {
        TestService.stop();
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "hello"));
        settle();
        TestService.start();
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "123"));
        settle();
        assertTrue(windows.getViews().isEmpty());
        assertEquals("你好世界", text(copy("hello world"), R.id.floating_window_toText));
    }

    @Test
    public void styledTextIsTranslatedAsItsText() throws Exception {
        SpannableString styled = new SpannableString("hello world");
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
        assertEquals("你好世界", text(copy(styled), R.id.floating_window_toText));
    }

    private View copy(CharSequence text) throws Exception {
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", text));
        TestService.waitFor(() -> !windows.getViews().isEmpty());
        return windows.getViews().get(0);
    }

    /** Gives a request to the loopback replacement time to end, delivering what it posts. */
    private static void settle() throws Exception {
        long end = System.currentTimeMillis() + 1500;
        TestService.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static String text(View window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }
}
