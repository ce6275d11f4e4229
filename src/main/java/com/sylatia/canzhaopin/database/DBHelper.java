/*
 * Builds a select statement from column, table and condition strings and runs it through the
 * inherited queryList, which returns one map per row.
 */
package com.sylatia.canzhaopin.database;

import android.util.Log;

import java.util.List;
import java.util.Map;

public class DBHelper extends DataBaseHelper {

	public static List<Map<String, Object>> query(String[] columns,
			String tableName, String[] wheres) {
		StringBuffer sql = new StringBuffer();
		sql.append("select ");
		// Null or empty columns select every column with *.
		if (columns == null || columns.length == 0) {
			sql.append("*");
		} else {
			for (int i = 0; i < columns.length; i++) {
				sql.append("" + columns[i]);
				if (i != columns.length - 1) {
					sql.append(",");
				}
			}
		}
		sql.append(" from " + tableName);
		// Conditions are joined with and; e.g. columns {a, b}, table t and wheres {x=1, y=2} give
		// select a,b from t where x=1 and y=2.
		if (wheres != null && wheres.length > 0) {
			sql.append(" where ");
			for (int i = 0; i < wheres.length; i++) {
				sql.append("" + wheres[i]);
				if (i != wheres.length - 1) {
					sql.append(" and ");
				}
			}
		}
		Log.d("tag",sql.toString());
		return DBHelper.queryList(sql.toString());
	}
	
	

}
