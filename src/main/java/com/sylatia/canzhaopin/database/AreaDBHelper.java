/*
 * Lists rows of the zipArea table whose areaParent equals the given id, through DBHelper.query;
 * e.g. "5" yields select areaName, id from zipArea where areaParent = 5.
 */
package com.sylatia.canzhaopin.database;

import java.util.List;
import java.util.Map;

public class AreaDBHelper {


	private static String tableName = "zipArea";
	
	
	public static List<Map<String,Object>> queryAreasByParent(String parentId) {
		String[] columns = {"areaName, id"};
		String[] wheres = {"areaParent = " + parentId};
		return DBHelper.query(columns, tableName, wheres);
	}
	
}
