package com.cyvelix.internet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpRequest {

	private static HttpRequest instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private HttpRequest() {
	}

	public static synchronized HttpRequest getInstance(Context context) {
		if (instance == null) {
			instance = new HttpRequest();
		}
		return instance;
	}

	public void sendInitUserInfoRequest(Context context, HttpRequestCallBack callBack) {
		send(NewSDKInterface.getInitTicketUserApi(context), HttpRequestParams.getCommunalParams(context), callBack);
	}

	public void sendGetIMUnReadMessageCount(Context context, int visitorId, int messageId, HttpRequestCallBack callBack) {
		send(NewSDKInterface.getImMessageCount(context, visitorId, messageId)
				+ HttpRequestParams.getCommunalParams(context), null, callBack);
	}

	public void sendSavePushTokenRequest(Context context, HttpRequestCallBack callBack) {
		send(NewSDKInterface.saveToken(context), HttpRequestParams.getCommunalParams(context), callBack);
	}

	public void sendDeletePushTokenRequest(Context context, HttpRequestCallBack callBack) {
		send(NewSDKInterface.deleteToken(context), null, callBack);
	}

	public void sendGetCustomFieldRequest(Context context, HttpRequestCallBack callBack) {
		send(NewSDKInterface.getCustomerField(context), null, callBack);
	}

	/**
	 * 在子线程中请求，body为null时为GET，否则以表单POST；结果回到主线程
	 */
	private void send(final String url, final String body, final HttpRequestCallBack callBack) {
		new Thread(() -> {
			boolean success = false;
			String result;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				if (body != null) {
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					try (OutputStream out = connection.getOutputStream()) {
						out.write(body.getBytes(StandardCharsets.UTF_8));
					}
				}
				success = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
				InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
				result = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} catch (IOException e) {
				result = e.getMessage();
			}
			final boolean ok = success;
			final String answer = result;
			handler.post(() -> {
				if (ok) {
					callBack.onSuccess(answer);
				} else {
					callBack.onFailure(answer);
				}
			});
		}).start();
	}
}
