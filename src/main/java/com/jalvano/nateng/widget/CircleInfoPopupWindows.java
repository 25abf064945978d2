/*
 * Builds a bottom popup from the pop_circleinfo_bottom layout with two share buttons, a copy
 * button and a cancel button for one circle entry. The constructor inflates the view, wires each
 * button to run its action and then dismiss the popup, and sets the window to full width, content
 * height, focusable and animated. Both share actions read the creator name and introduction from
 * the entity passed in, so that entity must be non-null before either share button is tapped. The
 * copy action puts a fixed URL on the clipboard.
 */
package com.jalvano.nateng.widget;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hbsc.saitronsdk.utils.ToastUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.circle.model.CircleInfoTopEntity;
import com.jalvano.nateng.utils.wx.WXShareManager;

public class CircleInfoPopupWindows extends PopupWindow{
	private Activity context;
	private View mView;

	public ImageView shareToFIv;
	public ImageView shareToCIv;
	public ImageView copyIv;
	private CircleInfoTopEntity response;



	public CircleInfoPopupWindows(Activity context, CircleInfoTopEntity response) {
		super(context);
		this.context = context;
		this.response = response;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent because the popup window owns this root, not a view
		// hierarchy; setContentView below attaches it.
		mView = inflater.inflate(R.layout.pop_circleinfo_bottom, null);

		shareToFIv = (ImageView) mView.findViewById(R.id.iv_shareto_friend);
		shareToCIv = (ImageView) mView.findViewById(R.id.iv_shareto_circle);
		copyIv = (ImageView) mView.findViewById(R.id.iv_copyurl);
		TextView cancelTv = (TextView) mView.findViewById(R.id.tv_cancel);
		shareToFIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareMiniProToWx();
				dismiss();
			}
		});

		shareToCIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareToWxTimeLine();
				dismiss();
			}
		});
		copyIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				copy("http://www.baidu.com");
				dismiss();
			}
		});
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(mView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take touches and the back key, and with the background drawable
		// set below, a tap outside closes it.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.POPAnimation);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void shareMiniProToWx(){

		// Goes through the shared WXShareManager instance, passing a fixed URL and page path along
		// with the creator name and introduction of the entity given to the constructor.
		WXShareManager.getInstance(context).shareToMiniPro("http://www.baidu.com","/pages/auto/auto",response.getCreatorName(),response.getIntroduction());
	}

	private void shareToWxTimeLine(){
		WXShareManager.getInstance(context).shareToTimeline(response.getCreatorName(),response.getIntroduction());
	}

	public void copy(String content) {
		// 得到剪贴板管理器
		try {
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE); // 设置剪切板内容
			// trim() throws on a null argument. That and any clipboard failure are caught below,
			// so the toast shows only after the text was set.
			cmb.setText(content.trim());
			ToastUtils.showShort("已复制到剪贴板");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
