/*
 * Shows banners in a ViewPager with a "current/total" text over it and turns the pages on a timer.
 * setPagerAdapter installs the pages and sets the first indicator text; from then on a page-change
 * listener keeps the text current. start posts a Runnable that moves on one page per interval,
 * wrapping from the last page to the first, and reposts itself while there are at least two pages;
 * leaving the window removes it. onMeasure fixes the width it is given and a height of width times
 * mScale.
 */
package com.fenvolin.jalbelor.manager.notes.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvolin.jalbelor.base.util.WDWebPageHelper;
import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.Banner;
import com.qualator.framework.Framework;

import java.util.ArrayList;

/**
 * The banner carousel of the notes list: as wide as it is given, {@code scale} times as high, with
 * a "page/count" mark, turning to the next banner every few seconds once started.
 */
public class AdvertiseViewPager extends FrameLayout {

    /**
     * Milliseconds between automatic turns, and also the wait before the first turn after start.
     */
    private static final long SCROLL_INTERVAL = 4000;

    private final ViewPager mViewPager;
    private final TextView mIndicator;
    /**
     * Height-to-width ratio; it stays 0 until setScale is called, which measures the banner at
     * zero height.
     */
    private float mScale;

    private final Runnable mScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            // With no adapter, or zero or one page, the Runnable ends without reposting, so
            // turning stops until start is called again.
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps around: with 3 banners and page 2 shown, (2 + 1) % 3 = 0 goes back to the
                // first banner.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % adapter.getCount());
                // Reposts itself, so a single start keeps turning pages until the view is detached
                // or the count drops below two.
                postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public AdvertiseViewPager(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's views as children of this
        // FrameLayout, which is why findViewById finds them next.
        LayoutInflater.from(context).inflate(R.layout.mn_banner_viewpager, this);
        mViewPager = findViewById(R.id.viewpager);
        mIndicator = findViewById(R.id.indicator);
        // Swipes and timer turns both go through onPageSelected, so the indicator follows either
        // one.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public void setPagerAdapter(BannerPagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        // Sets the text for the page shown now, so the mark is right before any page change
        // happens.
        showIndicator(mViewPager.getCurrentItem());
    }

    /**
     * Height divided by width; 0 (the default) keeps the banner collapsed.
     */
    public void setScale(float ratio) {
        mScale = ratio;
        // Reruns onMeasure so the new height takes effect.
        requestLayout();
    }

    /**
     * Starts (or restarts) the automatic turning; it stops when the view leaves the window.
     */
    public void start() {
        // Removing first keeps one pending Runnable; without it a second start would post a second
        // chain and pages would turn twice per interval.
        removeCallbacks(mScroll);
        postDelayed(mScroll, SCROLL_INTERVAL);
    }

    /**
     * The older list's (ui/) name for {@link #start()}.
     */
    public void startAutoScroll() {
        start();
    }

    private void showIndicator(int position) {
        int count = mViewPager.getAdapter().getCount();
        // A single banner hides the mark; with 4 banners and position 0 shown, the text reads
        // "1/4".
        mIndicator.setVisibility(count > 1 ? VISIBLE : GONE);
        mIndicator.setText((position + 1) + "/" + count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The parent's height spec is ignored: width 1080 with scale 0.4 gives an exact height of
        // 432 pixels, with the product truncated toward zero.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (width * mScale), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending turn so the Runnable does not run for a view that has left the window;
        // after it is attached again, start must be called again.
        removeCallbacks(mScroll);
        super.onDetachedFromWindow();
    }

    /**
     * One page per banner: its image (through "image_service"); a tap opens the banner's link,
     * if it has one, in the web page.
     */
    public static class BannerPagerAdapter extends PagerAdapter {

        private final Context mContext;
        /**
         * Kept by reference and its size is read live by getCount, so the caller must call
         * notifyDataSetChanged after changing the list.
         */
        private final ArrayList<Banner> mBanners;

        public BannerPagerAdapter(Context context, ArrayList<Banner> banners) {
            mContext = context;
            mBanners = banners;
        }

        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Banner banner = mBanners.get(position);
            ImageView image = new ImageView(mContext);
            // CENTER_CROP fills the whole page and cuts off whatever part of the image overflows.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            IImageService imageService = Framework.service("image_service");
            imageService.with(mContext).load(banner.getImg()).into(image);
            // A banner without a link gets no click listener, so tapping it does nothing.
            if (!TextUtils.isEmpty(banner.getUrl())) {
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        // The link is passed to the web page helper under the Bundle key "url".
                        args.putString("url", banner.getUrl());
                        WDWebPageHelper.openWebPage(mContext, args);
                    }
                });
            }
            // The page has to be added to the container here; ViewPager shows only views the
            // adapter has added.
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView from instantiateItem when ViewPager drops a page that has gone
            // out of range.
            container.removeView((View) object);
        }
    }

    /**
     * The older list's (ui/) name for {@link BannerPagerAdapter}.
     */
    public static class BannerAdapter extends BannerPagerAdapter {

        public BannerAdapter(Context context, ArrayList<Banner> banners) {
            super(context, banners);
        }
    }
}
