/*
 * Reads provinces, cities and areas from the SQLite address database as FileEntry items whose name
 * holds the code and whose label holds the display name, each query sorted by order_value. Cities
 * and areas are looked up by parent code and keep that code in their description, which links the
 * three levels. getFullAddress turns three codes back into one display string. getFullAddress and
 * the load methods catch exceptions and return what they had built so far.
 */
package com.zenlenix.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlenix.type.FileEntry;
import com.zenlenix.widget.CustomToast;

import java.util.ArrayList;

// 省市区数据仓库
public class AddressRepository {

	/**
	 * Returns null when the database is neither found nor copied, and shows the copier's last
	 * error as a toast if one is set.
	 */
	static SQLiteDatabase openAddressDatabase() {
		SQLiteDatabase database = DatabaseCopier.openDatabaseByPrefix("hiwan_areas");
		if (database == null) {
			if (!Tools.isEmpty(DatabaseCopier.getLastError())) {
				CustomToast.show(DatabaseCopier.getLastError());
			}
		}
		return database;
	}

	//得到详细地址
	public static String getFullAddress(Context context, String province, String city, String area) {
		// Each code is bound as a LIKE pattern, so a code without % or _ matches only itself, and
		// a null code becomes an empty pattern that matches no non-empty code, leaving that part
		// out.
		if (context == null) return "";
		StringBuilder res = new StringBuilder();
		try {
			SQLiteDatabase database = AddressRepository.openAddressDatabase();
			Cursor proCursor = database.query("TB_HIWAN_PROVINCE", new String[]{"province_name"},
					"province_code like ?", new String[]{province == null ? "" : province}, null, null, "order_value asc");
			Cursor cityCursor = database.query("TB_HIWAN_CITY", new String[]{"city_name"},
					"city_code like ?", new String[]{city == null ? "" : city}, null, null, "order_value asc");
			Cursor areaCursor = database.query("TB_HIWAN_AREA", new String[]{"area_name"},
					"area_code like ?", new String[]{area == null ? "" : area}, null, null, "order_value asc");


			// Only the first row of each level is read. The province name is followed by a space,
			// while city and area are appended directly, so "P", "C", "A" give "P CA".
			if (proCursor != null && proCursor.getCount() > 0) {
				proCursor.moveToFirst();
				int nameIndex = proCursor.getColumnIndexOrThrow("province_name");
				if (nameIndex > -1) {
					res.append(proCursor.getString(nameIndex)).append(" ");
				}
			}
			if (cityCursor != null && cityCursor.getCount() > 0) {
				cityCursor.moveToFirst();
				int nameIndex = cityCursor.getColumnIndexOrThrow("city_name");
				if (nameIndex > -1) {
					res.append(cityCursor.getString(nameIndex));
				}
			}
			if (areaCursor != null && areaCursor.getCount() > 0) {
				areaCursor.moveToFirst();
				int nameIndex = areaCursor.getColumnIndexOrThrow("area_name");
				if (nameIndex > -1) {
					res.append(areaCursor.getString(nameIndex));
				}
			}
			if (proCursor != null) {
				proCursor.close();
			}
			if (cityCursor != null) {
				cityCursor.close();
			}
			if (areaCursor != null) {
				areaCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res.toString();
	}


	/**
	 * On an exception the entries read so far are returned, so a null db gives an empty list.
	 */
	static ArrayList<FileEntry> loadProvinces(SQLiteDatabase db) {
		ArrayList<FileEntry> provinces = new ArrayList<>();
		try {
			Cursor cursor = db.query("TB_HIWAN_PROVINCE", new String[]{"province_code", "province_name"},
					null, null, null, null, "order_value asc");
			int codeIndex = cursor.getColumnIndexOrThrow("province_code");
			int nameIndex = cursor.getColumnIndexOrThrow("province_name");
			while (cursor.moveToNext()) {
				String code = cursor.getString(codeIndex);
				if ("810000".equals(code) || "910000".equals(code)) {
					//跳过编码为 810000、910000 的地区
					continue;
				}
				FileEntry item = new FileEntry();
				item.setName(code);
				item.setLabel(cursor.getString(nameIndex));
				provinces.add(item);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return provinces;
	}


	/**
	 * provinceCode is matched as a LIKE pattern against parent_code and stored as each city's
	 * description.
	 */
	static ArrayList<FileEntry> loadCities(SQLiteDatabase db, String provinceCode) {
		ArrayList<FileEntry> cities = new ArrayList<>();
		try {
			Cursor cursor = db.query("TB_HIWAN_CITY", new String[]{"city_code", "city_name"},
					"parent_code like ?", new String[]{provinceCode}, null, null, "order_value asc");
			int codeIndex = cursor.getColumnIndexOrThrow("city_code");
			int nameIndex = cursor.getColumnIndexOrThrow("city_name");
			while (cursor.moveToNext()) {
				FileEntry item = new FileEntry();
				item.setName(cursor.getString(codeIndex));
				item.setLabel(cursor.getString(nameIndex));
				item.setDescription(provinceCode);
				cities.add(item);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cities;
	}


	/**
	 * The same lookup one level down; an exception returns the areas read so far.
	 */
	static ArrayList<FileEntry> loadAreas(SQLiteDatabase db, String cityCode) {
		ArrayList<FileEntry> areas = new ArrayList<>();
		try {
			Cursor cursor = db.query("TB_HIWAN_AREA", new String[]{"area_code", "area_name"},
					"parent_code like ?", new String[]{cityCode}, null, null, "order_value asc");
			int codeIndex = cursor.getColumnIndexOrThrow("area_code");
			int nameIndex = cursor.getColumnIndexOrThrow("area_name");
			while (cursor.moveToNext()) {
				FileEntry item = new FileEntry();
				item.setName(cursor.getString(codeIndex));
				item.setLabel(cursor.getString(nameIndex));
				item.setDescription(cityCode);
				areas.add(item);
			}
			cursor.close();
		} catch (Exception e) {

		}
		return areas;
	}
}
