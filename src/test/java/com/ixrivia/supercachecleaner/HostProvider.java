/*
 * A content provider for tests that holds a row count; query returns that many empty rows in the
 * asked-for columns, and delete clears every row at once. Tests register it under an authority,
 * then read rows to see whether the app deleted from it.
 */
package com.ixrivia.supercachecleaner;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** Plays a host's provider (the browser's bookmarks, the call log) holding one row. */
public class HostProvider extends ContentProvider {
	/**
	 * Starts at one and is read directly by tests.
	 */
	int rows = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (int i = 0; i < rows; i++) {
			cursor.newRow();
		}
		return cursor;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		// Selection and args are ignored, so the first delete reports 1 and any later one reports
		// 0.
		int deleted = rows;
		rows = 0;
		return deleted;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
