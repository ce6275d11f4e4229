/*
 * Wraps the inherited static request helper for the "labor_type/" endpoints. Each of the five
 * methods fixes one path and one HTTP method constant, passes param, handler and context straight
 * through, and returns request's RequestHandle. RequestHandle is imported here rather than written
 * out in full, but it is the same loopj type the sibling classes return.
 */
package com.sylatia.HaoConnect.connects;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

public class LaborTypeConnect extends HaoConnect{
	
	  public static RequestHandle requestColumns(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("labor_type/columns",param ,METHOD_GET, handler, context);
      }
			  /**
			   * Add and update are sent with METHOD_POST; columns, list and detail use METHOD_GET.
			   */
			  public static RequestHandle requestAdd(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("labor_type/add",param ,METHOD_POST, handler, context);
      }
			  public static RequestHandle requestUpdate(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("labor_type/update",param ,METHOD_POST, handler, context);
      }
			  public static RequestHandle requestList(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("labor_type/list",param ,METHOD_GET, handler, context);
      }
			  public static RequestHandle requestDetail(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("labor_type/detail",param ,METHOD_GET, handler, context);
      }
}
