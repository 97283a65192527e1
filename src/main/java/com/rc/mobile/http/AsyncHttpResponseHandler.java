/*
 * Hands an HTTP response from a worker thread to callbacks on the main thread. sendResponseMessage
 * reads the whole entity into bytes and decides the outcome: a status of 300 or more is a failure
 * carrying an HttpResponseException. It packs that outcome into a Message, which the Handler built
 * in the constructor receives on the main Looper. handleMessage then unpacks it into onSuccess or
 * the two-argument onFailure. A subclass that changes the payload type must override the send
 * methods and handleMessage together, because handleMessage casts msg.obj to the type the send
 * methods put there.
 */
package com.rc.mobile.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

/**
 * 异步请求的回调：请求在工作线程里执行，结果经主线程的 Handler 交回，
 * 所以 onSuccess/onFailure 都在主线程（UI 线程）里被调用。
 */
public class AsyncHttpResponseHandler {
	/**
	 * These are also the Message.what values, and subclasses reuse them so their send and handle
	 * methods stay in step.
	 */
	protected static final int SUCCESS_MESSAGE = 0;
	protected static final int FAILURE_MESSAGE = 1;

	private Handler handler;

	public AsyncHttpResponseHandler() {
		// The Handler is bound to the main Looper whatever thread runs the constructor, so
		// callbacks always reach the UI thread, even when the handler is created on a worker.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				AsyncHttpResponseHandler.this.handleMessage(msg);
			}
		};
	}

	//
	// 回调，通常由匿名类重写
	//

	/**
	 * 请求成功
	 * @param content 按 UTF-8 解码的响应内容
	 */
	public void onSuccess(String content) {
	}

	/**
	 * 请求失败
	 * @param error 失败原因
	 */
	public void onFailure(Throwable error) {
	}

	/**
	 * 请求失败
	 * @param error 失败原因
	 * @param content 响应内容，没有时为 null
	 */
	public void onFailure(Throwable error, String content) {
		// The default forwards to the one-argument form and drops the content, so a subclass may
		// override either form.
		onFailure(error);
	}

	//
	// 工作线程里的处理
	//

	protected void sendSuccessMessage(int statusCode, byte[] responseBody) {
		// The body is decoded before posting, so the main thread receives a String; a null body
		// arrives as null.
		sendMessage(obtainMessage(SUCCESS_MESSAGE, toText(responseBody)));
	}

	protected void sendFailureMessage(Throwable e, byte[] responseBody) {
		sendFailureMessage(e, toText(responseBody));
	}

	protected void sendFailureMessage(Throwable e, String responseBody) {
		// The failure payload is a two-element array of [Throwable, String], and handleMessage
		// reads the elements in that order.
		sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { e, responseBody }));
	}

	/**
	 * 收到响应后读取响应体（gzip 已由 AsyncHttpClient 解开），状态码 300 以上算失败
	 */
	void sendResponseMessage(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		byte[] responseBody = null;
		try {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				responseBody = EntityUtils.toByteArray(entity);
			}
		} catch (IOException e) {
			// A read error reports a failure with no body and returns at once, so each response
			// produces exactly one message.
			sendFailureMessage(e, (byte[]) null);
			return;
		}

		// For example, 404 or 304 becomes a failure with the body text as content, while 200 to
		// 299 is a success; codes below 200 also count as success.
		if (status.getStatusCode() >= 300) {
			sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), responseBody);
		} else {
			sendSuccessMessage(status.getStatusCode(), responseBody);
		}
	}

	//
	// 主线程里的处理
	//

	protected void handleMessage(Message msg) {
		Object[] response;
		switch (msg.what) {
			case SUCCESS_MESSAGE:
				onSuccess((String) msg.obj);
				break;
			case FAILURE_MESSAGE:
				response = (Object[]) msg.obj;
				onFailure((Throwable) response[0], (String) response[1]);
				break;
			default:
				break;
		}
	}

	protected void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	protected Message obtainMessage(int responseMessage, Object response) {
		return handler.obtainMessage(responseMessage, response);
	}

	/**
	 * Returns null for null bytes, and also null if the UTF-8 charset is not supported.
	 */
	private static String toText(byte[] responseBody) {
		if (responseBody == null) {
			return null;
		}
		try {
			return new String(responseBody, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
