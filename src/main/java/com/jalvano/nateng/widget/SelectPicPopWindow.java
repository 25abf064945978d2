package com.jalvano.nateng.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalvano.nateng.R;

/**
 * Bottom sheet offering "拍照" (R.id.btn_take_photo) and "从相册选择" (R.id.btn_pick_photo), both
 * reported to the caller's listener, and "取消", which only closes it.
 */
public class SelectPicPopWindow extends PopupWindow {

	public SelectPicPopWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);

		LinearLayout sheet = new LinearLayout(context);
		sheet.setOrientation(LinearLayout.VERTICAL);
		sheet.setGravity(Gravity.BOTTOM);
		sheet.setPadding(pad, pad, pad, pad);

		sheet.addView(makeButton(context, R.id.btn_take_photo, "拍照", itemsOnClick, 0));
		sheet.addView(makeButton(context, R.id.btn_pick_photo, "从相册选择", itemsOnClick, 0));
		Button cancelBtn = makeButton(context, View.NO_ID, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}, pad);
		sheet.addView(cancelBtn);

		this.setContentView(sheet);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes the back key and closes on outside touches.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.POPAnimation);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private static Button makeButton(Activity context, int id, String text, View.OnClickListener listener, int topMargin) {
		Button button = new Button(context);
		button.setId(id);
		button.setText(text);
		button.setTextColor(Color.BLACK);
		button.setBackgroundColor(Color.WHITE);
		button.setOnClickListener(listener);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = topMargin > 0 ? topMargin : 1;
		button.setLayoutParams(lp);
		return button;
	}
}
