package com.garbevan.goon.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

/**
 * The app's database: the diary tips and baby tips by day, loaded from assets/tips.json when the
 * database is first created, and the date and note kept for each album photo.
 */
public class GoonDB extends SQLiteOpenHelper {

	private static final String[] TIP_COLUMNS = { "day", "title", "text" };
	private static final String[] PHOTO_COLUMNS = { "image", "date", "note_text" };
	private Context context;

	public GoonDB(Context context) {
		// Version 1 with an empty onUpgrade: raising the version would leave existing tables as
		// they are.
		super(context, "goon.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// image is the primary key, so each photo keeps one date and one note.
		db.execSQL("CREATE TABLE photos (image TEXT PRIMARY KEY, date TEXT, note_text TEXT)");
		try {
			// onCreate runs only when goon.db does not exist yet, so tips.json is read again only
			// for a newly created database.
			Scanner scanner = new Scanner(context.getAssets().open("tips.json"), "UTF-8");
			// "\\A" matches only at the start of input, so next() returns the whole file.
			JSONObject json = new JSONObject(scanner.useDelimiter("\\A").next());
			scanner.close();
			for (String table : new String[] { "diary_tips", "baby_tips" }) {
				db.execSQL("CREATE TABLE " + table + " (day INTEGER, title TEXT, text TEXT)");
				JSONArray rows = json.getJSONArray(table);
				for (int i = 0; i < rows.length(); i++) {
					ContentValues values = new ContentValues();
					for (String column : TIP_COLUMNS) {
						// day goes in as JSON text; the INTEGER column stores numeric text as a
						// number, and its affinity also converts the "day = ?" string argument, so
						// "15" matches 15.
						values.put(column, rows.getJSONObject(i).getString(column));
					}
					db.insert(table, null, values);
				}
			}
		} catch (IOException e) {
			// The exception aborts creation, so the database is not left without its tip tables.
			throw new RuntimeException(e);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<HashMap<String, String>> getDiaryTipsByDate(String day) {
		return query("diary_tips", TIP_COLUMNS, "day", day);
	}

	public ArrayList<HashMap<String, String>> getBabyTipsByDate(String day) {
		return query("baby_tips", TIP_COLUMNS, "day", day);
	}

	// the photo's row, or null when none is stored for that image
	public HashMap<String, String> getImagePhotoByImage(String image) {
		ArrayList<HashMap<String, String>> rows = query("photos", PHOTO_COLUMNS, "image", image);
		return rows.isEmpty() ? null : rows.get(0);
	}

	// the rows whose column equals value, in the order they were stored, as column name -> value
	private ArrayList<HashMap<String, String>> query(String table, String[] columns, String column, String value) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = getReadableDatabase();
		// Sorted by rowid, i.e. the order the rows were inserted.
		Cursor cursor = db.query(table, columns, column + " = ?", new String[] { value }, null, null, "rowid");
		while (cursor.moveToNext()) {
			HashMap<String, String> row = new HashMap<String, String>();
			for (int i = 0; i < columns.length; i++) {
				row.put(columns[i], cursor.getString(i));
			}
			rows.add(row);
		}
		cursor.close();
		// Values are copied out before closing, so callers hold nothing open.
		db.close();
		return rows;
	}
}
