/*
 * Keeps a selected index and shows that entry's text as the view's own text. setAdapter resets the
 * selection, and a click toggles the popup anchored under the view. A pick in the popup updates
 * the index and text before the listener is told. One adapter object feeds both the popup list and
 * the shown text, so changes to its entries show in both.
 */
package com.jalvano.nateng.widget.nicespinner;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

/**
 * A TextView showing the selected entry of an ArrayAdapter; a tap opens the entries in a
 * ListPopupWindow below it. The drop-down opens from performClick, so it works whatever click
 * listener is set.
 */
public class NiceSpinner extends AppCompatTextView {
    private ArrayAdapter<String> adapter;
    /**
     * -1 means nothing is selected. setSelectedIndex keeps the value inside the adapter's range,
     * and only setAdapter can set it back to -1.
     */
    private int selectedIndex = -1;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private ListPopupWindow popup;

    public NiceSpinner(Context context) {
        super(context);
        init();
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors share this, so the popup exists before any setter runs. A modal popup
     * takes outside touches, so a tap outside it only closes it.
     */
    private void init() {
        setClickable(true);
        popup = new ListPopupWindow(getContext());
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The text and index change before the listener runs, so a listener that calls
                // getSelectedIndex sees the new pick. The parent passed on is the popup's list,
                // not this view.
                setSelectedIndex(position);
                popup.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
    }

    public void setAdapter(ArrayAdapter<String> adapter) {
        this.adapter = adapter;
        popup.setAdapter(adapter);
        // A new adapter always starts at entry 0. A null or empty adapter clears the text, so no
        // stale entry stays shown.
        if (adapter != null && adapter.getCount() > 0) {
            setSelectedIndex(0);
        } else {
            selectedIndex = -1;
            setText("");
        }
    }

    public void setSelectedIndex(int index) {
        // Calls with no adapter or an out-of-range index are ignored and keep the old index and
        // text; e.g. index 3 with 3 entries returns here.
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return;
        }
        selectedIndex = index;
        setText(adapter.getItem(index));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public boolean performClick() {
        // super runs first, so any OnClickListener still fires. The method returns true whenever
        // the popup was toggled.
        boolean handled = super.performClick();
        if (adapter != null && adapter.getCount() > 0 && isEnabled()) {
            if (popup.isShowing()) {
                popup.dismiss();
            } else {
                popup.setAnchorView(this);
                // Before the first layout the width is 0, so the popup falls back to its content
                // width rather than a zero-wide list.
                popup.setWidth(getWidth() > 0 ? getWidth() : ListPopupWindow.WRAP_CONTENT);
                popup.show();
            }
            return true;
        }
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closing the popup here keeps it from outliving the view's window.
        if (popup.isShowing()) {
            popup.dismiss();
        }
        super.onDetachedFromWindow();
    }
}
