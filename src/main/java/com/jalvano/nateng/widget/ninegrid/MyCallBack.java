/*
 * An ItemTouchHelper callback for a RecyclerView whose adapter shows dragImages. The host starts
 * drags itself, and a drag moves only between entries that are not the plus. Each move applies the
 * same swaps to both lists. While a drag is live, onChildDraw compares the item's bottom with the
 * top of the delete area and reports each change through DragListener. When the drag ends there,
 * getAnimationDuration marks a pending delete and clearView carries it out, so the helper's order
 * of calls (selected, draw, animation duration, clearView) is relied on. Both flags are reset at
 * each drag start and in clearView.
 */
package com.jalvano.nateng.widget.ninegrid;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.jalvano.nateng.R;
import com.jalvano.nateng.circle.adapter.CreateCommCircleAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Drag handling for the picture grid of a new post. Dragging reorders dragImages (the adapter's
 * list) and originImages alike; the trailing "plus" entry never moves. A picture whose bottom is
 * dragged onto the delete bar (view R.id.tv when it sits in the lower half of the window, else the
 * bottom 50dp of the window) and released there is removed from both lists.
 */
public class MyCallBack extends ItemTouchHelper.Callback {
    private final CreateCommCircleAdapter adapter;
    private final ArrayList<String> dragImages;
    private final ArrayList<String> originImages;
    private DragListener dragListener;
    /**
     * True while the dragged item's bottom is at or below the delete area's top. The listener is
     * told only when this flips.
     */
    private boolean inDeleteArea;
    /**
     * Set only in getAnimationDuration when a drag ends inside the delete area; clearView reads it
     * and clears it.
     */
    private boolean deletePending;

    /**
     * deleteState reports entering or leaving the delete area, and dragState reports drag start
     * and end. clearView is called last, after a drag has finished.
     */
    public interface DragListener {
        void deleteState(boolean delete);

        void dragState(boolean start);

        void clearView();
    }

    public MyCallBack(CreateCommCircleAdapter adapter, ArrayList<String> dragImages, ArrayList<String> originImages) {
        this.adapter = adapter;
        this.dragImages = dragImages;
        this.originImages = originImages;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Positions outside dragImages count as the plus, so a stale or out-of-range position is never
     * dragged, moved onto or deleted. An entry counts as the plus when its string contains the
     * resource string.
     */
    private boolean isPlus(RecyclerView recyclerView, int position) {
        if (position < 0 || position >= dragImages.size()) {
            return true;
        }
        String plus = recyclerView.getContext().getString(R.string.glide_plus_icon_string);
        return dragImages.get(position).contains(plus);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // With no drag or swipe flags, ItemTouchHelper leaves this holder alone.
        if (isPlus(recyclerView, viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        // No swipe flags are set, so onSwiped is never reached through a swipe.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Refusing any move that involves the plus keeps it in its slot. Returning false makes
        // ItemTouchHelper leave the lists as they are.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION
                || isPlus(recyclerView, from) || isPlus(recyclerView, to)) {
            return false;
        }
        // Both lists get the same rotation, so originImages stays index-aligned with dragImages.
        move(dragImages, from, to);
        move(originImages, from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    /**
     * Moves the item at from to position to by swapping neighbours, which shifts the items in
     * between by one. E.g. [A,B,C,D] from 0 to 2 becomes [B,A,C,D], then [B,C,A,D]. Nothing
     * happens when either index is past this list's end.
     */
    private static void move(ArrayList<String> list, int from, int to) {
        if (from >= list.size() || to >= list.size()) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Each new drag starts with a clean delete state, so an earlier drag cannot leave a
        // pending delete behind.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            inDeleteArea = false;
            deletePending = false;
            if (dragListener != null) {
                dragListener.dragState(true);
                dragListener.deleteState(false);
            }
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Only live drag frames count. Frames drawn while the released item settles are skipped,
        // so the state reported at release stays as it was.
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG || !isCurrentlyActive) {
            return;
        }
        // Both values are in window coordinates, so the delete bar can sit outside the list.
        boolean inArea = itemBottomInWindow(recyclerView, viewHolder.itemView, dY) >= deleteAreaTop(recyclerView);
        if (inArea != inDeleteArea) {
            inDeleteArea = inArea;
            if (dragListener != null) {
                dragListener.deleteState(inArea);
            }
        }
    }

    /**
     * The list's top in the window plus the item's bottom inside the list plus the drag offset.
     * E.g. a list top at 300, an item bottom of 250 and a drag of 400 down give 950.
     */
    private static float itemBottomInWindow(RecyclerView recyclerView, View item, float dY) {
        int[] loc = new int[2];
        recyclerView.getLocationInWindow(loc);
        return loc[1] + item.getBottom() + dY;
    }

    /**
     * The bar counts only when it is visible, laid out and has its top below the middle of the
     * root. Otherwise the area starts 50dp above the root's bottom; e.g. root height 1920 at
     * density 3 gives 1920 - 150 = 1770.
     */
    private static float deleteAreaTop(RecyclerView recyclerView) {
        View root = recyclerView.getRootView();
        View bar = root.findViewById(R.id.tv);
        if (bar != null && bar.getVisibility() == View.VISIBLE && bar.getHeight() > 0) {
            int[] loc = new int[2];
            bar.getLocationInWindow(loc);
            if (loc[1] > root.getHeight() / 2) {
                return loc[1];
            }
        }
        return root.getHeight() - 50 * recyclerView.getResources().getDisplayMetrics().density;
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // ItemTouchHelper asks for this when the dragged item is released. A duration of 0 skips
        // the animation back to its slot.
        if (animationType == ItemTouchHelper.ANIMATION_TYPE_DRAG && inDeleteArea) {
            // Released over the delete bar: no fly-back, the item goes in clearView.
            deletePending = true;
            return 0;
        }
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The holder's current adapter position, after any moves made during the drag, is the one
        // removed.
        if (deletePending) {
            int position = viewHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && !isPlus(recyclerView, position)) {
                dragImages.remove(position);
                // originImages loses an entry only when it has that index.
                if (position < originImages.size()) {
                    originImages.remove(position);
                }
                adapter.notifyItemRemoved(position);
                // Items after the removed one shift down by one, so their range is rebound. E.g.
                // with 5 entries, removing position 1 leaves 4 and rebinds 3 items from position
                // 1, that is positions 1 to 3.
                adapter.notifyItemRangeChanged(position, dragImages.size() - position);
            }
        }
        // Cleared at the end of every drag, deleted or not. Listeners then hear
        // deleteState(false), dragState(false) and clearView, in that order.
        deletePending = false;
        inDeleteArea = false;
        if (dragListener != null) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
            dragListener.clearView();
        }
    }
}
