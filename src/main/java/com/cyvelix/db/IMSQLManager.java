package com.cyvelix.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class IMSQLManager {

	private static final String DB_NAME = "cyvelix_im.db";

	public static int getLastMessageId(Context context) {
		SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS im_message (message_id INTEGER PRIMARY KEY)");
			return (int) DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(message_id), 0) FROM im_message", null);
		} finally {
			db.close();
		}
	}
}
