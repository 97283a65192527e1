/*
 * Shows a progress dialog and returns a handler that dismisses it on the main thread. The handler
 * is returned even when no dialog could be shown, so callers always finish the same way.
 * handleMessage never reads the message text; any message dismisses the dialog.
 */
package com.rc.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 加载提示框
 */
public class MobileLoadingUtil {

	/**
	 * 显示加载框。context 不是 Activity 或 Activity 正在关闭时不显示，返回的 LoadingHandler 照常可用
	 * @param context
	 * @param message 提示文字
	 * @param cancelListener 取消时的回调，可为 null
	 * @return sendMsg("success"/"failure") 关闭加载框
	 */
	public static LoadingHandler showLoadingDialog(Context context, String message,
			DialogInterface.OnCancelListener cancelListener) {
		SafeProgressDialog dialog = null;
		// Showing a dialog from a non-Activity context or a finishing Activity would fail, so the
		// dialog is skipped.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			try {
				dialog = new SafeProgressDialog(context);
				dialog.setMessage(message);
				dialog.setCanceledOnTouchOutside(false);
				if (cancelListener != null) {
					dialog.setOnCancelListener(cancelListener);
				}
				dialog.show();
			} catch (Exception ex) {
				ex.printStackTrace();
				// After a failed show, dialog stays null, so the handler later does nothing.
				dialog = null;
			}
		}
		return new LoadingHandler(dialog);
	}

	/**
	 * 在主线程关闭加载框
	 */
	public static class LoadingHandler extends Handler {

		private SafeProgressDialog dialog;

		public LoadingHandler(SafeProgressDialog dialog) {
			// Bound to the main looper, so sendMsg may be called from a worker thread and the
			// dismiss still runs on the UI thread.
			super(Looper.getMainLooper());
			this.dialog = dialog;
		}

		public void sendMsg(String msg) {
			Message message = obtainMessage();
			message.obj = msg;
			sendMessage(message);
		}

		@Override
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Cleared after the first message, so later messages do nothing and the handler no
			// longer holds the dialog.
			dialog = null;
		}
	}
}
