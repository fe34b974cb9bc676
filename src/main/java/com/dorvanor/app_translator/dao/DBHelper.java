/*
 * Stores translation history and favorites in two SQLite tables of the same shape: origin text,
 * translation text and a direction flag. Items go in through addItem and addFavoriteItem. They
 * come back through getAllHistory and getAllFavorites, which rebuild Item objects with only
 * origin, translation and direction set. addFavoriteItem consults isAdded so that a favorite is
 * stored once per origin text, while history rows are appended without any check. deleteAll wipes
 * both tables at once.
 */
package com.dorvanor.app_translator.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dorvanor.app_translator.entity.Item;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
	 * both tables together with their rows.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_NAME = "contactsManager";

	// Contacts table name
	private static final String TABLE_CONTACTS = "contacts";
	private static final String TABLE_FAVORITE = "favorite";

	// Contacts Table Columns names
	private static final String KEY_ID = "id";
	private static final String KEY_ORIGIN = "origin";
	private static final String KEY_TRANSLATION = "Translation";
	private static final String KEY_IS_CH_TO_UG = "isChToUG";
	private static final String KEY_IS_FAVORITE = "isFavorite";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when the database file is first created. Both tables get the same four columns,
	 * with id as an INTEGER PRIMARY KEY that SQLite fills in itself because the inserts never
	 * supply it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_ORIGIN + " TEXT,"
				+ KEY_TRANSLATION + " TEXT," + KEY_IS_CH_TO_UG + " INTEGER"
				+ ")";
		String CREATE_FAVORITE_TABLE = "CREATE TABLE " + TABLE_FAVORITE + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_ORIGIN + " TEXT,"
				+ KEY_TRANSLATION + " TEXT," + KEY_IS_CH_TO_UG + " INTEGER"
				+ ")";
		db.execSQL(CREATE_CONTACTS_TABLE);
		db.execSQL(CREATE_FAVORITE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards stored history and favorites before onCreate builds the tables
		// again.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
		onCreate(db);
	}

	public void addItem(Item contact) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_ORIGIN, contact.getOrigin());
		values.put(KEY_TRANSLATION, contact.getTranslation());
		// getIsChToUG returns a Boolean, which SQLite stores as 1 or 0 in the INTEGER column.
		values.put(KEY_IS_CH_TO_UG, contact.getIsChToUG());

		db.insert(TABLE_CONTACTS, null, values);
		db.close(); // Closing database connection
	}

	public void addFavoriteItem(Item contact) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_ORIGIN, contact.getOrigin());
		values.put(KEY_TRANSLATION, contact.getTranslation());
		values.put(KEY_IS_CH_TO_UG, contact.getIsChToUG());
		// The duplicate check matches on origin text alone, so a second entry with the same source
		// text but another translation or direction is skipped. The connection is closed only on
		// the insert path.
		if (!isAdded(contact.getOrigin())) {
			db.insert(TABLE_FAVORITE, null, values);
			db.close(); // Closing database connection
		}
	}

	/**
	 * Returns true when at least one favorite row has exactly this origin text. The query binds
	 * the text as a parameter, so quotes in it need no escaping, and a null cursor counts as no
	 * match.
	 */
	public boolean isAdded(String text) {
		boolean isAdded = false;
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_FAVORITE, new String[] { KEY_ID,
				KEY_ORIGIN, KEY_TRANSLATION }, KEY_ORIGIN + "=?",
				new String[] { text }, null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				Log.d("db", "is Added");
				isAdded = true;
			} else {
				Log.d("db", "not Added");
				isAdded = false;
			}
			cursor.close();
		} else {
			Log.d("db", "not Added");
			isAdded = false;
		}
		return isAdded;
	}

	public List<Item> getAllHistory() {
		List<Item> contactList = new ArrayList<Item>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Item contact = new Item();
				// The flag column is read back as text: a stored true reads as "1" and maps to
				// true, while "0" or any other value maps to false.
				String temp = cursor.getString(cursor
						.getColumnIndex(KEY_IS_CH_TO_UG));
				if (temp.equalsIgnoreCase("1"))
					contact.setIsChToUG(true);
				else
					contact.setIsChToUG(false);
				contact.setOrigin(cursor.getString(cursor
						.getColumnIndex(KEY_ORIGIN)));
				contact.setTranslation(cursor.getString(cursor
						.getColumnIndex(KEY_TRANSLATION)));
				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return contact list
		return contactList;
	}

	/**
	 * Same mapping as getAllHistory; the loaded items keep isFavorite false because that flag is
	 * not stored.
	 */
	public List<Item> getAllFavorites() {
		List<Item> contactList = new ArrayList<Item>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_FAVORITE;

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Item contact = new Item();
				String temp = cursor.getString(cursor
						.getColumnIndex(KEY_IS_CH_TO_UG));
				if (temp.equalsIgnoreCase("1"))
					contact.setIsChToUG(true);
				else
					contact.setIsChToUG(false);
				contact.setOrigin(cursor.getString(cursor
						.getColumnIndex(KEY_ORIGIN)));
				contact.setTranslation(cursor.getString(cursor
						.getColumnIndex(KEY_TRANSLATION)));
				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return contact list
		return contactList;
	}

	/**
	 * Clears both history and favorites.
	 */
	public void deleteAll() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_CONTACTS, null, null);
		db.delete(TABLE_FAVORITE, null, null);
		db.close();

	}

	/**
	 * Counts history rows by running the full select and reading the cursor's row count, so an
	 * empty table yields 0.
	 */
	public int getHistoryCount() {
		String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

}
