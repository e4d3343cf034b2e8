package com.cyvelix.api;

import com.cyvelix.model.TicketField;

import java.util.List;

public interface FieldCallBack {

	void success(List<TicketField> list);

	void failure(String result);
}
