package com.cyvelix.api;

import java.io.File;

public interface DataLoadListener {

	void loadSuccess(File file);

	void loadFailure(String message);
}
