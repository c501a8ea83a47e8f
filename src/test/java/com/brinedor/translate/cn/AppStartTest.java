package com.brinedor.translate.cn;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brinedor.translate.cn.ui.activity.IndexActivity;
import com.brinedor.translate.cn.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the launcher from the manifest is the splash, which caches the language list and
 * after three seconds opens MainActivity with its views.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void service() throws Exception {
        TestService.start();
    }

    @Test
    public void launcherSplashCachesLanguagesAndOpensMainActivity() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(IndexActivity.class.getName(), launch.getComponent().getClassName());

        IndexActivity splash = Robolectric.buildActivity(IndexActivity.class, launch).setup().get();
        TestService.waitFor(() -> app.getSharedPreferences("SharePreference", Context.MODE_PRIVATE)
                .getString("SUPPORT_LANGUAGE", null) != null);
        assertTrue(app.getSharedPreferences("SharePreference", Context.MODE_PRIVATE)
                .getString("SUPPORT_LANGUAGE", null).contains("\"langs\""));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.get();
        assertNotNull(main.findViewById(R.id.activity_main_text));
        assertNotNull(main.findViewById(R.id.activity_main_fragment));
        TestService.destroy(controller);
    }

    @Test
    public void leavingTheSplashBeforeTheDelayOpensNothing() throws Exception {
        ActivityController<IndexActivity> splash = Robolectric.buildActivity(IndexActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        splash.get().onBackPressed();
        TestService.destroy(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
