/*
 * Wraps the inherited static request helper for the "feedback/" endpoints. Each of the five
 * methods pins a path and an HTTP method constant, passes param, handler and context through
 * untouched, and hands back request's RequestHandle. No fields are kept, so the calls share no
 * state and can come in any order.
 */
package com.sylatia.HaoConnect.connects;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;

public class FeedbackConnect extends HaoConnect{
	
	  public static com.loopj.android.http.RequestHandle requestColumns(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("feedback/columns",param ,METHOD_GET, handler, context);
      }
			  /**
			   * Add and update are sent with METHOD_POST, while columns, list and detail use
			   * METHOD_GET.
			   */
			  public static com.loopj.android.http.RequestHandle requestAdd(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("feedback/add",param ,METHOD_POST, handler, context);
      }
			  public static com.loopj.android.http.RequestHandle requestUpdate(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("feedback/update",param ,METHOD_POST, handler, context);
      }
			  /**
			   * Nothing is added to param here, so any paging or filter keys must already be in
			   * the map.
			   */
			  public static com.loopj.android.http.RequestHandle requestList(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("feedback/list",param ,METHOD_GET, handler, context);
      }
			  public static com.loopj.android.http.RequestHandle requestDetail(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("feedback/detail",param ,METHOD_GET, handler, context);
      }
}
