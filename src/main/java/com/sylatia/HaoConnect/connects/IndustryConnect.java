/*
 * Wraps the inherited static request helper for the "industry/" endpoints. Each of the five
 * methods fixes one path and one HTTP method constant, forwards param, handler and context as
 * given, and returns the RequestHandle from request. The class holds no state of its own, so the
 * calls can be made in any order.
 */
package com.sylatia.HaoConnect.connects;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;

public class IndustryConnect extends HaoConnect{
	
	  public static com.loopj.android.http.RequestHandle requestColumns(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("industry/columns",param ,METHOD_GET, handler, context);
      }
			  /**
			   * Add and update use METHOD_POST; the other three calls in this class use
			   * METHOD_GET.
			   */
			  public static com.loopj.android.http.RequestHandle requestAdd(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("industry/add",param ,METHOD_POST, handler, context);
      }
			  public static com.loopj.android.http.RequestHandle requestUpdate(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("industry/update",param ,METHOD_POST, handler, context);
      }
			  /**
			   * Nothing is added to param here, so any paging or filter keys must already be in
			   * the map.
			   */
			  public static com.loopj.android.http.RequestHandle requestList(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("industry/list",param ,METHOD_GET, handler, context);
      }
			  public static com.loopj.android.http.RequestHandle requestDetail(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("industry/detail",param ,METHOD_GET, handler, context);
      }
}
