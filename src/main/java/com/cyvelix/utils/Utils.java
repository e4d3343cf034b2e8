package com.cyvelix.utils;

import android.util.Patterns;

public class Utils {

	public static boolean isEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static boolean isPhoneNumber(String phone) {
		return Patterns.PHONE.matcher(phone).matches();
	}
}
