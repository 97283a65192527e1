/*
 * Runs GET and POST requests on a cached thread pool and reports each outcome through
 * AsyncHttpResponseHandler. The headers, timeout and SSL factory set on the client are captured
 * when a request is sent: sendRequest copies them into the request and into a fresh
 * HttpClientBuilder. The worker thread then builds a client, executes the request, hands the
 * response over and closes both response and client. Failures at any stage, including building the
 * entity in post, end in sendFailureMessage.
 */
package com.rc.mobile.http;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.SocketConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.protocol.HttpContext;

/**
 * 异步 HTTP 客户端：请求交给线程池在工作线程里执行（Apache HttpClient），
 * 结果由 AsyncHttpResponseHandler 交回主线程。gzip 响应由 HttpClient 自动解开。
 * https 连接用 setSSLSocketFactory 给的工厂建立，不用 HttpClient 4.5 自带的
 * SSLConnectionSocketFactory（运行库里旧版的 org.apache.http.conn.ssl 类与之不合）。
 */
public class AsyncHttpClient {

	/**
	 * A cached pool reuses idle threads and creates new ones as needed, so a request never waits
	 * behind another.
	 */
	private ExecutorService threadPool = Executors.newCachedThreadPool();
	private Map<String, String> clientHeaderMap = new LinkedHashMap<String, String>();
	/**
	 * Milliseconds: 10 * 1000 is ten seconds, applied to the connect, the socket read and the
	 * connection request.
	 */
	private int timeout = 10 * 1000;
	private SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();

	public AsyncHttpClient() {
	}

	public void addHeader(String header, String value) {
		clientHeaderMap.put(header, value);
	}

	/**
	 * 连接和读取的超时（毫秒）
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * https 连接使用的 SSL 套接字工厂（默认为系统的）。端口由请求地址自带，这里不另行登记。
	 */
	public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory, int port) {
		this.sslSocketFactory = sslSocketFactory;
	}

	public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		if (params != null) {
			url = url + (url.indexOf("?") == -1 ? "?" : "&") + params.getParamString();
		}
		sendRequest(new HttpGet(url), responseHandler);
	}

	public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		HttpPost request = new HttpPost(url);
		if (params != null) {
			try {
				request.setEntity(params.getEntity());
			} catch (IOException e) {
				// An entity failure is reported on the calling thread, and no request is sent.
				responseHandler.sendFailureMessage(e, (byte[]) null);
				return;
			}
		}
		sendRequest(request, responseHandler);
	}

	private void sendRequest(final HttpUriRequest request, final AsyncHttpResponseHandler responseHandler) {
		// Headers are copied at this point, so later addHeader calls affect only later requests.
		for (Map.Entry<String, String> entry : clientHeaderMap.entrySet()) {
			request.setHeader(entry.getKey(), entry.getValue());
		}
		RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout)
				.setSocketTimeout(timeout).setConnectionRequestTimeout(timeout).build();
		final HttpClientBuilder builder = HttpClientBuilder.create().setDefaultRequestConfig(config)
				.setDefaultSocketConfig(SocketConfig.custom().setSoTimeout(timeout).build())
				.setSSLSocketFactory(new SSLSocketFactoryAdapter(sslSocketFactory));

		threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// Each request builds its own client and closes it in finally, so no connections
				// are shared between requests.
				CloseableHttpClient httpClient = builder.build();
				try {
					CloseableHttpResponse response = httpClient.execute(request);
					try {
						// The response is closed only after the handler returns, so the handler
						// must read the body inside sendResponseMessage.
						responseHandler.sendResponseMessage(response);
					} finally {
						response.close();
					}
				} catch (IOException e) {
					responseHandler.sendFailureMessage(e, (byte[]) null);
				} catch (LinkageError e) {
					// 运行库自带的旧版 org.apache.http 类（如 ConnectTimeoutException）与 HttpClient 4.5 不合时，也作为失败交回
					responseHandler.sendFailureMessage(e, (byte[]) null);
				} finally {
					try {
						httpClient.close();
					} catch (IOException e) {
					}
				}
			}
		});
	}

	/**
	 * 让 setSSLSocketFactory 给的工厂为 HttpClient 4.5 建 https 连接：先连上 TCP，再用工厂包上 SSL
	 */
	private static class SSLSocketFactoryAdapter implements LayeredConnectionSocketFactory {
		private SSLSocketFactory factory;

		SSLSocketFactoryAdapter(SSLSocketFactory factory) {
			this.factory = factory;
		}

		@Override
		public Socket createSocket(HttpContext context) throws IOException {
			// Returns an unconnected plain socket; connectSocket makes the TCP connection before
			// SSL is layered on.
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket sock, HttpHost host,
				InetSocketAddress remoteAddress, InetSocketAddress localAddress, HttpContext context)
				throws IOException {
			if (localAddress != null) {
				sock.bind(localAddress);
			}
			sock.connect(remoteAddress, connectTimeout);
			// The host name, not the resolved address, is passed on, so the SSL layer works with
			// the name the request used.
			return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
				throws IOException {
			// The final true makes closing the SSL socket also close the TCP socket under it.
			return factory.createSocket(socket, target, port, true);
		}
	}
}
