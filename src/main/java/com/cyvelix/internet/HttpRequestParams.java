package com.cyvelix.internet;

import android.content.Context;

import com.cyvelix.init.UserInfo;
import com.cyvelix.utils.SDKPreference;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HttpRequestParams {

	/**
	 * appid=..&email=..&phone=..&token=..，前面不带?或&
	 */
	public static String getCommunalParams(Context context) {
		UserInfo userInfo = SDKPreference.getUserInfo(context);
		return "appid=" + encode(userInfo.getAppid()) + "&email=" + encode(userInfo.getEmail()) + "&phone="
				+ encode(userInfo.getPhone()) + "&token=" + encode(SDKPreference.getPushToken(context));
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
