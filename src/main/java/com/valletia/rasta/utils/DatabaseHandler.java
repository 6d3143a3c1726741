/*
 * Stores districts and banners in a local SQLite database through one shared helper instance, with
 * every column kept as TEXT. Callers must call openDatabase before the instance query and save
 * methods, which use the database field it sets, and then call closeDatabase. The static helpers
 * loadBanners, saveBanners and showDistrictsInfoList wrap that open, work, close sequence and
 * swallow exceptions. Banners are linked to districts by their districtid column. A banner's read
 * state is stored as "1" or "0", set through updateReadBannerInfo and counted by unReadBanners.
 */
package com.valletia.rasta.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valletia.rasta.model.BannerInfo;
import com.valletia.rasta.model.DistrictInfo;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	/**
	 * Created lazily by getInstance and then reused, so every caller shares one helper and one
	 * database field.
	 */
	private static DatabaseHandler databaseHandler = null;
	private static final String DATABASE_NAME = "rastaDB";
	private static final String DISTRICTS = "districts";
	private static final String BANNERS = "banners";

	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";
	private static final String RADIUS = "radius";

	private static final String BANNER_ID = "id";
	private static final String BANNER_TITLE = "title";
	private static final String BANNER_MESSAGE = "message";
	private static final String BANNER_STATUS = "status";
	private static final String BANNER_DISTRICTID = "districtid";
	private static final String BANNER_READ = "read";

	/**
	 * getAllDistrictsInfo and getAllBannerInfo read columns by position, so this column order must
	 * match the getString indexes there.
	 */
	private static final String CREATE_DISTRICT_TABLE = "CREATE TABLE "
			+ DISTRICTS + "( " + ID + " TEXT PRIMARY KEY," + NAME + " TEXT,"
			+ LATITUDE + " TEXT," + LONGITUDE + " TEXT," + RADIUS + " TEXT" + ")";

	private static final String CREATE_BANNERS_TABLE = "CREATE TABLE "
			+ BANNERS + "( " + BANNER_ID + " TEXT PRIMARY KEY," + BANNER_TITLE + " TEXT,"
			+ BANNER_MESSAGE + " TEXT," + BANNER_STATUS + " TEXT," + BANNER_DISTRICTID + " TEXT,"
			+ BANNER_READ + " TEXT" + ")";

	/**
	 * Null until openDatabase first runs; after closeDatabase it holds a closed handle until
	 * openDatabase is called again.
	 */
	SQLiteDatabase database;

	private DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		Log.e(this.getClass().getName(), "DatabaseHandler");
	}

	/**
	 * Synchronized so two threads cannot both see null and build two helpers; only the context
	 * from the first call is used.
	 */
	public static synchronized DatabaseHandler getInstance(Context context) {
		if (databaseHandler == null) {
			databaseHandler = new DatabaseHandler(context);
		}
		return databaseHandler;
	}

	/**
	 * Any exception is caught and logged; if it happens before getAllBannerInfo returns, the
	 * result is null rather than an empty list.
	 */
	public static ArrayList<BannerInfo> loadBanners(Context context, String districtId) {
		ArrayList<BannerInfo> bannerInfoList = null;
		try {
			DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context);
			databaseHandler.openDatabase();
			bannerInfoList = (ArrayList<BannerInfo>) databaseHandler
					.getAllBannerInfo(districtId);
			Log.e("loadBanners",
					"////////////////////////////////////Start Banners//////////////////////////////////////////");
			for (int i = 0; i < bannerInfoList.size(); i++) {
				Log.e("LatLongArea",
						"id= " + bannerInfoList.get(i).getId()
								+ "  Name ="
								+ bannerInfoList.get(i).getTitle());
			}
			Log.e("loadBanners",
					"///////////////////////////////////End Banners//////////////////////////////////////////////");
			databaseHandler.closeDatabase();
		} catch (Exception e) {
			Log.e("DatabaseHandler", "loadBanners");
		}
		return bannerInfoList;
	}

	/**
	 * Each banner goes through saveOrUpdateBannerInfo in list order; a null list is caught here
	 * and only logged.
	 */
	public static void saveBanners(Context context, ArrayList<BannerInfo> bannerInfoList) {
		try {
			DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context);
			databaseHandler.openDatabase();
			for (int i = 0; i < bannerInfoList.size(); i++) {
				databaseHandler.saveOrUpdateBannerInfo(bannerInfoList.get(i));
			}
			databaseHandler.closeDatabase();
		} catch (Exception e) {
			Log.e("saveBanners", "Save districts errror");
		}
	}

	/**
	 * Returns null, with nothing logged, if opening or reading the database throws.
	 */
	public static ArrayList<DistrictInfo> showDistrictsInfoList(Context context) {
		ArrayList<DistrictInfo> districtInfoList = null;
		try {
			DatabaseHandler databaseHandler = DatabaseHandler
					.getInstance(context);
			databaseHandler.openDatabase();
			districtInfoList = (ArrayList<DistrictInfo>) databaseHandler
					.getAllDistrictsInfo();

			databaseHandler.closeDatabase();
		} catch (Exception e) {
		}
		return districtInfoList;
	}

	public synchronized void closeDatabase() {
		Log.e(this.getClass().getName(), "closeDatabase");
		database.close();
	}

	/**
	 * Matches banners on districtid through a bound argument and returns an empty list when none
	 * match.
	 */
	public List<BannerInfo> getAllBannerInfo(String districtId) {
		Log.e(this.getClass().getName(), "getAllDistrictsInfo");
		List<BannerInfo> bannerInfoList = new ArrayList<>();

		String selectQuery = "SELECT  * FROM " + BANNERS + " WHERE " + BANNER_DISTRICTID + "=?";

		Cursor cursor = database.rawQuery(selectQuery, new String[] { districtId });

		if (cursor.moveToFirst()) {
			do {
				BannerInfo bannerInfo = new BannerInfo();
				bannerInfo.setId(cursor.getString(0));
				bannerInfo.setTitle(cursor.getString(1));
				bannerInfo.setMessage(cursor.getString(2));
				bannerInfo.setStatus(cursor.getString(3));
				bannerInfo.setDistrictId(cursor.getString(4));
				// Only "1", in any case, counts as read; for example "0" gives false.
				if (cursor.getString(5).equalsIgnoreCase("1")) {
					bannerInfo.setRead(true);
				} else {
					bannerInfo.setRead(false);
				}
				bannerInfoList.add(bannerInfo);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return bannerInfoList;
	}

	/**
	 * Returns every district row, in whatever order SQLite yields them, with an empty list for an
	 * empty table.
	 */
	public List<DistrictInfo> getAllDistrictsInfo() {
		Log.e(this.getClass().getName(), "getAllDistrictsInfo");
		List<DistrictInfo> districtsInfoList = new ArrayList<>();

		String selectQuery = "SELECT  * FROM " + DISTRICTS;

		Cursor cursor = database.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				DistrictInfo districtsInfo = new DistrictInfo();
				districtsInfo.setId(cursor.getString(0));
				districtsInfo.setName(cursor.getString(1));
				districtsInfo.setLatitude(cursor.getString(2));
				districtsInfo.setLongitude(cursor.getString(3));
				districtsInfo.setRadius(cursor.getString(4));
				districtsInfoList.add(districtsInfo);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return districtsInfoList;
	}

	/**
	 * The id column is TEXT, so the int is bound as its decimal string; for example 7 becomes "7".
	 * Returns null when no district has that id.
	 */
	public DistrictInfo getDistrictsInfo(int id) {
		Log.e(this.getClass().getName(), "getDistrictsInfo");
		Cursor cursor = database.query(DISTRICTS, new String[] { ID, NAME, LATITUDE,
				LONGITUDE, RADIUS }, ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		DistrictInfo districtInfo = null;
		if (cursor != null) {
			if (cursor.moveToFirst())
				districtInfo = new DistrictInfo(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3), cursor.getString(4));
			cursor.close();
		}

		return districtInfo;
	}

	/**
	 * Runs only when the database file does not exist yet, creating both tables together.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL(CREATE_DISTRICT_TABLE);
		sqLiteDatabase.execSQL(CREATE_BANNERS_TABLE);

		Log.e(this.getClass().getName(), "onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

		// Any change to DATABASE_VERSION drops both tables, so all stored districts and banners
		// are lost before onCreate rebuilds them.
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + DISTRICTS);
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + BANNERS);

		onCreate(sqLiteDatabase);
		Log.e(this.getClass().getName(), "onUpgrade");
	}

	/**
	 * getWritableDatabase creates the tables through onCreate on first use.
	 */
	public synchronized void openDatabase() {
		Log.e(this.getClass().getName(), "openDatabase");
		database = this.getWritableDatabase();
	}

	/**
	 * The boolean read flag is stored as the text "1" or "0" to match the TEXT column that
	 * getAllBannerInfo and unReadBanners compare against.
	 */
	public void saveOrUpdateBannerInfo(BannerInfo bannerInfo) {
		ContentValues values = new ContentValues();
		values.put(BANNER_ID, bannerInfo.getId());
		values.put(BANNER_TITLE, bannerInfo.getTitle());
		values.put(BANNER_MESSAGE, bannerInfo.getMessage());
		values.put(BANNER_STATUS, bannerInfo.getStatus());
		values.put(BANNER_DISTRICTID, bannerInfo.getDistrictId());
		values.put(BANNER_READ, bannerInfo.isRead() ? "1" : "0");
		try {
			// CONFLICT_ROLLBACK means a banner whose id already exists is not overwritten, so the
			// stored row, including its read flag, stays as it was.
			database.insertWithOnConflict(BANNERS, null, values,
					SQLiteDatabase.CONFLICT_ROLLBACK);
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "saveDistrictsInfo row= " + 0L);
		}
	}

	/**
	 * CONFLICT_REPLACE swaps a row with the same id for the new values; unlike the banner save,
	 * errors here reach the caller.
	 */
	public void saveOrUpdateDistrictsInfo(DistrictInfo districtsInfo) {
		ContentValues values = new ContentValues();
		values.put(ID, districtsInfo.getId());
		values.put(NAME, districtsInfo.getName());
		values.put(LATITUDE, districtsInfo.getLatitude());
		values.put(LONGITUDE, districtsInfo.getLongitude());
		values.put(RADIUS, districtsInfo.getRadius());
		database.insertWithOnConflict(DISTRICTS, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		Log.e(this.getClass().getName(), "saveDistrictsInfo");
	}

	/**
	 * Opens its own readable database, so it works without openDatabase. Only banners of the
	 * district whose read value is not "1" are counted.
	 */
	public int unReadBanners(String districtId) {
		// In SQL a NULL read value fails the != test, so such rows are not counted either.
		String selectQuery = "SELECT  * FROM " + BANNERS + " WHERE " + BANNER_DISTRICTID + "=? AND " + BANNER_READ + "!=?";
		Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, new String[] { districtId, "1" });
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public void updateReadBannerInfo(String bannerId) {
		ContentValues values = new ContentValues();
		values.put(BANNER_READ, "1");
		// The update changes only rows whose id equals bannerId, so an unknown id changes no rows
		// and logs 0.
		int row = database.update(BANNERS, values, BANNER_ID + "=?", new String[] { bannerId });
		Log.e(this.getClass().getName(), "getDistrictsInfo row =" + row);
	}

}
