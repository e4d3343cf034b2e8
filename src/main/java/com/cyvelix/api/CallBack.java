package com.cyvelix.api;

public interface CallBack {

	void onSuccess(String result);

	void onFailure(String result);
}
