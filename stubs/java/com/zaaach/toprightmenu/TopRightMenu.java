// Stand-in for TopRightMenu: a drop-down PopupWindow with a vertical list of menu items.
package com.zaaach.toprightmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TopRightMenu {
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    private final Activity mContext;
    private final List<MenuItem> mItems = new ArrayList<>();
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT, mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mShowIcon = true, mDim = true, mNeedAnimation = true;
    /**
     * The value -1 leaves the PopupWindow's own animation in place. The library defaults to its
     * own drop-down animation style instead.
     */
    private int mAnimationStyle = -1;
    private OnMenuItemClickListener mListener;

    public TopRightMenu(Activity context) {
        mContext = context;
    }

    public TopRightMenu setHeight(int height) {
        mHeight = height;
        return this;
    }

    public TopRightMenu setWidth(int width) {
        mWidth = width;
        return this;
    }

    public TopRightMenu showIcon(boolean show) {
        mShowIcon = show;
        return this;
    }

    public TopRightMenu dimBackground(boolean dim) {
        mDim = dim;
        return this;
    }

    public TopRightMenu needAnimationStyle(boolean need) {
        mNeedAnimation = need;
        return this;
    }

    public TopRightMenu setAnimationStyle(int style) {
        mAnimationStyle = style;
        return this;
    }

    /**
     * Items come in only through this list. The library's menu also has addMenuItem for a single
     * item and dismiss() to close the menu from code.
     */
    public TopRightMenu addMenuList(List<MenuItem> list) {
        mItems.addAll(list);
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public TopRightMenu showAsDropDown(View anchor, int xoff, int yoff) {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setId(android.R.id.list);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(4 * density);
        list.setBackground(bg);
        final PopupWindow popup = new PopupWindow(list, mWidth, mHeight, true);
        for (int i = 0; i < mItems.size(); i++) {
            final int position = i;
            MenuItem item = mItems.get(i);
            TextView row = new TextView(mContext);
            row.setText(item.getText());
            row.setTextColor(Color.DKGRAY);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (12 * density), (int) (8 * density), (int) (12 * density), (int) (8 * density));
            if (mShowIcon && item.getIcon() != 0) {
                Drawable icon = mContext.getResources().getDrawable(item.getIcon(), mContext.getTheme());
                int size = (int) (20 * density);
                icon.setBounds(0, 0, size, size);
                row.setCompoundDrawables(icon, null, null, null);
                row.setCompoundDrawablePadding((int) (8 * density));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (mListener != null) mListener.onMenuItemClick(position);
                }
            });
            // With a fixed positive height, every row gets weight 1 and a zero height, so the rows
            // share that height equally. The library puts its rows in a scrolling RecyclerView
            // instead.
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mHeight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, mHeight > 0 ? 1 : 0));
        }
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new GradientDrawable());
        if (!mNeedAnimation) popup.setAnimationStyle(0);
        else if (mAnimationStyle != -1) popup.setAnimationStyle(mAnimationStyle);
        if (mDim) {
            setWindowAlpha(0.7f);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                }
            });
        }
        popup.showAsDropDown(anchor, xoff, yoff);
        return this;
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = alpha;
        mContext.getWindow().setAttributes(lp);
    }
}
