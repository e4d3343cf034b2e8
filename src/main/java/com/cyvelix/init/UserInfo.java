package com.cyvelix.init;

public class UserInfo {

	private final String email;
	private final String phone;
	private final String appid;
	private final String helpAddress;

	public UserInfo(String email, String phone, String appid, String helpAddress) {
		this.email = email;
		this.phone = phone;
		this.appid = appid;
		this.helpAddress = helpAddress;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getAppid() {
		return appid;
	}

	public String getHelpAddress() {
		return helpAddress;
	}
}
