package com.brinedor.translate.cn.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.brinedor.translate.cn.R;
import com.brinedor.translate.cn.service.ClipboardService;
import com.brinedor.translate.cn.ui.activity.MainActivity;
import com.brinedor.translate.cn.ui.activity.SettingActivity;
import com.brinedor.translate.cn.utils.SystemUtils.LocalUtils;

/**
 * Shared helpers for activities: preferences, sharing, the translate notification, the clipboard
 * service and window tweaks.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * MAIN_SP, SERVICE_SP and SET_SP name preference files; the other constants are keys inside
     * them.
     */
    public static final String MAIN_SP = "SharePreference";
    public static final String FIRST_START = "FIRST";
    public static final String START_SP = "StartNumber";
    public static final String FIVESTART_SP = "FiveStart";
    public static final String SERVICE_SP = "StartService";
    public static final String SP_SERVICE_START = "ClipReceiver";
    public static final String SET_SP = "SettingSP";
    public static final String SP_LANGUAGE = "SUPPORT_LANGUAGE";

    private NotificationManager mNotifyManager;
    private Notification mNotify;
    /**
     * Same id for show and cancel, so each notify replaces the earlier notification.
     */
    public final int TRANSLATE_NOTIFY_ID = 2016;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //抽象方法
    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initCtrl();


    /**
     * Inflated with no root, so layout params on the layout's root are ignored; the popup is
     * focusable.
     */
    protected PopupWindow initPopup(@NonNull int id) {
        View view = LayoutInflater.from(this).inflate(id, null);
        return new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }


    /**
     * String values always live in the MAIN_SP file; null when the key is absent.
     */
    protected String getStringSP(String key) {
        SharedPreferences sp = getSharedPreferences(MAIN_SP, Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    protected void putStringSP(String key, String value) {
        SharedPreferences sp = getSharedPreferences(MAIN_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * Defaults to false when the key is absent; apply() in the putters writes asynchronously.
     */
    protected boolean getBooleanSP(String name, String key) {
        SharedPreferences sp = getSharedPreferences(name, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    protected void putBooleanSP(String name, String key, boolean value) {
        SharedPreferences sp = getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    protected int getIntSP(String name, String key) {
        SharedPreferences sp = getSharedPreferences(name, Context.MODE_PRIVATE);
        // Defaults to 0 when the key is absent.
        return sp.getInt(key, 0);
    }

    protected void putIntSP(String name, String key, int value) {
        SharedPreferences sp = getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, value);
        edit.apply();
    }


    public void share(String text, String result, String from, String to) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // E.g. text "hi", result "ok", from "en", to "fr" share "hi-ok[en-fr]".
        intent.putExtra(Intent.EXTRA_TEXT, text +"-"+result+ "["+from+"-"+to+"]");
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected double dpToPx(float dp) {
        // The 0.5 rounds to nearest once the caller truncates; density 2.0 and 10 dp give 20.5, so
        // 20 px.
        return (getResources().getDisplayMetrics().density * dp) + 0.5;
    }


    public void notifyTranslate() {
        // The notification is built once and reused.
        if (mNotify == null || mNotifyManager == null) {
            initNotify();
        }
        mNotifyManager.notify(TRANSLATE_NOTIFY_ID, mNotify);
    }

    public void cancelNotify() {
        // Builds the notification if needed only to obtain the manager for cancel.
        if (mNotify == null || mNotifyManager == null) {
            initNotify();
        }
        mNotifyManager.cancel(TRANSLATE_NOTIFY_ID);
    }

    private void initNotify() {
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notify_layout);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(TranslateApplication.getContext())
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_notify))
                .setSmallIcon(R.mipmap.ic_notify)
                .setTicker(getString(R.string.app_name))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setContent(contentView);
        Intent intentSetting = new Intent(this, SettingActivity.class);
        intentSetting.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Both pending intents use request code 0, but their different target activities keep them
        // distinct.
        PendingIntent settingPend = PendingIntent.getActivity(this, 0, intentSetting, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.notify_layout_setting, settingPend);
        Intent intentMain = new Intent(this, MainActivity.class);
        intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentMain, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.notify_layout_inter, pendingIntent);
        mNotify = builder.build();
        // Assigning flags replaces those from the builder, so the notification is ongoing and not
        // clearable despite setOngoing(false).
        mNotify.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
    }

    protected void setWindowAlpha(float alpha) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The whole window's alpha, from 0 transparent to 1 opaque.
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }


    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // Nothing is hidden when no view has focus.
        if (imm.isActive() && focus != null)
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void startClipboard() {
        // Starts the service only when not already running, and records the on state in
        // SERVICE_SP.
        if (!LocalUtils.isServiceRunning()) {
            Intent intent = new Intent(this, ClipboardService.class);
            startService(intent);
            putBooleanSP(SERVICE_SP, SP_SERVICE_START, true);
        }
    }

    protected void stopClipboard() {
        // The off state is recorded only when a running service was stopped.
        if (LocalUtils.isServiceRunning()) {
            Intent intent = new Intent(this, ClipboardService.class);
            stopService(intent);
            putBooleanSP(SERVICE_SP, SP_SERVICE_START, false);
        }
    }

}
