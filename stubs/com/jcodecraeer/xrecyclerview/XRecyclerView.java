// Stand-in for com.jcodecraeer.xrecyclerview.XRecyclerView (a RecyclerView library with pull-to-refresh
// and load-more): a support RecyclerView whose adapter is wrapped to append one footer row (the
// "loading" / "no more" hints), that calls LoadingListener.onLoadMore when the end of the list is
// reached and onRefresh when the list is pulled down at the top; the pull header is drawn above the
// rows, which move down by its height.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * Load-more: onLoadMore() runs once the last visible row is one of the last
 * {@link #setLimitNumberToCallLoadMore limit} rows (default 1) or the footer, after a scroll toward the
 * end (drag, fling, scrollBy) or after {@code scrollToPosition(n)} once the next layout has run. In a
 * Robolectric test: {@code xRecyclerView.scrollToPosition(xRecyclerView.getAdapter().getItemCount() - 1)},
 * then let the layout happen (idle the main looper, or call measure() and layout() on the view). It does
 * not run again until loadMoreComplete(), and never while in the no-more state (setNoMore(true)).
 * <p>
 * Refresh: at the top of the list, drag down until the header shows in full (the header follows half
 * the finger's way, so a drag of 2 x 50dp) and release: onRefresh() runs and the header stays until
 * refreshComplete(). A test sends ACTION_DOWN, ACTION_MOVE (further down than the touch slop, which
 * hands the gesture to the list), another ACTION_MOVE at least 100dp below the down point, and
 * ACTION_UP, each through dispatchTouchEvent.
 * <p>
 * getAdapter() returns the wrapping adapter: the caller's rows, then one footer row.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** View type of the footer row; the wrapped adapter's own types must differ from it. */
    private static final int TYPE_FOOTER = 0x7ffff001;
    private static final int HEADER_HEIGHT_DP = 50;

    private final FootView footView;
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;

    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private int limitNumberToCallLoadMore = 1;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    /** setNoMore(true) came with the answer now being completed, so refreshComplete keeps it. */
    private boolean noMoreAnswered;
    private boolean checkLoadMoreAfterLayout;
    /** How far the rows are drawn down for the pull header, in px. */
    private int pullDistance;
    private float lastTouchY = -1;
    private Drawable arrow;
    // The stand-in draws every progress style as the platform's spinner; the styles are kept as set.
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footView = new FootView(context);
        headerHeight = dp(HEADER_HEIGHT_DP);
        hintPaint.setColor(Color.GRAY);
        hintPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.release();
        }
        // getAdapter() is not overridden, so it returns this wrapper; the library's XRecyclerView
        // overrides getAdapter() to return the caller's own adapter.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /** Load-more runs once the last visible row is one of the last {@code limit} rows. */
    public void setLimitNumberToCallLoadMore(int limit) {
        limitNumberToCallLoadMore = limit;
    }

    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    /** The arrow drawn in the pull header: pointing down while pulling, up once release refreshes. */
    public void setArrowImageView(int resId) {
        arrow = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public FootView getDefaultFootView() {
        return footView;
    }

    /** Ends a refresh; the no-more state ends with it unless setNoMore(true) came with this answer. */
    public void refreshComplete() {
        refreshing = false;
        setPullDistance(0);
        if (!noMoreAnswered) {
            noMore = false;
        }
        noMoreAnswered = false;
        footView.setState(noMore ? FootView.STATE_NOMORE : FootView.STATE_COMPLETE);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        noMoreAnswered = false;
        footView.setState(noMore ? FootView.STATE_NOMORE : FootView.STATE_COMPLETE);
    }

    /** true: the footer shows the no-more hint and load-more stops; false: load-more works again. */
    public void setNoMore(boolean noMore) {
        loadingMore = false;
        this.noMore = noMore;
        noMoreAnswered = noMore;
        footView.setState(noMore ? FootView.STATE_NOMORE : FootView.STATE_COMPLETE);
    }

    /** Lets go of the listener and of the wrapped adapter (its changes are no longer followed). */
    public void destroy() {
        loadingListener = null;
        if (wrapAdapter != null) {
            wrapAdapter.release();
        }
        refreshing = false;
        loadingMore = false;
        setPullDistance(0);
    }

    // ---- load-more

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        checkLoadMoreAfterLayout = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (checkLoadMoreAfterLayout) {
            checkLoadMoreAfterLayout = false;
            checkLoadMore();
        }
    }

    /**
     * Load-more is checked on each scroll step toward the end here, whereas the library checks
     * only when scrolling comes to rest (SCROLL_STATE_IDLE).
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 || dx > 0) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        if (loadingListener == null || wrapAdapter == null || loadingMore || refreshing || noMore) {
            return;
        }
        int rows = wrapAdapter.inner.getItemCount();
        LayoutManager layoutManager = getLayoutManager();
        // Only LinearLayoutManager and its subclasses, GridLayoutManager among them, get load-more
        // here; the library also handles StaggeredGridLayoutManager.
        if (rows == 0 || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (lastVisible == NO_POSITION || lastVisible < rows - Math.max(limitNumberToCallLoadMore, 0)) {
            return;
        }
        loadingMore = true;
        footView.setState(FootView.STATE_LOADING);
        loadingListener.onLoadMore();
    }

    // ---- pull-to-refresh

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchY = e.getRawY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastTouchY == -1) {
            lastTouchY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = e.getRawY() - lastTouchY;
                lastTouchY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && !loadingMore
                        && (pullDistance > 0 || (dy > 0 && !canScrollVertically(-1)))) {
                    setPullDistance(Math.max(0, pullDistance + (int) (dy / 2)));
                    if (pullDistance > 0) {
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastTouchY = -1;
                if (pullDistance > 0 && !refreshing) {
                    if (e.getActionMasked() == MotionEvent.ACTION_UP && pullDistance >= headerHeight) {
                        refreshing = true;
                        setPullDistance(headerHeight);
                        if (loadingListener != null) {
                            loadingListener.onRefresh();
                        }
                    } else {
                        setPullDistance(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    /** Rows are drawn pullDistance lower, so touches are moved up by as much to reach them. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int offset = pullDistance;
        if (offset == 0) {
            return super.dispatchTouchEvent(ev);
        }
        ev.offsetLocation(0, -offset);
        boolean handled = super.dispatchTouchEvent(ev);
        ev.offsetLocation(0, offset);
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int offset = pullDistance;
        if (offset == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The pull header is only drawn and is not a row, so adapter positions are the caller's
        // own, whereas the library's wrapper puts its refresh header at position 0.
        drawHeader(canvas, offset);
        int saved = canvas.save();
        canvas.translate(0, offset);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saved);
    }

    private void drawHeader(Canvas canvas, int offset) {
        boolean release = pullDistance >= headerHeight;
        String hint = refreshing ? "正在刷新..." : release ? "释放立即刷新" : "下拉刷新";
        float textWidth = hintPaint.measureText(hint);
        float centerY = offset - headerHeight / 2f;
        float textLeft = (getWidth() - textWidth) / 2f;
        canvas.drawText(hint, textLeft, centerY - (hintPaint.descent() + hintPaint.ascent()) / 2f, hintPaint);
        if (!refreshing && arrow != null) {
            int size = dp(20);
            int left = (int) textLeft - dp(8) - size;
            int top = (int) (centerY - size / 2f);
            int saved = canvas.save();
            canvas.rotate(release ? 180 : 0, left + size / 2f, top + size / 2f);
            arrow.setBounds(left, top, left + size, top + size);
            arrow.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }

    private void setPullDistance(int distance) {
        if (pullDistance != distance) {
            pullDistance = distance;
            invalidate();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The footer row: hidden while idle, a spinner and the loading hint during a load-more, the
     * no-more hint once there is no more.
     */
    public static class FootView extends LinearLayout {
        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NOMORE = 2;

        private final ProgressBar progressBar;
        private final TextView hintView;
        private String loadingHint = "正在加载...";
        private String noMoreHint = "没有更多了";
        private int state = STATE_COMPLETE;

        FootView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    getResources().getDisplayMetrics());
            setPadding(0, padding, 0, padding);
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            addView(progressBar);
            hintView = new TextView(context);
            hintView.setPadding(padding, 0, 0, 0);
            addView(hintView);
            setState(STATE_COMPLETE);
        }

        public void setLoadingHint(String hint) {
            loadingHint = hint;
            setState(state);
        }

        public void setNoMoreHint(String hint) {
            noMoreHint = hint;
            setState(state);
        }

        void setState(int state) {
            this.state = state;
            switch (state) {
                case STATE_LOADING:
                    progressBar.setVisibility(View.VISIBLE);
                    hintView.setText(loadingHint);
                    setVisibility(View.VISIBLE);
                    break;
                case STATE_NOMORE:
                    progressBar.setVisibility(View.GONE);
                    hintView.setText(noMoreHint);
                    setVisibility(View.VISIBLE);
                    break;
                default:
                    setVisibility(View.GONE);
                    break;
            }
        }
    }

    private static class FooterHolder extends ViewHolder {
        FooterHolder(FrameLayout container) {
            super(container);
        }
    }

    /** The caller's adapter, then the footer row; the caller's change notices are passed on. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        };
        private boolean observing;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(observer);
            observing = true;
        }

        void release() {
            if (observing) {
                inner.unregisterAdapterDataObserver(observer);
                observing = false;
            }
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < inner.getItemCount() ? inner.getItemViewType(position) : TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            return position < inner.getItemCount() ? inner.getItemId(position) : NO_ID;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                FrameLayout container = new FrameLayout(parent.getContext());
                container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new FooterHolder(container);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (holder instanceof FooterHolder) {
                bindFooter((FooterHolder) holder);
            } else {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (holder instanceof FooterHolder) {
                bindFooter((FooterHolder) holder);
            } else {
                inner.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof FooterHolder)) {
                inner.onViewRecycled(holder);
            }
        }

        /** The one footer view moves into whichever holder shows the footer row. */
        private void bindFooter(FooterHolder holder) {
            FrameLayout container = (FrameLayout) holder.itemView;
            ViewGroup parent = (ViewGroup) footView.getParent();
            if (parent != container) {
                if (parent != null) {
                    parent.removeView(footView);
                }
                container.addView(footView);
            }
        }
    }
}
