/*
 * Variant of the async handler that keeps the response body as raw bytes. The overridden send
 * methods post the byte array unchanged, without decoding it to text. handleMessage casts it back
 * to byte[] and calls the byte-array forms of onSuccess and onFailure, and the default failure
 * callback forwards to the inherited one-argument onFailure.
 */
package com.rc.mobile.http;

import android.os.Message;

/**
 * 以字节数组交回响应内容（如图片）
 */
public class BinaryHttpResponseHandler extends AsyncHttpResponseHandler {

	public BinaryHttpResponseHandler() {
		super();
	}

	/**
	 * 请求成功
	 * @param binaryData 响应内容
	 */
	public void onSuccess(byte[] binaryData) {
	}

	/**
	 * 请求失败
	 * @param error 失败原因
	 * @param binaryData 响应内容，没有时为 null
	 */
	public void onFailure(Throwable error, byte[] binaryData) {
		onFailure(error);
	}

	@Override
	protected void sendSuccessMessage(int statusCode, byte[] responseBody) {
		sendMessage(obtainMessage(SUCCESS_MESSAGE, responseBody));
	}

	@Override
	protected void sendFailureMessage(Throwable e, byte[] responseBody) {
		// The array order [Throwable, byte[]] matches the casts in handleMessage below.
		sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { e, responseBody }));
	}

	@Override
	protected void handleMessage(Message msg) {
		Object[] response;
		switch (msg.what) {
			case SUCCESS_MESSAGE:
				onSuccess((byte[]) msg.obj);
				break;
			case FAILURE_MESSAGE:
				response = (Object[]) msg.obj;
				onFailure((Throwable) response[0], (byte[]) response[1]);
				break;
			default:
				// Codes other than success and failure fall through to the parent, which ignores
				// them as well.
				super.handleMessage(msg);
				break;
		}
	}
}
