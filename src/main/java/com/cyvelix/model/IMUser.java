package com.cyvelix.model;

public class IMUser {

	private final int id;

	public IMUser(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
