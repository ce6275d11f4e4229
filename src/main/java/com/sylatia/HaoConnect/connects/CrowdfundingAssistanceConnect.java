/*
 * Wraps five calls to the inherited static request method. Each call pairs a fixed path under
 * crowdfunding_assistance/ with a method constant and passes the caller's parameters, handler and
 * context through unchanged. Lookups use METHOD_GET and writes use METHOD_POST, and the
 * RequestHandle comes straight back from request.
 */
package com.sylatia.HaoConnect.connects;

import android.content.Context;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.util.Map;

/**
 * 区分不同接口
 */
public class CrowdfundingAssistanceConnect extends HaoConnect { 
	
	/**
	 * 获取栏目
	 * @param parameters
	 * @param handler
	 * @param context
	 */
	public static RequestHandle requestColumns(Map<String, Object> parameters, HaoResultHttpResponseHandler handler, Context context) {
		// Sent as GET, with the parameters exactly as the caller gave them.
		return CrowdfundingAssistanceConnect.request("crowdfunding_assistance/columns", parameters, HaoConnect.METHOD_GET, handler, context);
	}
	
	/**
	 * 添加
	 * @param parameters
	 * @param handler
	 * @param context
	 */
	public static RequestHandle requestAdd(Map<String, Object> parameters,HaoResultHttpResponseHandler handler, Context context) {
		// Uses METHOD_POST, unlike the columns, list and detail lookups.
		return CrowdfundingAssistanceConnect.request("crowdfunding_assistance/add", parameters, HaoConnect.METHOD_POST, handler, context);
	}
	
	/**
	 * 编辑
	 * @param parameters
	 * @param handler
	 * @param context
	 */
	public static RequestHandle requestUpdate(Map<String, Object> parameters,HaoResultHttpResponseHandler handler, Context context) {
		// Same path prefix and POST method as requestAdd; only the last path segment differs.
		return CrowdfundingAssistanceConnect.request("crowdfunding_assistance/update", parameters, HaoConnect.METHOD_POST, handler, context);
	}
	
	/**
	 * 获取列表
	 * @param parameters
	 * @param handler
	 * @param context
	 */
	public static RequestHandle requestList(Map<String, Object> parameters,HaoResultHttpResponseHandler handler, Context context) {
		// Sent as GET; any paging or filter keys must already be in parameters, since none are
		// added here.
		return CrowdfundingAssistanceConnect.request("crowdfunding_assistance/list", parameters, HaoConnect.METHOD_GET, handler, context);
	}
	
	/**
	 * 获取详细
	 * @param parameters
	 * @param handler
	 * @param context
	 */
	public static RequestHandle requestDetail(Map<String, Object> parameters,HaoResultHttpResponseHandler handler, Context context) {
		// Sent as GET to the detail path; the handle comes straight from request.
		return CrowdfundingAssistanceConnect.request("crowdfunding_assistance/detail", parameters, HaoConnect.METHOD_GET, handler, context);
	}
	
}
