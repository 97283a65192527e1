/*
 * Sends the app's HTTP requests through one shared static client and reports each outcome to a
 * small listener interface. Every call funnels into get or post, which turn a relative path into a
 * full address using Global.serverurl, install the default SSL socket factory for https, ask for
 * gzip and set a 20-second timeout on that shared client. The JSON helpers wrap a JsonMsgIn into
 * one form field named jsonstr, optionally DES-encode its payload and fill in Global.token. They
 * can show a loading dialog, then decode the reply into a JsonMsgOut whose obj is rebuilt as a
 * map, a list or an instance of the requested class. The byte-oriented helpers skip the JSON
 * envelope on the way back and hand raw bytes or a saved file path to their listeners.
 */
package com.rc.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.http.AsyncHttpClient;
import com.rc.mobile.http.AsyncHttpResponseHandler;
import com.rc.mobile.http.BinaryFileHttpResponseHandler;
import com.rc.mobile.http.BinaryHttpResponseHandler;
import com.rc.mobile.http.RequestParams;

import com.rc.mobile.model.JsonMsgIn;
import com.rc.mobile.model.JsonMsgOut;
import com.rc.mobile.model.LoginBeanIn;
import com.rc.mobile.model.LoginBeanOut;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpUtil {

	/**
	 * Empty array used only as a monitor by the sendToServer entry points; it is held just while a
	 * request is built and handed to the client, not while the reply is handled.
	 */
	public static final Byte[] locks = new Byte[0]; // 线程锁

	private static final int TIMEOUT_MILLISECONDS = 20 * 1000;
	/**
	 * One client for the whole process, so SSL factory, headers and timeout set by get or post
	 * stay on it for every later request.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Requests a file for localPath and tells the listener by id which download finished or
	 * failed, so one listener can track several downloads.
	 */
	public static void DownloadSourceFile( String url,
			JsonMsgIn jsonMsgIn,  final String id, final String localPath, final HttpSourceFileListener cssHttpSourceFileListener) {
		RequestParams params = null;
		if (jsonMsgIn != null) {
			// The caller's JsonMsgIn is changed in place: obj is replaced by its encoded form, so
			// sending the same instance again would encode the already-encoded value.
			jsonMsgIn.obj = JsonUtil.ObjToJsonWithDES(jsonMsgIn.obj);
			String jsonStr = JsonUtil.createJsonString(jsonMsgIn);
			params = new RequestParams("jsonstr", jsonStr);
		}
		try {
			// Parent directories are created before the request; a failure here is only printed
			// and the download still starts.
			FileUtil.createFileDirByFileFullPath(localPath);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		get(url, params, new BinaryFileHttpResponseHandler(localPath){
			@Override
			public void onSuccess() {
				if (cssHttpSourceFileListener != null) {
					cssHttpSourceFileListener.onOver(id,localPath);
				}
			}
			@Override
			public void onFailure(Throwable error) {
				if (cssHttpSourceFileListener != null) {
					cssHttpSourceFileListener.onError(error,id,localPath);
				}
			}
		});
	}

	/**
	 * Same request shape as DownloadFileNoProcess, with the JSON envelope first and an id
	 * parameter; the id is not passed to the listener.
	 */
	public static void DownloadImageFile( JsonMsgIn jsonMsgIn, String url,
                                         final String id,final HttpFileListener cssHttpFileListener) {
		RequestParams params = null;
		if (jsonMsgIn != null) {
			jsonMsgIn.obj = JsonUtil.ObjToJsonWithDES(jsonMsgIn.obj);
			String jsonStr = JsonUtil.createJsonString(jsonMsgIn);
			params = new RequestParams("jsonstr", jsonStr);
		}
		get(url, params, new BinaryHttpResponseHandler() {
			@Override
			public void onSuccess(byte[] imageData) {
				if (cssHttpFileListener != null) {
					cssHttpFileListener.onOver( imageData);
				}
			}
			@Override
			public void onFailure(Throwable error, byte[] imageData) {
				if (cssHttpFileListener != null) {
					cssHttpFileListener.onError(error, imageData);
				}
			}
		});
	}

	/**
	 * Like DownloadFileNoProcess but shows a download dialog on the activity while the request
	 * runs.
	 */
	public static void DownloadFile(Activity activity, String url,
			JsonMsgIn jsonMsgIn, final HttpFileListener cssHttpFileListener) {
		RequestParams params = null;
		if (jsonMsgIn != null) {
			jsonMsgIn.obj = JsonUtil.ObjToJsonWithDES(jsonMsgIn.obj);
			String jsonStr = JsonUtil.createJsonString(jsonMsgIn);
			params = new RequestParams("jsonstr", jsonStr);
		}
		final MobileLoadingUtil.LoadingHandler loadingHandler = MobileLoadingUtil
				.showLoadingDialog(activity, "正在下载...", null);

		get(url, params, new BinaryHttpResponseHandler() {
			@Override
			public void onSuccess(byte[] imageData) {
				// The dialog handler is signalled before the listener so the dialog state is
				// updated even if the listener throws.
				if (loadingHandler != null) {
					loadingHandler.sendMsg("success");
				}
				if (cssHttpFileListener != null) {
					cssHttpFileListener.onOver( imageData);
				}
			}

			@Override
			public void onFailure(Throwable error, byte[] imageData) {
				if (loadingHandler != null) {
					loadingHandler.sendMsg("failure");
				}
				if (cssHttpFileListener != null) {
					cssHttpFileListener.onError(error, imageData);
				}
			}
		});
	}

	/**
	 * Fetches raw bytes with no dialog; with a null jsonMsgIn the request goes out with no
	 * parameters.
	 */
	public static void DownloadFileNoProcess(String url,
			JsonMsgIn jsonMsgIn, final HttpFileListener cssHttpFileListener) {
		RequestParams params = null;
		if (jsonMsgIn != null) {
			jsonMsgIn.obj = JsonUtil.ObjToJsonWithDES(jsonMsgIn.obj);
			String jsonStr = JsonUtil.createJsonString(jsonMsgIn);
			params = new RequestParams("jsonstr", jsonStr);
		}
		get(url, params, new BinaryHttpResponseHandler() {
			@Override
			public void onSuccess(byte[] imageData) {
				if (cssHttpFileListener != null) {
					cssHttpFileListener.onOver( imageData);
				}
			}

			@Override
			public void onFailure(Throwable error, byte[] imageData) {
				if (cssHttpFileListener != null) {
					cssHttpFileListener.onError(error, imageData);
				}
			}
		});
	}

	/**
	 *  This is Application normal GET Http request method
	 * @param context
	 * @param params
	 * @param url
	 * @param httpNormalRequestListener
     */
	public static void normalGetHttpRequest(Context context,
			RequestParams params, String url,
			final HttpNormalRequestListener httpNormalRequestListener) {

		get(url, params, new AsyncHttpResponseHandler() {

			// Hands the body text to the listener unparsed; nothing here checks it for a JSON
			// envelope or a result code.
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (httpNormalRequestListener != null) {
					httpNormalRequestListener.onOver(content);
				}
			}

			// Only the Throwable reaches the listener; any body sent with the failure is dropped.
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (httpNormalRequestListener != null) {
					httpNormalRequestListener.onError(error);
				}
			}
		});
	}

	/**
	 *  This is Application normal POST Http request method
	 * @param context
	 * @param params
	 * @param url
	 * @param httpNormalRequestListener
     */
	public static void normalPostHttpRequest(Context context,
										   RequestParams params, String url,
										   final HttpNormalRequestListener httpNormalRequestListener) {

		// Posts the caller's params as given, without the jsonstr wrapper, token or encoding used
		// by the JSON helpers.
		post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (httpNormalRequestListener != null) {
					httpNormalRequestListener.onOver(content);
				}
			}

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (httpNormalRequestListener != null) {
					httpNormalRequestListener.onError(error);
				}
			}
		});
	}

	/**
	 * 发往服务器端
	 * 
	 * @param context
	 * @param obj
	 * @param url
	 * @param cssHttpListener
	 */
	public static void sendCommentsToServer(Context context, Object obj,
			String url, final HttpOutListener cssHttpListener) {
		// The object is serialised without DES, unlike the sendToServer paths.
		String jsonStrtemp = JsonUtil.ObjToJson(obj);
		RequestParams params = new RequestParams("jsonstr", jsonStrtemp);
		final MobileLoadingUtil.LoadingHandler loadingHandler = MobileLoadingUtil
				.showLoadingDialog(context, "正在加载...", null);
		post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (loadingHandler != null) {
					loadingHandler.sendMsg("success");
				}
				if (cssHttpListener != null) {
					JsonMsgOut jsonMsgOut = null;
					// An empty or null body skips parsing and is reported through onError instead
					// of onOver.
					if (content != null && !"".equals(content)) {
						jsonMsgOut = JsonUtil
								.jsonToJsonMsgOut(content);
					}
					// resultCode is not inspected here, so any reply that parses goes to onOver,
					// including one marked -1.
					if (jsonMsgOut != null) {
						cssHttpListener.onOver(jsonMsgOut);
					} else {
						cssHttpListener.onError(null, "请求服务器发生错误");
					}
				}
			}

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (loadingHandler != null) {
					loadingHandler.sendMsg("failure");
				}
				if (cssHttpListener != null) {
					// The string getErrorMessage builds is not used; the listener always gets the
					// same fixed network message.
					if (content == null) {
						getErrorMessage(error);
					}
					cssHttpListener.onError(error, "请检查网络");
				}
			}
		});
	}
	/**
	 * Like sendCommentsToServer, but the reply is not read as a JsonMsgOut envelope: the whole
	 * body becomes a map.
	 */
	public static void sendCustomContentToServer(Context context, Object obj,
												   String url, final HttpOutListener cssHttpListener) {
		String jsonStrtemp = JsonUtil.ObjToJson(obj);
		RequestParams params = new RequestParams("jsonstr", jsonStrtemp);
		final MobileLoadingUtil.LoadingHandler loadingHandler = MobileLoadingUtil
				.showLoadingDialog(context, "正在加载...", null);
		post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (loadingHandler != null) {
					loadingHandler.sendMsg("success");
				}
				if (cssHttpListener != null) {
					if (content != null && !"".equals(content)) {
						JsonMsgOut jsonMsgOut = new JsonMsgOut();
						// A result code of 0 is set by hand, so a caller checking resultCode on
						// this path always sees success.
						jsonMsgOut.resultCode = 0;
						jsonMsgOut.obj = JsonUtil.getMapObj(content);
						cssHttpListener.onOver(jsonMsgOut);
					}else{
						cssHttpListener.onError(null, "请求服务器发生错误");
					}
				}
			}

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (loadingHandler != null) {
					loadingHandler.sendMsg("failure");
				}
				if (cssHttpListener != null) {
					if (content == null) {
						getErrorMessage(error);
					}
					cssHttpListener.onError(error, "请检查网络");
				}
			}
		});
	}

	/**
	 * Picks the parse shape from the first character: null or empty gives null, "[{...},{...}]"
	 * gives a list of cls, and "{...}" gives one cls object.
	 */
	private static Object parseObjectByJson(String jsonstr, Class cls) {
		if (jsonstr == null || jsonstr.length() == 0) {
			return null;
		}else if (jsonstr.startsWith("[")) {
			return JsonUtil.getListObject(jsonstr, cls);
		} else {
			return JsonUtil.getByJson(jsonstr, cls);
		}
	}

	/**
	 * Core encrypted or plain JSON call with a loading dialog. The reply is decoded the same way
	 * as the request was encoded, obj is rebuilt as cls or a map, and resultCode -1 becomes an
	 * onError carrying the server's messages.
	 */
	private static void sendToServerWithProcess(Context context,
			boolean encryption, JsonMsgIn jsonMsgIn, String url, final Class cls,
			final HttpOutListener cssHttpListener) {
		if (encryption) {
			jsonMsgIn.obj = JsonUtil.ObjToJsonWithDES(jsonMsgIn.obj);
			// Logs the encoded payload; the cast assumes ObjToJsonWithDES returned a String.
			Log.i("input",(String)jsonMsgIn.obj);
		}

		// Global.token is only a fallback; a token already set on jsonMsgIn is kept.
		if(jsonMsgIn.token==null||jsonMsgIn.token.length()==0){
			jsonMsgIn.token = Global.token;
		}

		String jsonStr = JsonUtil.createJsonString(jsonMsgIn);
		RequestParams params = new RequestParams("jsonstr", jsonStr);
		final MobileLoadingUtil.LoadingHandler loadingHandler = MobileLoadingUtil
				.showLoadingDialog(context, "正在加载...", null);
		post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// An empty body is only logged here; the decode below then decides whether it
				// becomes an error.
				if (content == null || content.length() == 0) {
					Log.i("url", "结果为空，请求地址是这个" + url);
				}
				if (loadingHandler != null) {
					loadingHandler.sendMsg("success");
				}
				if (cssHttpListener != null) {
					JsonMsgOut jsonMsgOut = null;
					// Decoding must mirror the request: the encryption flag chosen by the caller
					// picks the DES or plain decoder.
					if (encryption) {
						jsonMsgOut = JsonUtil.desJsonToJsonMsgOut(content);
					} else {
						jsonMsgOut = JsonUtil.jsonToJsonMsgOut(content);
					}

					// obj arrives as whatever the JSON decoder built, so it is written back to a
					// JSON string and parsed again to get the target type; an obj whose toString
					// is empty is left as it is.
					if (jsonMsgOut != null && jsonMsgOut.obj != null
							&& jsonMsgOut.obj.toString().length() > 0) {
						String jsonString = JsonUtil
								.createJsonString(jsonMsgOut.obj);
						if (cls == null) {
							jsonMsgOut.obj = JsonUtil.getMapObj(jsonString);
						} else {
							jsonMsgOut.obj = parseObjectByJson(jsonString, cls);
						}

					}
					if (jsonMsgOut != null) {
						// Only -1 counts as a server-side failure; any other code, including ones
						// the server may use for warnings, goes to onOver.
						if (jsonMsgOut.resultCode == -1) {
							String errorinfo = HttpUtil
									.getHttpErrorInfo(jsonMsgOut);
							// Example: error messages "a" and "b" become "a\nb\n"; when errorInfos
							// is missing, the empty result falls back to the generic server-error
							// text.
							if (errorinfo != null && errorinfo.length() > 0) {
								cssHttpListener.onError(null, errorinfo);
							} else {
								cssHttpListener.onError(null, "请求服务器发生错误");
							}
						} else {
							cssHttpListener.onOver(jsonMsgOut);
						}
					} else {
						// An empty or unreadable answer is an error too, so the caller always hears.
						cssHttpListener.onError(null, "请求服务器发生错误");
					}
				}
			}

			// Transport failures always pass the Throwable and a fixed network message, unlike
			// server failures, which pass a null Throwable.
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (loadingHandler != null) {
					loadingHandler.sendMsg("failure");
				}
				if (cssHttpListener != null) {
					if (content == null) {
						getErrorMessage(error);
					}
					cssHttpListener.onError(error, "请检查网络");
				}
			}
		});
	}


	/**
	 * 明码传输，带加载框
	 * @param context
	 * @param jsonMsgIn
	 * @param url
	 * @param cls
	 * @param cssHttpListener
	 */
	private static void sendToServerWithProcessPlain(Context context, JsonMsgIn jsonMsgIn, String url, final Class cls,
											  final HttpOutListener cssHttpListener) {
		// Plain-mode counterpart of the DES encode; the token was already set by sendToServerPlain
		// before this runs.
		jsonMsgIn.obj = JsonUtil.ObjToJsonWithDESPlain(jsonMsgIn.obj);

		String jsonStr = JsonUtil.createJsonString(jsonMsgIn);
		RequestParams params = new RequestParams("jsonstr", jsonStr);
		final MobileLoadingUtil.LoadingHandler loadingHandler = MobileLoadingUtil
				.showLoadingDialog(context, "正在加载...", null);
		post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (content == null || content.length() == 0) {
					Log.i("url", "结果为空，请求地址是这个" + url);
				}
				if (loadingHandler != null) {
					loadingHandler.sendMsg("success");
				}
				if (cssHttpListener != null) {
					JsonMsgOut jsonMsgOut = null;

					// The plain decoder is always used here, matching the plain encoder used for
					// the request.
					jsonMsgOut = JsonUtil.desJsonToJsonMsgOutPlain(content);

					if (jsonMsgOut != null && jsonMsgOut.obj != null
							&& jsonMsgOut.obj.toString().length() > 0) {
						String jsonString = JsonUtil.createJsonString(jsonMsgOut.obj);
						if (cls == null) {
							jsonMsgOut.obj = JsonUtil.getMapObj(jsonString);
						} else {
							jsonMsgOut.obj = parseObjectByJson(jsonString, cls);
						}
					}

					if (jsonMsgOut != null) {
						if (jsonMsgOut.resultCode == -1) {
							String errorinfo = HttpUtil
									.getHttpErrorInfo(jsonMsgOut);
							if (errorinfo != null && errorinfo.length() > 0) {
								cssHttpListener.onError(null, errorinfo);
							} else {
								cssHttpListener.onError(null, "请求服务器发生错误");
							}
						} else {
							cssHttpListener.onOver(jsonMsgOut);
						}
					} else {
						// An empty or unreadable answer is an error too, so the caller always hears.
						cssHttpListener.onError(null, "请求服务器发生错误");
					}
				}
			}

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (loadingHandler != null) {
					loadingHandler.sendMsg("failure");
				}
				if (cssHttpListener != null) {
					if (content == null) {
						getErrorMessage(error);
					}
					cssHttpListener.onError(error, "请检查网络");
				}
			}
		});
	}

	/**
	 * Same flow as sendToServerWithProcess with no dialog, so it can run without a visible screen.
	 */
	private static void sendToServerNoProcess(Context context,
			boolean encryption, JsonMsgIn jsonMsgIn, String url,final Class cls,
			final HttpOutListener cssHttpListener) {
		if (encryption) {
			jsonMsgIn.obj = JsonUtil.ObjToJsonWithDES(jsonMsgIn.obj);
		}

		if(jsonMsgIn.token==null||jsonMsgIn.token.length()==0){
			jsonMsgIn.token = Global.token;
		}

		String jsonStr = JsonUtil.createJsonString(jsonMsgIn);
		RequestParams params = new RequestParams("jsonstr", jsonStr);

		post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (content == null || content.length() == 0) {
					Log.i("url", "结果为空，请求地址是这个" + url);
				}
				if (cssHttpListener != null) {
					JsonMsgOut jsonMsgOut = null;
					if (encryption) {
						jsonMsgOut = JsonUtil.desJsonToJsonMsgOut(content);
					} else {
						jsonMsgOut = JsonUtil.jsonToJsonMsgOut(content);
					}

					if (jsonMsgOut != null && jsonMsgOut.obj != null
							&& jsonMsgOut.obj.toString().length() > 0) {
						String jsonString = JsonUtil
								.createJsonString(jsonMsgOut.obj);
						if (cls == null) {
							jsonMsgOut.obj = JsonUtil.getMapObj(jsonString);
						} else {
							jsonMsgOut.obj = parseObjectByJson(jsonString, cls);
						}

					}
			
					if (jsonMsgOut != null) {
						if (jsonMsgOut.resultCode == -1) {
							String errorinfo = HttpUtil
									.getHttpErrorInfo(jsonMsgOut);
							if (errorinfo != null && errorinfo.length() > 0) {
								cssHttpListener.onError(null, errorinfo);
							} else {
								cssHttpListener.onError(null, "请求服务器发生错误");
							}
						} else {
							cssHttpListener.onOver(jsonMsgOut);
						}
					} else {
						// An empty or unreadable answer is an error too, so the caller always hears.
						cssHttpListener.onError(null, "请求服务器发生错误");
					}
				}
			} 

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (cssHttpListener != null) {
					if (content == null) {
						getErrorMessage(error);
					}
					cssHttpListener.onError(error, "请检查网络");
				}
			}
		});
	}


	/**
	 * 明码传输，不带加载框
	 * @param context
	 * @param jsonMsgIn
	 * @param url
	 * @param cls
	 * @param cssHttpListener
	 */
	private static void sendToServerNoProcessPlain(Context context, JsonMsgIn jsonMsgIn, String url,final Class cls,
											 final HttpOutListener cssHttpListener) {
		// No encryption flag on this path: the plain encoder and decoder are always paired.
		jsonMsgIn.obj = JsonUtil.ObjToJsonWithDESPlain(jsonMsgIn.obj);

		String jsonStr = JsonUtil.createJsonString(jsonMsgIn);
		RequestParams params = new RequestParams("jsonstr", jsonStr);

		post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (content == null || content.length() == 0) {
					Log.i("url", "结果为空，请求地址是这个" + url);
				}
				if (cssHttpListener != null) {
					JsonMsgOut jsonMsgOut = null;

					jsonMsgOut = JsonUtil.desJsonToJsonMsgOutPlain(content);
					if (jsonMsgOut != null && jsonMsgOut.obj != null
							&& jsonMsgOut.obj.toString().length() > 0) {
						String jsonString = JsonUtil
								.createJsonString(jsonMsgOut.obj);
						if (cls == null) {
							jsonMsgOut.obj = JsonUtil.getMapObj(jsonString);
						} else {
							jsonMsgOut.obj = parseObjectByJson(jsonString, cls);
						}

					}
					
					if (jsonMsgOut != null) {
						if (jsonMsgOut.resultCode == -1) {
							String errorinfo = HttpUtil
									.getHttpErrorInfo(jsonMsgOut);
							if (errorinfo != null && errorinfo.length() > 0) {
								cssHttpListener.onError(null, errorinfo);
							} else {
								cssHttpListener.onError(null, "请求服务器发生错误");
							}
						} else {
							cssHttpListener.onOver(jsonMsgOut);
						}
					} else {
						// An empty or unreadable answer is an error too, so the caller always hears.
						cssHttpListener.onError(null, "请求服务器发生错误");
					}
				}
			}

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (cssHttpListener != null) {
					if (content == null) {
						getErrorMessage(error);
					}
					cssHttpListener.onError(error, "请检查网络");
				}
			}
		});
	}



	/**
	 * Walks the cause chain until it finds text. Example: a wrapper with no message whose cause
	 * says "timeout" returns "timeout"; a null error returns "".
	 */
	public static String getErrorMessage(Throwable error) {
		String errorStr = "";
		if (error != null) {
			errorStr = error.getMessage();
			if (errorStr == null) {
				// Throwable's default getLocalizedMessage returns getMessage, so this usually
				// helps only for subclasses that override it before falling through to the cause.
				errorStr = error.getLocalizedMessage();
				errorStr = errorStr != null ? errorStr
						: getErrorMessage(error.getCause());
			}
		}
		return errorStr;
	}

	/**
	 * Entry point for JsonMsgIn calls: hasProcess picks the dialog variant and encryption picks
	 * DES or plain JSON for both request and reply.
	 */
	public static void sendToServer(Context context, JsonMsgIn jsonMsgIn,
			String url, boolean hasProcess, boolean encryption, final Class cls,
			final HttpOutListener cssHttpListener) {
		synchronized (locks) {
			if (hasProcess) {
				sendToServerWithProcess(context, encryption, jsonMsgIn, url, cls,
						cssHttpListener);
			} else {
				sendToServerNoProcess(context, encryption, jsonMsgIn, url, cls,
						cssHttpListener);
			}
		}
	}

	/**
	 * 明码传输接口
	 * @param context
	 * @param jsonMsgIn
	 * @param url
	 * @param hasProcess
	 * @param cls
	 * @param cssHttpListener
	 */
	public static void sendToServerPlain(Context context, JsonMsgIn jsonMsgIn,
								 String url, boolean hasProcess, final Class cls,
								 final HttpOutListener cssHttpListener) {
		synchronized (locks) {
			if(jsonMsgIn!=null){
				// Unlike the other paths, the token is always overwritten with Global.token here,
				// even if the caller set one.
				jsonMsgIn.token = Global.token;
			}
			if (hasProcess) {
				sendToServerWithProcessPlain(context, jsonMsgIn, url, cls,
						cssHttpListener);
			} else {
				sendToServerNoProcessPlain(context, jsonMsgIn, url, cls, cssHttpListener);
			}
		}
	}

	/**
	 * Login-style call: the LoginBeanIn is serialised whole into jsonstr with no token and no
	 * payload encoding, while the reply is always DES-decoded.
	 */
	public static void sendToServerHttps(Context context, LoginBeanIn loginBeanIn,
			String url, boolean hasProcess,
			final HttpOutListener cssHttpListener) {
		synchronized (locks) {
			if (hasProcess) {
				sendToServerWithProcessHttps(context, loginBeanIn, url,
						cssHttpListener);
			} else {
				sendToServerNoProcessHttps(context, loginBeanIn, url,
						cssHttpListener);
			}
		}
	}

	public static void sendToServerWithProcessHttps(Context context,
			LoginBeanIn loginBeanIn, String url,
			final HttpOutListener cssHttpListener) {


		String jsonStr = JsonUtil.createJsonString(loginBeanIn);
		RequestParams params = new RequestParams("jsonstr", jsonStr);
		final MobileLoadingUtil.LoadingHandler loadingHandler = MobileLoadingUtil
				.showLoadingDialog(context, "正在加载...", null);
		post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (loadingHandler != null) {
					loadingHandler.sendMsg("success");
				}
				if (cssHttpListener != null) {
					JsonMsgOut jsonMsgOut = JsonUtil
							.desJsonToJsonMsgOut(content);
					if (jsonMsgOut != null && jsonMsgOut.obj != null
							&& jsonMsgOut.obj.toString().length() > 0) {
						String jsonString = JsonUtil
								.createJsonString(jsonMsgOut.obj);
						// cls is fixed to LoginBeanOut here, so obj becomes a LoginBeanOut, or a
						// list of them if the reply's obj is an array.
						jsonMsgOut.obj = parseObjectByJson(jsonString,
								LoginBeanOut.class);
					}

					if (jsonMsgOut != null) {
						if (jsonMsgOut.resultCode == -1) {
							String errorinfo = HttpUtil
									.getHttpErrorInfo(jsonMsgOut);
							if (errorinfo != null && errorinfo.length() > 0) {
								cssHttpListener.onError(null, errorinfo);
							} else {
								cssHttpListener.onError(null, "请求服务器发生错误");
							}
						} else {
							cssHttpListener.onOver(jsonMsgOut);
						}
					} else {
						// An empty or unreadable answer is an error too, so the caller always hears.
						cssHttpListener.onError(null, "请求服务器发生错误");
					}
				}
			}

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (loadingHandler != null) {
					loadingHandler.sendMsg("failure");
				}
				if (cssHttpListener != null) {
					if (content == null) {
						getErrorMessage(error);
					}
					cssHttpListener.onError(error, "请检查网络");
				}
			}
		});
	}

	/**
	 * Dialog-free twin of sendToServerWithProcessHttps with the same decode and error rules.
	 */
	public static void sendToServerNoProcessHttps(Context context,
			LoginBeanIn loginBeanIn, String url,
			final HttpOutListener cssHttpListener) {
		String jsonStr = JsonUtil.createJsonString(loginBeanIn);
		RequestParams params = new RequestParams("jsonstr", jsonStr);
		post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				if (cssHttpListener != null) {

					JsonMsgOut jsonMsgOut = JsonUtil
							.desJsonToJsonMsgOut(content);
					if (jsonMsgOut != null && jsonMsgOut.obj != null
							&& jsonMsgOut.obj.toString().length() > 0) {
						String jsonString = JsonUtil
								.createJsonString(jsonMsgOut.obj);
						jsonMsgOut.obj = parseObjectByJson(jsonString,
								LoginBeanOut.class);

					}

					if (jsonMsgOut != null) {
						if (jsonMsgOut.resultCode == -1) {
							String errorinfo = HttpUtil
									.getHttpErrorInfo(jsonMsgOut);
							if (errorinfo != null && errorinfo.length() > 0) {
								cssHttpListener.onError(null, errorinfo);
							} else {
								cssHttpListener.onError(null, "请求服务器发生错误");
							}
						} else {
							cssHttpListener.onOver(jsonMsgOut);
						}
					} else {
						// An empty or unreadable answer is an error too, so the caller always hears.
						cssHttpListener.onError(null, "请求服务器发生错误");
					}
				}
			}

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (cssHttpListener != null) {
					if (content == null) {
						getErrorMessage(error);
					}
					cssHttpListener.onError(error, "请检查网络");
				}
			}
		});
	}

	/**
	 * Posts the file as a part named "file" with no JSON envelope or token.
	 */
	public static void uploadFile(final Context context, String filepath,
			String url, final HttpOutListener cssHttpListener)
			throws FileNotFoundException {
		RequestParams params = new RequestParams();
		params.put("file", new File(filepath));
		final MobileLoadingUtil.LoadingHandler loadingHandler = MobileLoadingUtil
				.showLoadingDialog(context, "上传中...", null);
		post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (loadingHandler != null) {
					loadingHandler.sendMsg("success");
				}
				if (cssHttpListener != null) {
					// Only a body of exactly "success" counts; then an empty JsonMsgOut is passed
					// on. Any other body calls onOver with null, so listeners must treat null as a
					// failed upload.
					if (content != null && "success".equals(content)) {
						JsonMsgOut jsonMsgOut = new JsonMsgOut();						
						cssHttpListener.onOver(jsonMsgOut);
					} else {
						cssHttpListener.onOver(null);
					}
				}
			}

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (loadingHandler != null) {
					loadingHandler.sendMsg("failure");
				}
				if (cssHttpListener != null) {
					if (content == null) {
						getErrorMessage(error);
					}
					cssHttpListener.onError(error, "请检查您的网络");
				}
			}
		});
	}

	/**
	 * Sends the file with a token-bearing JSON envelope whose obj is the DES-encrypted JSON of
	 * {"file": filepath}, using Global.deskey.
	 */
	public static void uploadFileWithUser(final Context context, String filepath,
									String url, final HttpOutListener cssHttpListener)
			throws FileNotFoundException {
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		if (filepath != null) {
			Map<String,String> map = new HashMap<String,String>();
			map.put("file",filepath);
			String jsonStrtemp = JsonUtil.createJsonString(map);
			jsonStrtemp = DESUtil.encryptDES(jsonStrtemp, Global.deskey);
			jsonMsgIn.obj = jsonStrtemp;
		}
		String jsonStr = JsonUtil.createJsonString(jsonMsgIn);
		RequestParams params = new RequestParams("jsonstr", jsonStr);
		// The same "file" name is used for the multipart part as for the key inside the encrypted
		// map.
		if (filepath != null) {
			params.put("file", new File(filepath));
		}

		System.out.println("trace+++++++++++++++++++++++++++++++++++url=" + url);
		
		final MobileLoadingUtil.LoadingHandler loadingHandler = MobileLoadingUtil
				.showLoadingDialog(context, "上传中...", null);
		post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				System.out.println("trace++++++++++++++++++++++++++++++OnSuccess");
				super.onSuccess(content);
				// Here the whole reply body is DES-decrypted before parsing, unlike uploadFile,
				// which compares the raw body.
				String s = DESUtil.decryptDES(content,Global.deskey);
				if (loadingHandler != null) {
					loadingHandler.sendMsg("success");
				}
				if (cssHttpListener != null) {
					if (s != null && !"".equals(s)){
						JsonMsgOut jsonMsgOut = JsonUtil.getObject(s, JsonMsgOut.class);
						if(jsonMsgOut != null){
							// Uses the same -1 rule as the JSON helpers: server messages first,
							// then the generic text.
							if (jsonMsgOut.resultCode == -1) {
								String errorinfo = HttpUtil.getHttpErrorInfo(jsonMsgOut);
								if (errorinfo != null && errorinfo.length() > 0) {
									cssHttpListener.onError(null, errorinfo);
								} else {
									cssHttpListener.onError(null, "请求服务器发生错误");
								}
							}else{
								cssHttpListener.onOver(jsonMsgOut);
							}
						}
					}
				}
			}

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (loadingHandler != null) {
					loadingHandler.sendMsg("failure");
				}
				if (cssHttpListener != null) {
					if (content == null) {
						getErrorMessage(error);
					}
					cssHttpListener.onError(error, "请检查您的网络");
				}
			}
		});
	}
	/**
	 * 获取错误信息
	 * 
	 * @param jsonMsgOut
	 * @return
	 */
	public static String getHttpErrors(JsonMsgOut jsonMsgOut) {
		// Debug-style variant that lists codes and messages. Example: one error with code 5 and
		// message "x" gives "errorCode:5\nerrorMsg:x\n". Unlike getHttpErrorInfo, it does not
		// accept a null jsonMsgOut.
		if (jsonMsgOut.errorInfos != null) {
			StringBuffer sb = new StringBuffer();
			for (JsonMsgOut.ErrorInfo errorInfo : jsonMsgOut.errorInfos) {
				sb.append("errorCode:" + errorInfo.errorCode + "\n");
				sb.append("errorMsg:" + errorInfo.errorMsg + "\n");
			}

			return sb.toString();
		} else {
			return "";
		}
	}

	/**
	 * 返回错误信息
	 * 
	 * @param jsonMsgOut
	 * @return
	 */
	public static String getHttpErrorInfo(JsonMsgOut jsonMsgOut) {
		// Returns only the messages, one per line, or "" when there is nothing to report; callers
		// treat "" as "use the generic message".
		if (jsonMsgOut != null && jsonMsgOut.errorInfos != null) {
			StringBuffer sb = new StringBuffer();
			for (JsonMsgOut.ErrorInfo errorInfo : jsonMsgOut.errorInfos) {
				sb.append(errorInfo.errorMsg + "\n");
			}
			return sb.toString();
		} else {
			return "";
		}
	}

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// Any address not starting with a scheme is treated as a path under Global.serverurl.
		// Example: "user/list" becomes Global.serverurl + "user/list".
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = Global.serverurl + url;

		// https 地址使用系统默认的 SSL 套接字工厂
		if(url.substring(0,5).equals("https")){
			 try{
				 	SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();

	                URL urltemp = new URL(url);
				    client.setSSLSocketFactory(sslFactory, urltemp.getPort());
			 }catch (Exception ex){
				 ex.printStackTrace();
			 }
		}

		client.addHeader("Accept-Encoding", "gzip"); // 接受 gzip 压缩的响应
		// Set on every call because the client is shared and another path may have changed it.
		client.setTimeout(TIMEOUT_MILLISECONDS);
		client.get(url, params, responseHandler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// Same address, SSL and header preparation as get; the two must stay in step so GET and
		// POST reach the same server settings.
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = Global.serverurl + url;

		// https 地址使用系统默认的 SSL 套接字工厂
		if(url.substring(0,5).equals("https")){
     	 	try{
     	 		SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();

                URL urltemp = new URL(url);
			    client.setSSLSocketFactory(sslFactory, urltemp.getPort());
     	 	}catch (Exception ex){
     	 		ex.printStackTrace();
     	 	}
        }

		client.addHeader("Accept-Encoding", "gzip"); // 接受 gzip 压缩的响应
		client.setTimeout(TIMEOUT_MILLISECONDS);
		client.post(url, params, responseHandler);
	}

	/**
	 * Callback for DownloadSourceFile; both methods echo the id and localPath given to the
	 * request.
	 */
	public interface HttpSourceFileListener{
		void onOver(String id, String localPath);

		void onError(Throwable error,String id, String localPath);
	}

    /**
     * Callback for byte downloads; on failure, any bytes that arrived are passed along with the
     * error.
     */
    public interface HttpFileListener {
		void onOver(byte[] imageData);

		void onError(Throwable error, byte[] imageData);
    }

	/**
	 * Callback for the JSON helpers. In onError, a null error means the server answered with a
	 * failure or an unreadable reply, and a non-null error means the request itself failed. onOver
	 * may receive null from uploadFile.
	 */
	public interface HttpOutListener {
		void onOver(JsonMsgOut jsonMsgOut);

		void onError(Throwable error, String message);
	}

	/**
	 * Callback for the normal GET and POST helpers, which hand over the raw body text.
	 */
	public interface HttpNormalRequestListener {
		void onOver(String content);

		void onError(Throwable error);
	}

}
