package com.cyvelix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvelix.init.UserInfo;
import com.cyvelix.model.IMUser;

public class SDKPreference {

	private static final String NAME = "cyvelix_sdk";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void saveUserInfo(UserInfo userInfo, Context context) {
		getPreferences(context).edit().putString("email", userInfo.getEmail()).putString("phone", userInfo.getPhone())
				.putString("appid", userInfo.getAppid()).putString("help_address", userInfo.getHelpAddress()).apply();
	}

	public static UserInfo getUserInfo(Context context) {
		SharedPreferences sp = getPreferences(context);
		return new UserInfo(sp.getString("email", ""), sp.getString("phone", ""), sp.getString("appid", ""),
				sp.getString("help_address", ""));
	}

	public static void updateUserInfoPhone(String phone, Context context) {
		getPreferences(context).edit().putString("phone", phone).apply();
	}

	public static void setLoginSuccess(boolean success, Context context) {
		getPreferences(context).edit().putBoolean("login_success", success).apply();
	}

	public static void saveFailureInfo(String message, Context context) {
		getPreferences(context).edit().putString("failure_info", message).apply();
	}

	/**
	 * 宿主应用在调用NetCloud.savePushToken之前保存本机的推送token
	 */
	public static void savePushToken(String token, Context context) {
		getPreferences(context).edit().putString("push_token", token).apply();
	}

	public static String getPushToken(Context context) {
		return getPreferences(context).getString("push_token", "");
	}

	public static void saveIMUserInfo(IMUser imUser, Context context) {
		getPreferences(context).edit().putInt("im_user_id", imUser.getId()).apply();
	}

	public static IMUser getIMUserInfo(Context context) {
		SharedPreferences sp = getPreferences(context);
		return sp.contains("im_user_id") ? new IMUser(sp.getInt("im_user_id", 0)) : null;
	}
}
