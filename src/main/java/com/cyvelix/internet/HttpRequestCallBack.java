package com.cyvelix.internet;

public interface HttpRequestCallBack {

	void onSuccess(String result);

	void onFailure(String result);
}
