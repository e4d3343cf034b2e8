/*
 * Validates setup input, stores user settings through SDKPreference and forwards requests to the
 * HttpRequest singleton. Each HttpRequestCallBack result is translated into the caller's CallBack
 * or FieldCallBack. initUserInfo must run first: it saves the UserInfo whose help address every
 * NewSDKInterface URL is built from, and on success it sets the login flag. Every method tolerates
 * a null callback by not reporting. Local validation failures are delivered as a JSON string with
 * an error key rather than thrown.
 */
package com.cyvelix.internet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.cyvelix.api.CallBack;
import com.cyvelix.api.DataLoadListener;
import com.cyvelix.api.FieldCallBack;
import com.cyvelix.db.IMSQLManager;
import com.cyvelix.init.UserInfo;
import com.cyvelix.model.IMUser;
import com.cyvelix.model.TicketField;
import com.cyvelix.model.service.EntityBuilder;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.utils.SDKPreference;
import com.cyvelix.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetCloud {

	public static void sendGetFileRequest(final Context context, String url, String name,
			DataLoadListener listener) {
		// Returns at once, and url and name become the task's two execute arguments in that order,
		// so the task must read them in the same order.
		FileAsyncTask task = new FileAsyncTask(context, listener);
		task.execute(url, name);
	}

	public static void initUserInfo(final Context context, final CallBack callBack, String email, String phone,
			String appid, String helpAddress) {
		// Checks run in a fixed order and stop at the first failure, each reporting one JSON
		// object with an error key. Email and phone are optional and are validated only when
		// non-empty, while appid and helpAddress are required. If building that JSON throws, the
		// stack trace is printed and the callback is not called.
		if (!TextUtils.isEmpty(email) && !Utils.isEmail(email)) {
			if (callBack != null) {
				try {
					JSONObject json = new JSONObject();
					json.put("error", "邮箱格式不正确");
					callBack.onFailure(json.toString());
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
			return;
		}

		if (!TextUtils.isEmpty(phone) && !Utils.isPhoneNumber(phone)) {
			if (callBack != null) {
				try {
					JSONObject json = new JSONObject();
					json.put("error", "手机格式不正确");
					callBack.onFailure(json.toString());
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
			return;
		}

		if (TextUtils.isEmpty(appid)) {
			if (callBack != null) {
				try {
					JSONObject json = new JSONObject();
					json.put("error", "Appid不能为空");
					callBack.onFailure(json.toString());
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
			return;
		}

		if (TextUtils.isEmpty(helpAddress)) {
			if (callBack != null) {
				try {
					JSONObject json = new JSONObject();
					json.put("error", "helpAddress不能为空");
					callBack.onFailure(json.toString());
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
			return;
		}

		if (!TextUtils.isEmpty(helpAddress) && helpAddress.startsWith("http")) {
			if (callBack != null) {
				try {
					JSONObject json = new JSONObject();
					json.put("error", "helpAddress格式错误，正确格式为xxxx.kf5.com，无需http");
					callBack.onFailure(json.toString());
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
			return;
		}

		// The info is saved before the request because the NewSDKInterface builders read the help
		// address from this stored UserInfo. It stays stored even when verification later fails.
		SDKPreference.saveUserInfo(new UserInfo(email, phone, appid, helpAddress), context);
		HttpRequest.getInstance(context).sendInitUserInfoRequest(context, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// An error value of 0 means success. A missing or non-integer error field
					// throws and is reported through onFailure with the raw response.
					int resultCode = json.getInt("error");

					if (resultCode == 0) {
						SDKPreference.setLoginSuccess(true, context);
						if (callBack != null) {
							// This runs before the phone returned by the server is stored below.
							callBack.onSuccess(result);
						}
						if(json.has("user")) {

							Object jo = json.get("user");
							if (jo instanceof JSONObject) {
								JSONObject user = (JSONObject) jo;
								if (user.has("phone")) {
									String phone = user.getString("phone");
									// An empty phone from the server is stored as an empty string.
									// A user value that is not a JSON object, or that has no phone
									// key, leaves the stored phone untouched.
									if (TextUtils.isEmpty(phone)) {
										SDKPreference.updateUserInfoPhone("",context);
									} else {
										SDKPreference.updateUserInfoPhone(phone,context);
									}
								}
							}
						}
					} else {
						// If message is absent, getString throws, so no failure text is saved, but
						// the caller is still told through the catch below.
						String message = json.getString("message");
						SDKPreference.saveFailureInfo(message,context);
						if (callBack != null) {

							callBack.onFailure(result);
						}
					}
				} catch (Exception e) {

					e.printStackTrace();
					if (callBack != null) {
						callBack.onFailure(result);
					}
				}

			}

			@Override
			public void onFailure(String result) {
				// A transport failure stores the raw result as the failure info and passes it on
				// unchanged.
				SDKPreference.saveFailureInfo(result,context);
				if (callBack != null) {
					callBack.onFailure(result);
				}
			}
		});

	}

	public static void getIMUnReadMessageCount(Context context, final CallBack callBack) {

		IMUser imUser = SDKPreference.getIMUserInfo(context);
		if (imUser != null) {
			int imUserId = imUser.getId();
			// An id of zero or below is answered with a synthesized success of count 0 and error
			// 0, and no request is sent. When no IMUser is stored at all, the callback is never
			// invoked.
			if (imUserId <= 0) {
				if (callBack != null) {
					try {
						JSONObject json = new JSONObject();
						json.put("count", 0);
						json.put("error", 0);
						callBack.onSuccess(json.toString());

					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
				return;
			}

			HttpRequest.getInstance(context).sendGetIMUnReadMessageCount(context, imUserId,
					IMSQLManager.getLastMessageId(context), new HttpRequestCallBack() {

						@Override
						public void onSuccess(String result) {
							if (callBack != null) {
								callBack.onSuccess(result);
							}
						}

						@Override
						public void onFailure(String result) {
							if (callBack != null) {
								callBack.onFailure(result);
							}
						}
					});
		}

	}

	@SuppressLint("NewApi")
	public static void deletePushToken(final Context context, final CallBack callBack) {
		HttpRequest.getInstance(context).sendDeletePushTokenRequest(context, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				if (callBack != null) {
					callBack.onSuccess(result);
				}

			}

			@Override
			public void onFailure(String result) {
				if (callBack != null) {
					callBack.onFailure(result);
				}
			}
		});
	}

	public static void savePushToken(Context context, final CallBack callBack) {
		HttpRequest.getInstance(context).sendSavePushTokenRequest(context, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				if (callBack != null) {
					callBack.onSuccess(result);

				}

			}

			@Override
			public void onFailure(String result) {
				if (callBack != null) {
					callBack.onFailure(result);

				}

			}
		});

	}

	public static void getCustomField(Context context, final FieldCallBack callBack) {

		HttpRequest.getInstance(context).sendGetCustomFieldRequest(context, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// safeArray reads the ticket_fields array and the builder turns it into
					// TicketField objects. Any parse error hands the raw response to failure, the
					// same string a transport failure passes.
					List<TicketField> list = KFSDKEntityBuilder
							.buildTicketFields(EntityBuilder.safeArray(json, "ticket_fields"));

					if (callBack != null) {
						callBack.success(list);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (callBack != null) {
						callBack.failure(result);
					}
				}

			}

			@Override
			public void onFailure(String result) {
				if (callBack != null) {
					callBack.failure(result);
				}

			}
		});

	}
}
