/*
 * Wraps the inherited static request helper for the "favorite/" endpoints. Each of the four
 * methods fixes one path and one HTTP method constant, forwards param, handler and context
 * unchanged, and returns whatever RequestHandle request gives back. The class keeps no fields, so
 * the calls share no state and need no set order.
 */
package com.sylatia.HaoConnect.connects;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;

public class FavoriteConnect extends HaoConnect{
	
	  public static com.loopj.android.http.RequestHandle requestColumns(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("favorite/columns",param ,METHOD_GET, handler, context);
      }
			  /**
			   * This is the only call here sent with METHOD_POST; columns, list and detail use
			   * METHOD_GET.
			   */
			  public static com.loopj.android.http.RequestHandle requestFavorite(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("favorite/favorite",param ,METHOD_POST, handler, context);
      }
			  /**
			   * Nothing is added to param, so any paging or filter keys must already be in the
			   * map.
			   */
			  public static com.loopj.android.http.RequestHandle requestList(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("favorite/list",param ,METHOD_GET, handler, context);
      }
			  public static com.loopj.android.http.RequestHandle requestDetail(java.util.Map<String,Object> param, HaoResultHttpResponseHandler handler, android.content.Context context){
          return request("favorite/detail",param ,METHOD_GET, handler, context);
      }
}
