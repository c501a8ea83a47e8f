/*
 * Shows native ads in a ViewPager with a page indicator, keeping at most two ads and at most one
 * per channel. Construction inflates the layout, takes the shared AdManager and registers a
 * listener. Each loaded ad goes to the inner adapter, which either replaces the ad of the same
 * channel or appends and sorts. A clicked ad is removed and requested again with the same channel
 * and id. The view stays hidden until the first ad is added and hides again when the list empties.
 * destory unregisters the listener and clears the manager reference, so it must be the last call.
 */
package com.brinedor.adcommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.R;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.request.AdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 广告轮翻viewpager
 */
public class AdViewPager extends FrameLayout {

    /**
     * This and the next color are the indicator defaults used when the layout gives no styled
     * attribute.
     */
    private static final int DEFAUL_SELECTED_CIRCLE_COLOR = 0xFFffffff;
    /**
     * An alpha of 0x7a (122 of 255) makes unselected dots white at about 48% opacity.
     */
    private static final int DEFAUL_NORMAL_CIRCLE_COLOR = 0x7affffff;
    private ViewPager viewPager;
    private ViewPageIndicator indicator;
    private AdViewPagerAdapter adapter;
    private AdManager adManager;
    /**
     * Errors are ignored, so an ad that fails to load simply never reaches the pager.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onError(AbsNativeAd ad, Object error) {
        }

        @Override
        public void onAdLoaded(AbsNativeAd ad) {
            adapter.addAd(ad);
        }

        @Override
        public void onClickAd(AbsNativeAd ad) {
            // The ad is removed before the re-request, so the next load from that channel is
            // appended as a new page.
            adapter.removeAd(ad);
            adManager.requestAd(ad.getAdChannelType(), ad.getId());
        }
    };

    public AdViewPager(Context context) {
        this(context, null);
    }

    public AdViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView has to run before the attributes are read, because it looks up the indicator
        // that the colors are applied to.
        initView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdViewPager);
        indicator.setIndicatorColor(a.getColor(R.styleable.AdViewPager_unSelectedCircleColor, DEFAUL_NORMAL_CIRCLE_COLOR),
                a.getColor(R.styleable.AdViewPager_selectedCircleColor, DEFAUL_SELECTED_CIRCLE_COLOR));
        a.recycle();

        // The view stays hidden until addAd receives its first ad.
        setVisibility(GONE);
    }

    private void initAd(String configJson) {
        adManager.initConfig(configJson);
    }

    public void requestAds(List<AdRequest> adRequestList) {
        adManager.requestAdList(adRequestList);
    }

    public void requestAd(AdRequest adRequest) {
        adManager.requestAd(adRequest);
    }

    public void requestAd(int adChannelType, String id) {
        adManager.requestAd(adChannelType, id);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_ad_pager, this);
        adManager = AdManager.instance(context);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicator = (ViewPageIndicator) findViewById(R.id.indicator);
        adapter = new AdViewPagerAdapter(viewPager);

        adManager.addListener(adListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Afterwards the request methods would dereference a null adManager, so no request may follow
     * this call.
     */
    public void destory() {
        adManager.removeListener(adListener);
        adManager = null;
    }

    /**
     * Serves as both adapter and page-change listener for the pager it is given, and attaches
     * itself to that pager in the constructor.
     */
    private class AdViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        public static final int INVAILDED_POSITION = -1;
        private List<AbsNativeAd> data = new ArrayList<>();
        private int currentPosition = 0;
        /**
         * Page views are cached by position. destroyItem drops an entry, and instantiateItem
         * reuses it while it is present.
         */
        protected SparseArray<AdWallView> viewArray = new SparseArray<>();

