/*
 * Offers the same five calls for welfare endpoints, each a single delegation to the inherited
 * request method with a fixed path and HTTP method. The class adds no fields, so the calls are
 * independent and can be made in any order.
 */
package com.sylatia.HaoConnect.connects;

import android.content.Context;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.util.Map;

public class WelfareConnect extends HaoConnect {
	

	/**
	 * 获取表格详情
	 */
	public static RequestHandle requestColumns(Map<String, Object> params,HaoResultHttpResponseHandler resp,Context context){
		return request("welfare/columns", params, HaoConnect.METHOD_GET, resp,context);
	}
	
	/**
	 * 添加数据
	 */
	public static RequestHandle requestAdd(Map<String, Object> params,HaoResultHttpResponseHandler resp,Context context){
		return request("welfare/add", params, HaoConnect.METHOD_POST, resp,context);
	}

	/**
	 * 更新数据
	 */
	public static RequestHandle requestUpdate(Map<String, Object> params,HaoResultHttpResponseHandler resp,Context context){
		// Update uses POST like add, while columns, list and detail use GET; params are forwarded
		// as given, so any required keys must already be in the map.
		return request("welfare/update", params, HaoConnect.METHOD_POST, resp,context);
	}
	
	/**
	 * 列表
	 */
	public static RequestHandle requestList(Map<String, Object> params,HaoResultHttpResponseHandler resp,Context context){
		return request("welfare/list", params, HaoConnect.METHOD_GET, resp,context);
	}
	
	/**
	 * 详情
	 */
	public static RequestHandle requestDetail(Map<String, Object> params,HaoResultHttpResponseHandler resp,Context context){
		return request("welfare/detail", params, HaoConnect.METHOD_GET, resp,context);
	}
	
	
}
