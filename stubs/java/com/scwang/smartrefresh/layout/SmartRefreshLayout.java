// Stand-in for SmartRefreshLayout 1.0.x: holds one content view; pulling down at its top refreshes,
// pulling up at its bottom (or, with auto load more, scrolling a list to its end) loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final TextView mHeader, mFooter;
    private final int mTouchSlop, mTrigger;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    /**
     * mAutoLoadmore starts false here, so scrolling a list to its end loads nothing until
     * setEnableAutoLoadmore(true) is called; in SmartRefreshLayout 1.0.x auto load more is on by
     * default.
     */
    private boolean mAutoLoadmore, mRefreshing, mLoading;
    private float mDownY;
    private int mDrag; // 1 pulling down, -1 pulling up
    private RecyclerView mList;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = bar(Gravity.TOP);
        mFooter = bar(Gravity.BOTTOM);
    }

    private TextView bar(int gravity) {
        TextView bar = new TextView(getContext());
        bar.setGravity(Gravity.CENTER);
        bar.setVisibility(INVISIBLE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, mTrigger, gravity));
        return bar;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadmore(boolean enabled) {
        mAutoLoadmore = enabled;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mRefreshing) return false;
        mRefreshing = true;
        show(mHeader, "正在刷新...", mTrigger);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        return true;
    }

    private void startLoadmore() {
        mLoading = true;
        show(mFooter, "正在加载...", -mTrigger);
        if (mLoadmoreListener != null) mLoadmoreListener.onLoadmore(this);
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        mRefreshing = false;
        settle();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        mLoading = false;
        settle();
        return this;
    }

    private void settle() {
        if (mRefreshing) show(mHeader, "正在刷新...", mTrigger);
        else if (mLoading) show(mFooter, "正在加载...", -mTrigger);
        else show(null, null, 0);
    }

    private void show(TextView bar, String text, float offset) {
        mHeader.setVisibility(bar == mHeader ? VISIBLE : INVISIBLE);
        mFooter.setVisibility(bar == mFooter ? VISIBLE : INVISIBLE);
        if (bar != null) bar.setText(text);
        View content = content();
        if (content != null) content.setTranslationY(offset);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) return child;
        }
        return null;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RecyclerView list = findList(content());
        if (list != null && list != mList) {
            mList = list;
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && mAutoLoadmore && mLoadmoreListener != null && !mLoading && !mRefreshing
                            && recyclerView == mList && !recyclerView.canScrollVertically(1)) {
                        startLoadmore();
                    }
                }
            });
        }
    }

    private View target() {
        return mList != null ? mList : content();
    }

    private boolean startDrag(MotionEvent ev) {
        View target = target();
        if (target == null || mRefreshing || mLoading) return false;
        float dy = ev.getY() - mDownY;
        if (dy > mTouchSlop && mRefreshListener != null && !target.canScrollVertically(-1)) mDrag = 1;
        else if (dy < -mTouchSlop && mLoadmoreListener != null && !target.canScrollVertically(1)) mDrag = -1;
        else return false;
        mDownY = ev.getY();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDrag = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDrag != 0 || startDrag(ev);
            default:
                return mDrag != 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDrag = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDrag == 0 && !startDrag(ev)) return true;
                float offset = (ev.getY() - mDownY) / 2;
                if (mDrag == 1) {
                    offset = Math.max(0, Math.min(offset, 2 * mTrigger));
                    show(mHeader, offset >= mTrigger ? "释放立即刷新" : "下拉刷新", offset);
                } else {
                    offset = Math.min(0, Math.max(offset, -2 * mTrigger));
                    show(mFooter, offset <= -mTrigger ? "释放立即加载" : "上拉加载更多", offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View content = content();
                float moved = content == null ? 0 : content.getTranslationY();
                int drag = mDrag;
                mDrag = 0;
                if (drag == 1 && moved >= mTrigger && ev.getActionMasked() == MotionEvent.ACTION_UP) autoRefresh();
                else if (drag == -1 && moved <= -mTrigger && ev.getActionMasked() == MotionEvent.ACTION_UP) startLoadmore();
                else settle();
                return true;
            default:
                return true;
        }
    }
}
