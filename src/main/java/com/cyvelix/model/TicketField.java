package com.cyvelix.model;

public class TicketField {

	private final int id;
	private final String title;
	private final String type;

	public TicketField(int id, String title, String type) {
		this.id = id;
		this.title = title;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}
}
