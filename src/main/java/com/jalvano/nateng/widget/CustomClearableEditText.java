package com.jalvano.nateng.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear icon at its right end, shown while it has focus and text; tapping the icon
 * empties the field.
 */
public class CustomClearableEditText extends AppCompatEditText {
    private Drawable clearDrawable;

    public CustomClearableEditText(Context context) {
        super(context);
        init();
    }

    public CustomClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            int size = (int) (getTextSize() * 1.5f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private boolean isClearShown() {
        return clearDrawable != null && getCompoundDrawables()[2] == clearDrawable;
    }

    private void updateClearIcon() {
        if (clearDrawable == null) {
            return;
        }
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        if (show == isClearShown()) {
            return;
        }
        Drawable[] ds = getCompoundDrawables();
        setCompoundDrawables(ds[0], ds[1], show ? clearDrawable : null, ds[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onClear = false;
        if (isClearShown() && event.getAction() == MotionEvent.ACTION_UP) {
            int left = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            onClear = event.getX() >= left && event.getX() <= getWidth();
        }
        boolean handled = super.onTouchEvent(event);
        if (onClear) {
            setText("");
            return true;
        }
        return handled;
    }
}
