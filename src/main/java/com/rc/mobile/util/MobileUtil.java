/*
 * One-call helpers for toasts, alert dialogs, screenshots, the soft keyboard, screen width, unit
 * conversion, bitmap files, storage state, telephony ids, app version and dialing. Most of them
 * return a neutral value (null, an empty string or 0) instead of throwing when the data is
 * unavailable. Both alert methods build their buttons with answer(). answer() dismisses the dialog
 * and then tells the callback which button was pressed.
 */
package com.rc.mobile.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 手机常用功能工具
 */
public class MobileUtil {

	/**
	 * 对话框结果回调
	 */
	public interface CSSShowAlert {
		/**
		 * @param isSucceed 点击确定为 true，取消为 false
		 */
		void onOver(boolean isSucceed);
	}

	/**
	 * 显示提示文字
	 */
	public static void showToastText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 只有确定按钮的提示框
	 */
	public static void showAlert(Context context, String title, String message, CSSShowAlert cssShowAlert) {
		// Only the OK button reports to the callback; closing the dialog with back reports
		// nothing, since no cancel listener is set.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", answer(cssShowAlert, true)).show();
	}

	/**
	 * 带确定、取消按钮的提示框
	 */
	public static void showAlertOKCancel(Context context, String title, String message, CSSShowAlert cssShowAlert) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", answer(cssShowAlert, true))
				.setNegativeButton("取消", answer(cssShowAlert, false)).show();
	}

	/**
	 * 关掉对话框，再把点的是确定还是取消告诉回调
	 */
	private static DialogInterface.OnClickListener answer(final CSSShowAlert cssShowAlert, final boolean isSucceed) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// A null callback is allowed; the button then only closes the dialog.
				if (cssShowAlert != null) {
					cssShowAlert.onOver(isSucceed);
				}
			}
		};
	}

	/**
	 * 当前界面截图，界面还没有尺寸时返回 null
	 */
	public static Bitmap getScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// Before the first layout the decor view has size 0, and createBitmap throws for a zero
		// width or height.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Draws the whole window into an ARGB_8888 bitmap of width × height × 4 bytes, e.g. about
		// 8.3 MB for 1080 × 1920.
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideInputWindow(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With nothing focused, the decor view's window token is used, since the keyboard is
			// hidden for a window, not for a view.
			view = activity.getWindow().getDecorView();
		}
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getWindowWeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// widthPixels follows the current orientation, so the value changes when the device
		// rotates.
		return dm.widthPixels;
	}

	/**
	 * dip 转像素
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel instead of truncating, e.g. 3 dip at density 1.5
		// gives 4.5 + 0.5 = 5.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 读取图片文件，文件不存在或不是图片返回 null
	 */
	public static Bitmap loadBitmapByPath(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		// decodeFile returns null for a file that is not a decodable image.
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 图片保存为 JPEG 文件
	 */
	public static void saveBitmap(Bitmap bitmap, String path) {
		try {
			FileUtil.createFileDirByFileFullPath(path);
			FileOutputStream fos = new FileOutputStream(path);
			// JPEG keeps no transparency; quality is fixed at 90.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			fos.close();
		} catch (Exception ex) {
			// Failures are only printed, so callers cannot tell whether the file was written.
			ex.printStackTrace();
		}
	}

	/**
	 * SD 卡是否可用
	 */
	public static boolean HasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 设备号，取不到时返回空串
	 */
	public static String getDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone-state permission this throws SecurityException, which the catch
			// turns into an empty string.
			String deviceid = tm.getDeviceId();
			return deviceid == null ? "" : deviceid;
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * SIM 卡序列号，取不到时返回空串
	 */
	public static String getSimSerialNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String serial = tm.getSimSerialNumber();
			return serial == null ? "" : serial;
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * 应用版本号，取不到时返回 0
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception ex) {
			return 0;
		}
	}

	/**
	 * 打开拨号界面
	 */
	public static void callPhone(Context context, String phoneno) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneno));
		// NEW_TASK lets a non-Activity context start the dial screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
