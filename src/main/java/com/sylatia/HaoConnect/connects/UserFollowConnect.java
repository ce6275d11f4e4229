/*
 * Gives static entry points that each send one call to a user_follow endpoint through the
 * inherited request method, passing the caller's parameter map, response handler and Context
 * through unchanged. No state is kept here, and every method returns the RequestHandle of its
 * request.
 */
package com.sylatia.HaoConnect.connects;

import android.content.Context;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.util.Map;

public class UserFollowConnect extends HaoConnect {
	

	/**
	 * 获取表格详情
	 */
	public static RequestHandle requestColumns(Map<String, Object> params,HaoResultHttpResponseHandler resp,Context context){
		return request("user_follow/columns", params, HaoConnect.METHOD_GET, resp,context);
	}
	
	/**
	 * 添加数据
	 */
	public static RequestHandle requestAdd(Map<String, Object> params,HaoResultHttpResponseHandler resp,Context context){
		// Add and update go out as POST, while columns, list and detail use GET; the path segment
		// after user_follow/ picks the server action.
		return request("user_follow/add", params, HaoConnect.METHOD_POST, resp,context);
	}

	/**
	 * 更新数据
	 */
	public static RequestHandle requestUpdate(Map<String, Object> params,HaoResultHttpResponseHandler resp,Context context){
		return request("user_follow/update", params, HaoConnect.METHOD_POST, resp,context);
	}
	
	/**
	 * 列表
	 */
	public static RequestHandle requestList(Map<String, Object> params,HaoResultHttpResponseHandler resp,Context context){
		return request("user_follow/list", params, HaoConnect.METHOD_GET, resp,context);
	}
	
	/**
	 * 详情
	 */
	public static RequestHandle requestDetail(Map<String, Object> params,HaoResultHttpResponseHandler resp,Context context){
		return request("user_follow/detail", params, HaoConnect.METHOD_GET, resp,context);
	}
	
	
}
