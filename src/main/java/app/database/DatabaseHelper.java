/*
 * Opens the app's SQLite database and, on first creation, runs one SQL statement that is decrypted
 * at runtime.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
        // Android calls this only when the database file does not yet exist, so the statement runs
        // once per fresh install or after the data is cleared.
        db.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 102));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
