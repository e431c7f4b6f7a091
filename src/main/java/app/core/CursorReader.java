/*
 * Reads typed values from the current row of a Cursor; each implementation decides which columns
 * each method reads.
 */
package app.core;

import android.database.Cursor;

public interface CursorReader {
	long readLong(Cursor cursor);

	String readString(Cursor cursor);

	long readSecondLong(Cursor cursor);

	int readInt(Cursor cursor);

	int readSecondInt(Cursor cursor);
}
