package com.brinedor.translate.cn;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinedor.translate.cn.bean.Historybean;
import com.brinedor.translate.cn.db.DbHelper;
import com.brinedor.translate.cn.service.ClipboardService;
import com.brinedor.translate.cn.ui.activity.MainActivity;
import com.brinedor.translate.cn.ui.activity.SettingActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs through the activity, its presenters, fragments and models, against the
 * translation service's replacement. The device speaks Chinese, so English text goes to "zh".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void service() throws Exception {
        TestService.start();
    }

    @After
    public void finish() throws Exception {
        TestService.start();
        TestService.destroy(controller);
        DbHelper.getInstance().removeAll();
    }

    // The list comes from the service and the "to" label names the device language.
    @Test
    public void languageListNamesTheDeviceLanguage() throws Exception {
        start(new Intent());
        assertEquals("中文", text(R.id.translate_title_to));
        assertEquals(View.GONE, view(R.id.translate_title_loading).getVisibility());
    }

    @Test
    public void failedListFetchAsksForATapThatFetchesAgain() throws Exception {
        TestService.stop();
        start(new Intent());
        assertEquals(activity.getString(R.string.get_list_again), text(R.id.translate_title_to));
        assertEquals(activity.getString(R.string.get_list_fail), ShadowToast.getTextOfLatestToast());

        TestService.start();
        view(R.id.translate_title_to).performClick();
        TestService.waitFor(() -> "中文".equals(text(R.id.translate_title_to)));
    }

    @Test
    public void cachedListNeedsNoService() throws Exception {
        start(new Intent());
        controller.destroy();
        TestService.stop();
        start(new Intent());
        assertEquals("中文", text(R.id.translate_title_to));
    }

    @Test
    public void typedTextIsDetectedTranslatedSavedAndLookedUp() throws Exception {
        start(new Intent());
        translate("bank", "银行");
        assertEquals("英语", text(R.id.translate_title_first));
        TestService.waitFor(() -> view(R.id.fragment_translate_query).getVisibility() == View.VISIBLE);
        ListView query = (ListView) view(R.id.fragment_translate_queryList);
        assertEquals(1, query.getAdapter().getCount());
        assertEquals("bank", rowText(query, 0, R.id.mean_item_text));
        assertEquals("noun", rowText(query, 0, R.id.mean_item_mean));
        ListView mean = (ListView) view(R.id.fragment_translate_meanList);
        assertEquals("银行", rowText(mean, 0, R.id.mean_item_text));
        assertEquals("河岸;", rowText(mean, 0, R.id.mean_item_mean));

        List<Historybean> history = DbHelper.getInstance().findAll();
        assertEquals(1, history.size());
        assertEquals("bank", history.get(0).getFromText());
        assertEquals("银行", history.get(0).getToText());
        assertEquals("英语", history.get(0).getFromDetect());
        assertEquals("中文", history.get(0).getToDetect());
    }

    @Test
    public void chosenSourceLanguageIsMarkedAndTranslatedFrom() throws Exception {
        start(new Intent());
        translate("hello", "你好");
        choose(R.id.translate_title_from, "德语");
        assertEquals("德语", text(R.id.translate_title_first));
        assertTrue(isMarked(R.id.translate_title_from, "德语"));
        // German does not know "hello", so it stays as it is.
        waitForResult("hello");
    }

    @Test
    public void chosenTargetLanguageIsMarkedAndTranslatedInto() throws Exception {
        start(new Intent());
        translate("hello", "你好");
        choose(R.id.translate_title_to, "法语");
        assertEquals("法语", text(R.id.translate_title_to));
        assertTrue(isMarked(R.id.translate_title_to, "法语"));
        waitForResult("bonjour");
    }

    // The detected source and the target swap; detection then decides the source again.
    @Test
    public void swapExchangesTheLanguagesAndTranslatesAgain() throws Exception {
        start(new Intent());
        translate("hello", "你好");
        view(R.id.translate_title_change).performClick();
        assertEquals("中文", text(R.id.translate_title_first));
        assertEquals("英语", text(R.id.translate_title_to));
        waitForResult("hello");
    }

    @Test
    public void swapKeepsAutoDetectAsSourceOnlyAndNeedsTheList() throws Exception {
        TestService.stop();
        start(new Intent());
        view(R.id.translate_title_change).performClick();
        assertEquals(activity.getString(R.string.translate_alert), ShadowToast.getTextOfLatestToast());

        TestService.start();
        view(R.id.translate_title_to).performClick();
        TestService.waitFor(() -> "中文".equals(text(R.id.translate_title_to)));
        type("hello");
        view(R.id.translate_title_change).performClick();
        assertEquals("中文", text(R.id.translate_title_first));
        assertEquals("中文", text(R.id.translate_title_to));
    }

    // A detection with no language, or none at all, ends the loading; nothing is shared yet.
    @Test
    public void emptyOrFailedDetectionEndsTheLoading() throws Exception {
        start(new Intent());
        type("123");
        view(R.id.activity_main_translate).performClick();
        TestService.waitFor(() -> view(R.id.activity_main_loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(R.id.activity_main_translate).getVisibility());

        TestService.stop();
        type("hello");
        view(R.id.activity_main_translate).performClick();
        TestService.waitFor(() -> view(R.id.activity_main_loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(R.id.activity_main_translate).getVisibility());
        assertEquals(activity.getString(R.string.translate_fail), ShadowToast.getTextOfLatestToast());
        view(R.id.fragment_translate_share).performClick();
        view(R.id.fragment_translate_voice).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void clearEmptiesTheInputAndShowsHistory() throws Exception {
        start(new Intent());
        translate("hello", "你好");
        view(R.id.activity_main_delete).performClick();
        TestService.waitFor(() -> view(R.id.fragment_history_listView) != null);
        assertEquals("", text(R.id.activity_main_text));
        assertEquals(View.INVISIBLE, view(R.id.activity_main_translate).getVisibility());
        assertEquals(View.GONE, view(R.id.activity_main_delete).getVisibility());
        assertEquals(View.GONE, view(R.id.activity_main_voice).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.fragment_history_title).getVisibility());
    }

    // Both voice buttons speak, also after the history tab has replaced the result.
    @Test
    public void voiceButtonsSpeakTheInputAndTheResult() throws Exception {
        start(new Intent());
        translate("hello", "你好");
        view(R.id.activity_main_delete).performClick();
        TestService.waitFor(() -> view(R.id.fragment_history_listView) != null);
        translate("good", "好");
        view(R.id.fragment_translate_voice).performClick();
        assertEquals("好", spokenWhenReady());
        view(R.id.activity_main_voice).performClick();
        assertEquals("good", spokenWhenReady());
    }

    @Test
    public void collectCopiesTheResult() throws Exception {
        start(new Intent());
        translate("hello", "你好");
        view(R.id.fragment_translate_collect).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTextResultAndCodes() throws Exception {
        start(new Intent());
        translate("hello", "你好");
        view(R.id.fragment_translate_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello-你好[en-zh]", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void historyListsNewestFirstTranslatesAgainAndDeletes() throws Exception {
        start(new Intent());
        translate("hello", "你好");
        translate("world", "世界");
        view(R.id.activity_main_delete).performClick();
        TestService.waitFor(() -> view(R.id.fragment_history_listView) != null);
        ListView list = (ListView) view(R.id.fragment_history_listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("world", rowText(list, 0, R.id.history_item_from));
        assertEquals("英语-中文", rowText(list, 0, R.id.history_item_detect));

        list.performItemClick(null, 1, 1);
        assertEquals("hello", text(R.id.activity_main_text));
        waitForResult("你好");

        view(R.id.activity_main_delete).performClick();
        TestService.waitFor(() -> view(R.id.fragment_history_listView) != null);
        ListView again = (ListView) view(R.id.fragment_history_listView);
        assertEquals(3, again.getAdapter().getCount());
        for (int i = 0; i < 3; i++)
            again.getAdapter().getView(0, null, again).findViewById(R.id.history_item_close).performClick();
        assertEquals(View.GONE, view(R.id.fragment_history_title).getVisibility());
        assertNull(DbHelper.getInstance().findAll());
    }

    @Test
    public void sharedTextArrivesInTheInputReadyToTranslate() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "good morning");
        start(send);
        assertEquals("good morning", text(R.id.activity_main_text));
        assertEquals(View.VISIBLE, view(R.id.activity_main_translate).getVisibility());
        view(R.id.activity_main_translate).performClick();
        waitForResult("好早上");
        assertEquals("英语", text(R.id.translate_title_first));
    }

    // initChooseID: the "from" popup has auto-detect at row 0, the "to" popup has none.
    @Test
    public void popupsMarkTheChosenRowsAroundTheAutoDetectRow() throws Exception {
        start(new Intent());
        translate("hello", "你好");
        assertTrue(isMarked(R.id.translate_title_from, "英语"));
        assertTrue(isMarked(R.id.translate_title_to, "中文"));

        // Detected again, and swapped, while the auto-detect row is in the list.
        type("hallo");
        choose(R.id.translate_title_from, activity.getString(R.string.translate_title_from));
        waitForResult("你好");
        assertEquals("德语", text(R.id.translate_title_first));
        assertTrue(isMarked(R.id.translate_title_from, "德语"));
        view(R.id.translate_title_change).performClick();
        assertTrue(isMarked(R.id.translate_title_to, "德语"));
        assertTrue(isMarked(R.id.translate_title_from, "中文"));
    }

    // The fifth start shows the prompt once; its positive button opens the store page.
    @Test
    public void fifthStartShowsTheRatingPromptOnce() throws Exception {
        for (int i = 0; i < 4; i++) {
            start(new Intent());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            TestService.destroy(controller);
        }
        start(new Intent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.brinedor.translate.cn", store.getDataString());

        TestService.destroy(controller);
        ShadowAlertDialog.reset();
        start(new Intent());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // The first start offers the notification, which later starts post again.
    @Test
    public void firstStartOffersTheNotificationThatLaterStartsPostAgain() throws Exception {
        start(new Intent());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(ClipboardService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        PopupWindow offer = shadowOf(app).getLatestPopupWindow();
        assertTrue(offer.isShowing());
        assertEquals(0.3f, activity.getWindow().getAttributes().alpha, 0.001);
        offer.getContentView().findViewById(R.id.popup_notify_ok).performClick();
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001);
        assertEquals(1, notifications().getActiveNotifications().length);

        notifications().cancelAll();
        TestService.destroy(controller);
        start(new Intent());
        Notification notification = notifications().getActiveNotifications()[0].getNotification();
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(SettingActivity.class.getName(), clickInNotification(notification, R.id.notify_layout_setting));
        assertEquals(MainActivity.class.getName(), clickInNotification(notification, R.id.notify_layout_inter));
        activity.cancelNotify();
        assertEquals(0, notifications().getActiveNotifications().length);
    }

    @Test
    public void widgetHelpShowsDimmedAndCloses() throws Exception {
        start(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        PopupWindow help = open(R.id.translate_title_widget);
        assertTrue(help.isShowing());
        assertEquals(0.3f, activity.getWindow().getAttributes().alpha, 0.001);
        help.getContentView().findViewById(R.id.popup_widget_close).performClick();
        assertFalse(help.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001);
    }

    @Test
    public void recommendedAppsShowTheirImagesAndTitlesAndOpenTheirUrls() throws Exception {
        start(new Intent());
        RecyclerView list = (RecyclerView) view(R.id.activity_main_recommend);
        assertEquals(4, list.getAdapter().getItemCount());
        String[] titles = {"Emoji Keyboard", "Antivirus", "AppLock", "Lock Screen"};
        for (int i = 0; i < titles.length; i++) {
            View item = list.getLayoutManager().findViewByPosition(i);
            assertEquals(titles[i], ((TextView) item.findViewById(R.id.recommend_title)).getText().toString());
            ImageView icon = item.findViewById(R.id.recommend_icon);
            TestService.waitFor(() -> icon.getDrawable() != null);
        }
        list.getLayoutManager().findViewByPosition(2).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().startsWith("https://ad.apps.fm/rlAkzEeGto0"));
    }

    @Test
    public void sessionsAndTranslationsReachAnalytics() throws Exception {
        start(new Intent());
        translate("hello", "你好");
        TestService.destroy(controller);
        controller = null;
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent"))
            calls.add(item.msg);
        assertEquals(Arrays.asList("setCaptureUncaughtExceptions true", "onStartSession MainActivity", "setLogEvents false",
                "logEvent Translate {FromText=hello, ToLanguage=zh, FromLanguage=en}", "onEndSession MainActivity"), calls);
    }

    private NotificationManager notifications() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Clicks a button of the notification's own layout and tells which activity it started. */
    private String clickInNotification(Notification notification, int button) {
        Application app = RuntimeEnvironment.getApplication();
        View layout = notification.contentView.apply(app, new FrameLayout(app));
        layout.findViewById(button).performClick();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private void start(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        TestService.waitFor(() -> view(R.id.translate_title_to).getVisibility() == View.VISIBLE);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(String text) {
        ((EditText) view(R.id.activity_main_text)).setText(text);
    }

    private void translate(String text, String result) throws Exception {
        type(text);
        view(R.id.activity_main_translate).performClick();
        waitForResult(result);
    }

    private void waitForResult(String result) throws Exception {
        TestService.waitFor(() -> view(R.id.fragment_translate_text) != null
                && result.equals(text(R.id.fragment_translate_text))
                && view(R.id.activity_main_loading).getVisibility() == View.GONE);
    }

    private PopupWindow open(int title) {
        view(title).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void choose(int title, String language) {
        ListView list = (ListView) open(title).getContentView();
        int row = row(list, language);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private boolean isMarked(int title, String language) {
        PopupWindow popup = open(title);
        ListView list = (ListView) popup.getContentView();
        boolean marked = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            boolean selected = list.getAdapter().getView(i, null, list).findViewById(R.id.popup_init_item_choose).isSelected();
            if (selected != list.getAdapter().getItem(i).equals(language))
                return false;
            marked |= selected;
        }
        popup.dismiss();
        return marked;
    }

    private static int row(ListView list, String language) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).equals(language))
                return i;
        throw new AssertionError(language + " is not listed");
    }

    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** The host's engine reports ready; what it then speaks, from an engine still running. */
    private static String spokenWhenReady() {
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertFalse(engine.isShutdown());
        return engine.getLastSpokenText();
    }
}
