// Stand-in for the saitron base library's EasyPopup: a chained builder over android.widget.PopupWindow.
package com.hbsc.saitronsdk.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {

    /** Vertical place of the popup against the anchor (showAtAnchorView's vGravity). */
    public static final class VerticalGravity {
        public static final int CENTER = 0;
        public static final int ABOVE = 1;
        public static final int BELOW = 2;
        public static final int ALIGN_TOP = 3;
        public static final int ALIGN_BOTTOM = 4;
    }

    /** Horizontal place of the popup against the anchor (showAtAnchorView's hGravity). */
    public static final class HorizontalGravity {
        public static final int CENTER = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int ALIGN_LEFT = 3;
        public static final int ALIGN_RIGHT = 4;
    }

    private final Context context;
    private final PopupWindow popup = new PopupWindow();
    private View contentView;
    private boolean focusAndOutside;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public EasyPopup(Context context) {
        this.context = context;
    }

    public EasyPopup setContentView(int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutside = enable;
        return this;
    }

    public EasyPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public EasyPopup setHeight(int height) {
        this.height = height;
        return this;
    }

    public EasyPopup createPopup() {
        popup.setContentView(contentView);
        popup.setWidth(width);
        popup.setHeight(height);
        popup.setFocusable(focusAndOutside);
        popup.setOutsideTouchable(focusAndOutside);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    /** Shows the popup placed by the VerticalGravity and HorizontalGravity constants against the anchor. */
    public void showAtAnchorView(View anchor, int vGravity, int hGravity) {
        int w = width;
        int h = height;
        if (w < 0 || h < 0) {
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (w < 0) {
                w = contentView.getMeasuredWidth();
            }
            if (h < 0) {
                h = contentView.getMeasuredHeight();
            }
        }
        int aw = anchor.getWidth();
        int ah = anchor.getHeight();
        int y;
        switch (vGravity) {
            case VerticalGravity.ABOVE: y = -(ah + h); break;
            case VerticalGravity.BELOW: y = 0; break;
            case VerticalGravity.ALIGN_TOP: y = -ah; break;
            case VerticalGravity.ALIGN_BOTTOM: y = -h; break;
            default: y = -(ah + h) / 2; break;
        }
        int x;
        switch (hGravity) {
            case HorizontalGravity.LEFT: x = -w; break;
            case HorizontalGravity.RIGHT: x = aw; break;
            case HorizontalGravity.ALIGN_LEFT: x = 0; break;
            case HorizontalGravity.ALIGN_RIGHT: x = aw - w; break;
            default: x = (aw - w) / 2; break;
        }
        popup.showAsDropDown(anchor, x, y);
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        popup.showAsDropDown(anchor, xOff, yOff);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
