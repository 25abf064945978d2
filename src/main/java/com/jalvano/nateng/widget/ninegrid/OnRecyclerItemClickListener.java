/*
 * Passes each touch event the RecyclerView hands over into one GestureDetector. The detector's
 * single-tap-up and long-press callbacks look up the child under the event and call the abstract
 * hooks. onInterceptTouchEvent returns false, so children and the list's own scrolling still get
 * every touch.
 */
package com.jalvano.nateng.widget.ninegrid;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView into onItemClick/onItemLongClick with the holder
 * of the child under the finger. Touches are observed, never consumed.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder vh = holderUnder(e);
                if (vh != null) {
                    onItemClick(vh);
                }
                // true only tells the detector the tap was handled; it does not decide whether the
                // RecyclerView consumes the touch.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder vh = holderUnder(e);
                if (vh != null) {
                    onItemLongClick(vh);
                }
            }
        });
    }

    /**
     * Looks up the child at the touch point. Returns null when nothing is under the finger or when
     * the holder has no adapter position, e.g. while its item is being removed.
     */
    private RecyclerView.ViewHolder holderUnder(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return null;
        }
        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
        return vh == null || vh.getAdapterPosition() == RecyclerView.NO_POSITION ? null : vh;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Feeding the detector here lets it see the down event and the events after it, even
        // though this listener never intercepts.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);
}
