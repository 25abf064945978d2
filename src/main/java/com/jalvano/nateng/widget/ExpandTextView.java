package com.jalvano.nateng.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

/**
 * Text limited to MAX_LINES while collapsed. Once its width is known it tells the callback whether
 * the text needs more lines than that (onExpand/onCollapse, by the expanded flag) or not (onLoss).
 */
public class ExpandTextView extends AppCompatTextView {
    public static final int MAX_LINES = 5;

    private String content = "";
    private boolean expanded;
    private Callback callback;
    private boolean pending;

    public interface Callback {
        void onExpand();

        void onCollapse();

        void onLoss();
    }

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(String text, boolean expanded, Callback callback) {
        this.content = text == null ? "" : text;
        this.callback = callback;
        setText(content);
        setChanged(expanded);
    }

    public void setChanged(boolean expanded) {
        this.expanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
        report();
    }

    private void report() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            pending = true;
            return;
        }
        pending = false;
        if (callback == null) {
            return;
        }
        StaticLayout layout = new StaticLayout(content, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getLineCount() > MAX_LINES) {
            if (expanded) {
                callback.onExpand();
            } else {
                callback.onCollapse();
            }
        } else {
            callback.onLoss();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && (pending || w != oldw)) {
            post(new Runnable() {
                @Override
                public void run() {
                    report();
                }
            });
        }
    }
}
