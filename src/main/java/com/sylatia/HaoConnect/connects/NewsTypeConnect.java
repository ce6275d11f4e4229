/*
 * Wraps the inherited static request helper for the "news_type/" endpoints. Each of the five
 * methods pins one path and one HTTP method constant, passes param, handler and context through
 * untouched, and returns request's RequestHandle. The class keeps no state, so the calls can be
 * made in any order.
 */
package com.sylatia.HaoConnect.connects;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;

public class NewsTypeConnect extends HaoConnect{
	
	  public static com.loopj.android.http.RequestHandle requestColumns(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("news_type/columns",param ,METHOD_GET, handler, context);
      }
			  /**
			   * Add and update are sent with METHOD_POST; the other three calls in this class use
			   * METHOD_GET.
			   */
			  public static com.loopj.android.http.RequestHandle requestAdd(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("news_type/add",param ,METHOD_POST, handler, context);
      }
			  public static com.loopj.android.http.RequestHandle requestUpdate(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("news_type/update",param ,METHOD_POST, handler, context);
      }
			  /**
			   * Nothing is added to param here, so any paging or filter keys must already be in
			   * the map.
			   */
			  public static com.loopj.android.http.RequestHandle requestList(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("news_type/list",param ,METHOD_GET, handler, context);
      }
			  public static com.loopj.android.http.RequestHandle requestDetail(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("news_type/detail",param ,METHOD_GET, handler, context);
      }
}
