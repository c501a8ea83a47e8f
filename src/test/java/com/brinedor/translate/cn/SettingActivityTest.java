/*
 * Robolectric tests for the settings screen, driven through clicks on its views. Each test builds
 * the activity with start(), clicks toggles or buttons, then checks three things: the view's
 * selected state, the boolean stored in SharedPreferences, and what the shadow Application and
 * NotificationManager recorded. The notification toggle is tied to the "Setting" key in
 * "SettingSP". The clipboard toggle is tied to the "ClipReceiver" key in "StartService" and to
 * ClipboardService. Every test ends in TestService.destroy so no queued main-looper work carries
 * over.
 */
package com.brinedor.translate.cn;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.brinedor.translate.cn.service.ClipboardService;
import com.brinedor.translate.cn.ui.activity.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen: back, the notification and clipboard toggles with their stored state, and
 * the widget help popup.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The Robolectric application these tests run in; preferences, system services and
     * started-service records are all read from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;

    /**
     * Runs even when start() was never reached; destroy then skips the activity and only idles the
     * main looper.
     */
    @After
    public void finish() {
        TestService.destroy(controller);
    }

    @Test
    public void togglesPostOrCancelTheNotificationAndStartOrStopTheService() {
        start();
        View notify = activity.findViewById(R.id.activity_setting_notify);
        assertFalse(notify.isSelected());
        // One click turns the toggle on, posts exactly one notification and writes true; the next
        // click reverses all three.
        notify.performClick();
        assertTrue(notify.isSelected());
        assertEquals(1, notifications().getActiveNotifications().length);
        assertTrue(stored("SettingSP", "Setting"));
        notify.performClick();
        assertFalse(notify.isSelected());
        assertEquals(0, notifications().getActiveNotifications().length);
        assertFalse(stored("SettingSP", "Setting"));

        View clip = activity.findViewById(R.id.activity_setting_clipService);
        clip.performClick();
        assertTrue(clip.isSelected());
        // getNextStartedService takes the oldest start request off the shadow's queue, so this
        // checks the service started by the click itself.
        assertEquals(ClipboardService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(stored("StartService", "ClipReceiver"));
        // Makes ClipboardService appear in the running-service list of the shadow ActivityManager
        // before the toggle is switched off.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ClipboardService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        clip.performClick();
        assertFalse(clip.isSelected());
        assertEquals(ClipboardService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(stored("StartService", "ClipReceiver"));

        activity.findViewById(R.id.activity_setting_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void togglesShowTheStoredStateOnReturn() {
        // The stored value is written before the activity exists, so the selected state comes from
        // preferences at creation.
        app.getSharedPreferences("SettingSP", Context.MODE_PRIVATE).edit().putBoolean("Setting", true).commit();
        start();
        assertTrue(activity.findViewById(R.id.activity_setting_notify).isSelected());
        assertFalse(activity.findViewById(R.id.activity_setting_clipService).isSelected());

        // The clipboard flag is changed while the activity is stopped; seeing it selected after
        // restart and resume shows the state is read again on return, not only in onCreate.
        controller.pause().stop();
        app.getSharedPreferences("StartService", Context.MODE_PRIVATE).edit().putBoolean("ClipReceiver", true).commit();
        controller.restart().resume();
        assertTrue(activity.findViewById(R.id.activity_setting_clipService).isSelected());
    }

    @Test
    public void widgetHelpShowsDimmedAndCloses() {
        start();
        activity.findViewById(R.id.activity_setting_widget).performClick();
        PopupWindow help = shadowOf(app).getLatestPopupWindow();
        assertTrue(help.isShowing());
        // Opening the help popup dims the activity window to alpha 0.3; the 0.001 tolerance
        // absorbs float rounding.
        assertEquals(0.3f, activity.getWindow().getAttributes().alpha, 0.001);
        help.getContentView().findViewById(R.id.setting_popup_delete).performClick();
        assertFalse(help.isShowing());
        // Closing through the popup's delete view restores full opacity, alpha 1.
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001);
    }

    private void start() {
        // setup() runs the activity through create, start, postCreate and resume, so its views are
        // laid out and clickable.
        controller = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup();
        activity = controller.get();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private boolean stored(String file, String key) {
        // A key that was never written reads as false, the off state of both toggles.
        return app.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
