/*
 * Holds the picture paths as strings and one ImageView child for each shown path, reusing children
 * across setUrlList calls. setUrlList fills the paths, trims or adds children to match the shown
 * count, loads each picture through Glide with the base url in front, and then requests layout.
 * onMeasure and onLayout give every child the same square cell. A lone child spans two cells plus
 * one gap.
 */
package com.jalvano.nateng.widget.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hbsc.saitronsdk.utils.Global;
import com.jalvano.nateng.circle.model.commoncircle.PhotographEntity;
import com.jalvano.nateng.circle.view.PhotoViewListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's pictures in a grid of 3 columns (a single picture is shown bigger). Without show-all at
 * most MAX_COUNT pictures are shown. Tapping a picture opens the viewer on the whole list.
 */
public class MyNineGridLayout extends ViewGroup {
    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    /**
     * Space between cells in pixels: 4dp rounded to the nearest pixel, e.g. density 2.75 gives
     * (int) 11.5 = 11.
     */
    private final int gap;
    private boolean isShowAll;
    private final ArrayList<String> paths = new ArrayList<>();

    public MyNineGridLayout(Context context) {
        this(context, null);
    }

    public MyNineGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyNineGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Takes effect at the next setUrlList call, which is where the child count is worked out.
     */
    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

    public void setUrlList(List<PhotographEntity> list) {
        paths.clear();
        if (list != null) {
            for (PhotographEntity p : list) {
                // Null entries and entries without a path are skipped, so child i shows paths
                // entry i.
                if (p != null && p.getPath() != null) {
                    paths.add(p.getPath());
                }
            }
        }
        int count = shownCount();
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Children are only added or removed at the end, so child i keeps the index its
            // listener captured. The viewer gets a copy of paths taken at click time.
            final int index = getChildCount();
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoViewListActivity.startPhotoView(getContext(), new ArrayList<>(paths), index);
                }
            });
            addView(iv);
        }
        for (int i = 0; i < count; i++) {
            Glide.with(getContext()).load(Global.CIRCLE_PHOTO_URL + paths.get(i))
                    .into((ImageView) getChildAt(i));
        }
        // An empty list hides the grid, and GONE takes no space.
        setVisibility(count == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    private int shownCount() {
        return isShowAll ? paths.size() : Math.min(paths.size(), MAX_COUNT);
    }

    /**
     * Splits the width into 3 cells and 2 gaps. E.g. width 300 and gap 6 give (300 - 12) / 3 = 96,
     * and a single child gets 96 * 2 + 6 = 198.
     */
    private int cellSize(int width) {
        int cell = (width - gap * (COLUMNS - 1)) / COLUMNS;
        return getChildCount() == 1 ? cell * 2 + gap : cell;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        // The height is 0 when there are no children or the width is still 0. The width comes from
        // the spec whatever its mode.
        if (count == 0 || width <= 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int content = width - getPaddingLeft() - getPaddingRight();
        int cell = cellSize(content);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        // The row count rounds up, so 4 children give 2 rows. E.g. cell 96, gap 6 and 2 rows give
        // 198 plus the vertical padding.
        int rows = count == 1 ? 1 : (count + COLUMNS - 1) / COLUMNS;
        setMeasuredDimension(width, rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < count; i++) {
            // Children fill the grid row by row; e.g. child 4 sits in column 1 of row 1.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
