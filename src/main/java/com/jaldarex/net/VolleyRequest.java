/*
 * A Volley string request whose form body carries AppIdent and Sign entries. When a payload object
 * was given, it also carries a Data entry holding that object's JSON encrypted by
 * DesUtil.desCrypto. Volley calls getParams when it builds the POST body.
 */
package com.jaldarex.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.jaldarex.utils.GsonInstance;

import java.util.HashMap;
import java.util.Map;

public class VolleyRequest extends StringRequest
{
	/**
	 * Null with the four-argument constructor, in which case only the common entries are sent.
	 */
	private Object params = null;
	
	public VolleyRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener)
	{
		super(method, url, listener, errorListener);
	}
	
	public VolleyRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener,Object obj)
	{
		super(method, url, listener, errorListener);
		params = obj;
	}
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError
	{
		Map<String, String> mProtocalParams = getCommonParams();
		if (params != null)
		{
			mProtocalParams.put("Data", getDESParams(params));
		}
		return mProtocalParams;
	}
	
	private String getDESParams(Object mParams)
	{
		String mJson = GsonInstance.gson().toJson(params);
		Log.e("请求(明文) : " + mJson);
		String s = DesUtil.desCrypto(mJson);
		Log.e("请求(密文) : " + s);
		return s;
	}
	
	private Map<String, String> getCommonParams()
	{
		// Both entries are sent as empty strings, and a fresh map on each call lets getParams add
		// Data.
		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put("AppIdent", "");
		mMap.put("Sign", "");
		return mMap;
	}
}
