package com.brinedor.translate.cn;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.view.AdViewPager;
import com.brinedor.translate.cn.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad library's pager over the shared AdManager and the DU stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdViewPagerTest {

    @BeforeClass
    public static void service() throws Exception {
        TestService.start();
    }

    @Test
    public void loadedAdShowsAsAPageAndAClickReplacesIt() {
        AdViewPager pager = pagerInActivity();
        pager.requestAd(1, "123");
        layout();
        assertEquals(View.VISIBLE, pager.getVisibility());
        View page = onlyPage(pager);
        assertEquals("Stand-in ad 123", text(page, R.id.native_ad_title));
        assertEquals("Stand-in ad for placement 123", text(page, R.id.native_ad_body));
        assertEquals("Open", text(page, R.id.native_ad_call_to_action));

        page.performClick();
        assertEquals(View.GONE, pager.getVisibility());
        layout();
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals("Stand-in ad 123", text(onlyPage(pager), R.id.native_ad_title));
        pager.destory();
    }

    // AdViewPager keeps one ad a channel: a second ad of channel 1 takes the first one's page.
    @Test
    public void anAdOfTheSameChannelReplacesTheFirst() {
        AdViewPager pager = pagerInActivity();
        pager.requestAd(1, "1");
        layout();
        pager.requestAd(1, "2");
        layout();
        assertEquals("Stand-in ad 2", text(onlyPage(pager), R.id.native_ad_title));
        pager.destory();
    }

    @Test
    public void noNumberIdShowsNothingAndDestoryStopsListening() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AdViewPager pager = controller.get().findViewById(R.id.activity_main_ad);
        layout();
        assertFalse(controller.get().isFinishing());
        assertEquals(View.GONE, pager.getVisibility());

        pager.destory();
        AdManager.instance(controller.get()).requestAd(1, "7");
        layout();
        assertEquals(View.GONE, pager.getVisibility());
        TestService.destroy(controller);
    }

    private static AdViewPager pagerInActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdViewPager pager = new AdViewPager(activity);
        activity.setContentView(pager);
        return pager;
    }

    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View onlyPage(AdViewPager pager) {
        ViewPager viewPager = pager.findViewById(R.id.view_pager);
        assertEquals(1, viewPager.getAdapter().getCount());
        assertEquals(1, viewPager.getChildCount());
        return viewPager.getChildAt(0);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
