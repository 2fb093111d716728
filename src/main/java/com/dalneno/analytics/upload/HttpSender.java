/*
 * Posts a byte body to one URL with HttpURLConnection and keeps the body of a 2xx reply. The
 * connection goes through the default HTTP proxy when ProxyDetector reports one for Config.context
 * and a default host and port exist. send ties this to an UploadRequest: it posts the request's
 * body and gives the buffered reply to the request's handleResponse. The response field keeps its
 * previous value when a later post gets no 2xx reply.
 */
package com.dalneno.analytics.upload;

import android.util.Log;

import com.dalneno.common.clean.util.Logger;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class HttpSender {

	private byte[] response;

	private String url;

	public HttpSender(String url) {
		this.url = url;
	}

	public static boolean send(UploadRequest request) {

		// A request whose body is null counts as success without any network call.
		boolean ret = true;
		HttpSender http = new HttpSender(request.getUrl());
		byte[] body = request.getBody();
		if (body != null) {
			int result = http.post(body);
			// Any status outside 200–299, including -1 from a failed post, logs the action and
			// status and returns false.
			if (result >= 200 && result < 300) {
				ret = request.handleResponse(http.response);
			} else {
				Log.d("9Analytics", String.format("Action %d, Http Status %d",
						request.getAction(), result));
				ret = false;
			}
		}

		return ret;
	}

	public int post(byte[] postData) {
		HttpURLConnection conn = null;
		int respCode = -1;
		try {
			URL url = new URL(this.url);
			if (ProxyDetector.isProxyEnabled(Config.context)) {
				String proxyHost = android.net.Proxy.getDefaultHost();
				int proxyPort = android.net.Proxy.getDefaultPort();
				// Proxy use is reported but there is no default host or port, so the connection
				// goes direct.
				if (proxyHost == null || proxyPort == -1) {
					conn = (HttpURLConnection) url.openConnection();
				} else {
					java.net.Proxy p = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(
							proxyHost, proxyPort)); // 设置代理
					conn = (HttpURLConnection) url.openConnection(p); // 使用代理发起请求
				}
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(25 * 1000);
			conn.setReadTimeout(15 * 1000);
			conn.setAllowUserInteraction(false);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-Length",
					Integer.toString(postData.length));
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			DataOutputStream out = new DataOutputStream(
					conn.getOutputStream());
			out.write(postData);
			out.flush();
			out.close();
			respCode = conn.getResponseCode();
			// Buffer the response body
			if (respCode >= 200 && respCode < 300) {
				InputStream in = conn.getInputStream();
				int contentLength = conn.getContentLength();
				// An unknown Content-Length (-1) falls back to an initial capacity of 1024 bytes;
				// the buffer grows as more bytes arrive.
				if (contentLength < 0) {
					contentLength = 1024;
				}
				ByteArrayBuffer buffer = new ByteArrayBuffer(contentLength);
				byte[] tmp = new byte[256];
				int l;
				while ((l = in.read(tmp)) != -1) {
					buffer.append(tmp, 0, l);
				}
				in.close();
				response = buffer.toByteArray();
				Logger.info("9Analytics",
						String.format("Receive bytes:%d", response.length));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception while reading the body also turns an already received 2xx code into -1,
			// so send reports failure.
			respCode = -1;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return respCode;
	}

}
