/*
 * Shows a centred loading dialog with a frame animation. An object built with a context lazily
 * creates a themed dialog with the progress layout, kept in instance; startLoading starts the
 * animation and shows it, and stopLoading stops the animation and dismisses it. Exceptions in
 * either are swallowed, so a failure leaves the dialog simply not shown or not closed.
 */
package com.sylatia.canzhaopin.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.canzhaopin.R;

import java.util.UUID;

public class CustomProgressDialog extends Dialog{
	/**
	 * Set only by the one-argument constructor; the themed constructor leaves it null.
	 */
	private Context			context = null;
	private CustomProgressDialog	instance = null;
	private AnimationDrawable loadingAnimation;

	public CustomProgressDialog(Context context) {
		super(context);
		this.context = context;
	}
	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomProgressDialog createDialog(Context context) {
		if (instance == null) {
			instance = new CustomProgressDialog(context, R.style.CustomProgressDialog);
			instance.setContentView(R.layout.progress_dialog);
			instance.getWindow().getAttributes().gravity = Gravity.CENTER;
			instance.setCanceledOnTouchOutside(false);
		}
		return instance;
	}
	/**
	 * An AnimationDrawable does not run before its view is attached, so it is started once the
	 * window has focus. The shown dialog is the themed one, which holds the views itself.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ImageView imageView = (ImageView) findViewById(R.id.loading_imageview);
		if (imageView == null) {
			return;
		}
		loadingAnimation = (AnimationDrawable) imageView.getBackground();
		loadingAnimation.start();
	}

	public CustomProgressDialog getDialogForContext(Context context) {
		// Matches by reference, so only the very context given at construction returns the dialog.
		return (this.context == context ? instance : null);
	}
	public CustomProgressDialog getDialogInstance(String uuid) {
		// Gives the current dialog whatever uuid is passed; null before createDialog or
		// startLoading has made one.
		return instance;
	}
	public CustomProgressDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) instance.findViewById(R.id.id_tv_loadingmsg);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
		return instance;
	}
	public void startLoading() {
		try {
			if (instance == null) {
				instance = createDialog(context);
			}
			// Also when createDialog was called first and made the dialog.
			if (loadingAnimation == null) {
				ImageView imageView = (ImageView) instance.findViewById(R.id.loading_imageview);
				loadingAnimation = (AnimationDrawable) imageView.getBackground();
			}
			loadingAnimation.start();
			instance.show();
		} catch (Exception e) {
		}
	}
	@Override
	public void show() {
		super.show();
	}
	public void stopLoading() {
		try {
			// An object from the themed constructor has no context, so here it returns without
			// stopping anything.
			if (context == null || instance == null) {
				return;
			}
			if (loadingAnimation != null) {
				loadingAnimation.stop();
			}
			instance.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Cleared on the dialog being dismissed, so a later createDialog on that object builds a
		// new one.
		instance = null;
	}

	public String randomUuid() {
		return UUID.randomUUID().toString();
	}
}
