// Stand-in for the com.zhy flowlayout TagFlowLayout: a FlowLayout showing one view per TagAdapter item.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> mTagAdapter;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        mTagAdapter = adapter;
        adapter.mLayout = this;
        changeAdapter();
    }

    void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            // Each adapter view is added as it is. The library wraps each one in a checkable
            // TagView, which gives it tag selection.
            View view = mTagAdapter.viewAt(this, i);
            if (view.getParent() == null) addView(view);
        }
    }
}
