/*
 * A FrameLayout holding a ViewPager with a row of dots laid over its bottom centre. setViewUrls
 * copies the URLs, makes a new adapter whose pages load through the ImageLoader, and builds one
 * dot per page. Page selection updates the dots first and then the outside listener. Auto play is
 * a Runnable on a main-thread Handler that reposts itself every AUTO_PLAY_DELAY ms while playing
 * is true. The autoPlay flag records what was requested; playing records whether a tick is
 * actually scheduled, which happens only for two or more pages while the view is attached.
 */
package com.lanrinex.onhanddaily.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Image pager: one page per URL (loaded by the ImageLoader given), dots for the current page,
 * a click listener per page, page change callbacks, and optional auto play that moves to the next
 * page every few seconds and wraps round after the last.
 */
public class BannerLayout extends FrameLayout {

    /**
     * The pause in milliseconds between automatic page turns.
     */
    private static final long AUTO_PLAY_DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorBox;
    private final List<String> urls = new ArrayList<>();
    /**
     * A main-looper handler, so the ticks change pages on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageLoader imageLoader;
    private OnPageChangeListener onPageChangeListener;
    private OnBannerItemClickListener onBannerItemClickListener;
    /**
     * What the caller asked for; it is kept through URL changes and window detach and reattach.
     */
    private boolean autoPlay = false;
    /**
     * True only while a tick is scheduled. It keeps a second start from posting a second runnable,
     * which would turn pages twice per period.
     */
    private boolean playing = false;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // A tick already queued when play stops ends here without turning a page or reposting.
            if (!playing) return;
            int count = urls.size();
            if (count > 1) {
                // Wraps after the last page: with 3 pages and page 2 showing, (2 + 1) % 3 is 0,
                // back to the first.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, AUTO_PLAY_DELAY);
        }
    };

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager gets a generated id because Android saves and restores view state by id.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorBox = new LinearLayout(context);
        indicatorBox.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams boxParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        boxParams.bottomMargin = dp(8);
        addView(indicatorBox, boxParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The dots are updated before the outside listener runs, so the listener already
                // sees the new dot marked.
                markIndicator(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }
        });
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.onBannerItemClickListener = listener;
    }

    /**
     * Switching on has no effect yet when there are fewer than two pages; setViewUrls starts play
     * later if this flag is still set.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    /** Replaces the pages with one image per URL and shows the first. */
    public void setViewUrls(List<String> viewUrls) {
        // Stopping first keeps a pending tick from turning a page of the old adapter.
        stopAutoPlay();
        urls.clear();
        if (viewUrls != null) {
            // The URLs are copied, so later changes to the caller's list do not reach the pager
            // until setViewUrls is called again.
            urls.addAll(viewUrls);
        }
        viewPager.setAdapter(new BannerAdapter());
        indicatorBox.removeAllViews();
        // With a single page, or none, no dots are drawn.
        if (urls.size() > 1) {
            for (int i = 0; i < urls.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                indicatorBox.addView(dot, params);
            }
            markIndicator(0);
        }
        if (autoPlay) {
            startAutoPlay();
        }
    }

    private void startAutoPlay() {
        // There is nothing to turn with fewer than two pages, and an already scheduled tick must
        // not be doubled.
        if (playing || urls.size() <= 1) return;
        playing = true;
        handler.postDelayed(nextPage, AUTO_PLAY_DELAY);
    }

    private void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Play resumes on reattach if it was requested, after onDetachedFromWindow stopped it.
        if (autoPlay) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the runnable keeps the handler from holding it, and through it this view, after
        // the view leaves the window.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void markIndicator(int position) {
        for (int i = 0; i < indicatorBox.getChildCount(); i++) {
            // Each dot gets a fresh oval: opaque white for the current page and translucent white
            // for the others.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            indicatorBox.getChildAt(i).setBackground(shape);
        }
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel: 6dp at density 2.625 is 15.75, and adding 0.5
        // gives 16.25, which truncates to 16.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Pages are built from urls on demand, and the key for each page is its own ImageView.
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page's view itself, so identity is the match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        // The position comes from the page's creation, so it indexes urls in the
                        // list that was set at the time.
                        onBannerItemClickListener.onItemClick(position);
                    }
                }
            });
            // Without an ImageLoader the page stays blank but still takes clicks.
            if (imageLoader != null) {
                imageLoader.displayImage(container.getContext(), urls.get(position), imageView);
            }
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing the view lets the pager drop pages that are far from the current one.
            container.removeView((View) object);
        }
    }

    /** Loads one URL into one page's ImageView. */
    public interface ImageLoader {
        void displayImage(Context context, String url, ImageView imageView);
    }

    public interface OnPageChangeListener {
        /**
         * Called on every page selection, whether a user swipe or an auto-play turn caused it.
         */
        void onPageSelected(int position);
    }

    public interface OnBannerItemClickListener {
        /**
         * The position is the index of the clicked page's URL in the list given to setViewUrls.
         */
        void onItemClick(int position);
    }
}