        private AdViewPagerAdapter(ViewPager viewPager) {
            super();
            viewPager.setAdapter(this);
            viewPager.addOnPageChangeListener(this);
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = viewArray.get(position);
            if (view != null) {
                viewArray.remove(position);
                container.removeView(view);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A cached view is reused when one exists. Either way, the ad at this position is
            // bound again every time the page is added.
            AdWallView view = viewArray.get(position);
            if (view == null) {
                view = getAdView(position);
                viewArray.put(position, view);
            }

            container.addView(view);
            view.loadViewWithAd(data.get(position));

            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page reports POSITION_NONE, so notifyDataSetChanged rebuilds the pages: a
            // replaced ad gets its own page and registration, and an empty list removes them all.
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        /**
         * Example: data holds [a Du ad] and another Du ad arrives, so index 0 is found and that
         * slot is replaced. An ad from a new channel is appended, making size 2, which shows the
         * indicator. A third channel arriving while size is 2 is dropped.
         */
        public void addAd(AbsNativeAd adData) {
            if (adData == null)
                return;

            int adIndex = getIndexByAdType(adData.getAdChannelType());
            if (adIndex >= 0)
                replaceAd(adData, adIndex);
            else if (data.size() < 2) {
                data.add(adData);
                setVisibility(VISIBLE);
                // The list is ordered by AbsNativeAd's natural ordering, so an appended ad may
                // land before the existing one.
                Collections.sort(data);
                if (data.size() >= 2) {
                    indicator.displayPageIndicator(true);
                } else {
                    indicator.displayPageIndicator(false);
                }

                notifyDataSetChanged();
            }

        }

        public void removeAd(AbsNativeAd adData) {
            if (data != null) {
                if (data.contains(adData)) {
                    data.remove(adData);
                    // With at most two ads, one removal leaves at most one page, so the indicator
                    // is always hidden here.
                    indicator.displayPageIndicator(false);
                    notifyDataSetChanged();
                }

                // This check runs even when the ad was not in the list, so an empty pager is
                // hidden either way.
                if (data.isEmpty())
                    setVisibility(GONE);
            }
        }

        public void replaceAd(AbsNativeAd replaceAd, int index) {
            if (data == null || replaceAd == null) {
                return;
            }
            // The index comes from getIndexByAdType, so it is within range. The outgoing ad is
            // unregistered from its view before its slot is overwritten.
            AbsNativeAd oldNative = data.get(index);
            if (null != oldNative) {
                oldNative.unregisterView();
            }
            data.set(index, replaceAd);
            notifyDataSetChanged();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // 注册监听器
            for (int i = 0; i < data.size(); i++) {
                AbsNativeAd nativeAd = data.get(i);
                if (position == i) {
                    viewArray.get(i).loadViewWithAd(data.get(position));
                    nativeAd.registerViewForInteraction(viewArray.get(i));
                } else {
                    nativeAd.unregisterView();
                }
            }
        }

        /**
         * @return true表示该类型广告已经存在
         */
        private boolean isContainAdType(AbsNativeAd adData) {
            if (data == null || adData == null)
                return false;

            for (int i = 0; i < data.size(); i++) {
                if (getIndexByAdType(adData.getAdChannelType()) >= 0)
                    return true;
            }

            return false;
        }

        /**
         * Scans the list in order and returns the first index whose channel matches, or -1 when no
         * ad has that channel.
         */
        private int getIndexByAdType(int adChannelType) {
            if (data == null)
                return -1;

            for (int i = 0; i < data.size(); i++)
                if (data.get(i).getAdChannelType() == adChannelType)
                    return i;

            return -1;

        }

        /**
         * Returns null when the list is empty or the slot holds null. A position beyond the list
         * makes data.get throw.
         */
        public AdWallView getAdView(int position) {
            AdWallView adView = null;

            if (data != null && !data.isEmpty() && data.get(position) != null) {
                adView = new AdWallView(getContext());
            }

            return adView;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // The indicator follows the selected page, and a layout pass is requested so the pager
            // remeasures for the new page.
            indicator.pageSelectedAtIndex(position);
            viewPager.requestLayout();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
