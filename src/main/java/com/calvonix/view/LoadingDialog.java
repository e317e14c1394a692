/*
 * Progress dialog that starts a new DismissThread on every show. The thread reports to the
 * listener and closes the dialog after about a second.
 */
package com.calvonix.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * 自己创建的一个显示在当前Activity的提示框
 */
public final class LoadingDialog extends ProgressDialog {
	ProgressListener listener;
	/**
	 * Created in the constructor, so it posts to the looper of the thread that built the dialog;
	 * DismissThread sends its follow-up runnables through it.
	 */
	Handler handler;

	public LoadingDialog(Context context, ProgressListener listener) {
		super(context);
		this.listener = listener;
		handler = new Handler();
	}

	@Override
	public final void show() {
		try {
			super.show();
		} catch (Throwable error) {
			error.printStackTrace();
		}

		(new DismissThread(this)).start();
	}
}
