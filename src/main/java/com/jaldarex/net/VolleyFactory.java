/*
 * Sends POST requests through one shared Volley queue and turns the server's envelope into success
 * or failure callbacks. VolleyRequest serializes and encrypts the parameters, and the reply is
 * parsed as a BaseReq. Only a reply with ResultCode "0000" and Success true reaches
 * requestSucceed, after which the raw JSON is stored as an OfflineDataField keyed by
 * getOfflineHash. Empty replies, error codes, a null parse result and network errors show a toast
 * and call requestFailed. When a loading dialog is requested, it is shown before queuing and
 * dismissed in both listeners.
 */
package com.jaldarex.net;

import android.app.Dialog;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jaldarex.bean.OfflineDataField;
import com.jaldarex.network.BaseReq;
import com.jaldarex.utils.DialogUtil;
import com.jaldarex.utils.GsonInstance;
import com.jaldarex.utils.ToastUtil;

import java.util.Map;

public class VolleyFactory
{
	/**
	 * requestSucceed receives the decrypted ReturnData mapped to T, which is null when ReturnData
	 * is empty.
	 */
	public interface BaseRequest<T>
	{
		void requestSucceed(T object);
		void requestFailed();
	}
	
	private static VolleyFactory instance = null;
	private RequestQueue requestQueue = null;
	/**
	 * 6000 ms timeout, zero retries and backoff multiplier 1.0, shared by every request this
	 * factory sends.
	 */
	RetryPolicy retryPolicy = new DefaultRetryPolicy(6000, 0, 1.0f);
	
	public static VolleyFactory instance()
	{
		if(instance == null) instance = new VolleyFactory();
		return instance;
	}
	
	/**
	 * Joins the two 32-bit hash codes with an underscore, e.g. "-123_456". The key depends on
	 * reqObject.toString(), so a null reqObject throws here.
	 */
	protected String getOfflineHash(String reqUrl,Object reqObject)
	{
		String reqHash = "" + reqUrl.hashCode();
		String paramHash = "" + reqObject.toString().hashCode();
		return reqHash +"_"+ paramHash;
	}
	
	
	/**
	 * Map overload that shows the loading dialog and passes loadLocalCache as false.
	 */
	public <T> void post(final Context c,String reqUrl,Map<String,String> reqObject,final Class<T> repClass,final BaseRequest<T> baseRequest)
	{
		post(c,reqUrl,reqObject,repClass,baseRequest, true, false);
	}
	public <T> void post(final Context c,String reqUrl,Object reqObject,final Class<T> repClass,final BaseRequest<T> baseRequest,final boolean needDialog)
	{
		post(c,reqUrl,reqObject,repClass,baseRequest, needDialog, false);
	}
	
	public <T> void post(final Context c,final String reqUrl,final Object reqObject,final Class<T> repClass,final BaseRequest<T> baseRequest,final boolean needDialog,final boolean loadLocalCache)
	{
		 // A missing context or URL is only logged, and the method returns without calling
		 // baseRequest.
		 if(null == c)
		{
			Log.e("上下文不能为空");
			return;
		}
		
		 if(null == reqUrl || reqUrl.equals(""))
		{
			Log.e("请求Url不能为空");
			return;
		}
		
		 Log.e(("request url : "+reqUrl));
		
		 final Dialog dialog = needDialog && c != null ? DialogUtil.createLoadingDialog(c) : null;
		 if(needDialog && c != null)
			{
				if(!dialog.isShowing())
				{
					dialog.show();
				}
			}
		 
		
		 
		// Created lazily from the first caller's context and reused for all later requests.
		if(requestQueue == null)
		{
			requestQueue = Volley.newRequestQueue(c);
		}
		
		// ROOT_URL is prepended, so reqUrl must be a relative path from ReqUrl; reqObject becomes
		// the encrypted Data form field.
		final VolleyRequest stringRequest = new VolleyRequest(Request.Method.POST, ReqUrl.ROOT_URL + reqUrl,
			new Response.Listener<String>()
			{
				@SuppressWarnings("unchecked")
				@Override
				public void onResponse(final String jsonStr)
				{
						if(needDialog)
						{
							try 
							{
								if(dialog.isShowing()) dialog.dismiss();
							} catch (Exception e) 
							{
								Log.e("请求回调时消失loading异常!");
								e.printStackTrace();
								return;
							}
						}
						
						if(null == jsonStr || jsonStr.equals(""))
						{
							 Log.e("返回错误 : " + jsonStr);
							 ToastUtil.toast(c,"请求失败");
							if(baseRequest != null)
							{
								baseRequest.requestFailed();
							}
							return;
						}
						
						try
						{
							// ReturnData stays encrypted here until getValue decrypts it and maps
							// it to repClass.
							final BaseReq<T> repObject = GsonInstance.gson().fromJson(jsonStr,BaseReq.class);
							
							if(repObject != null)
							{
								
								if("0000".equals(repObject.ResultCode) && repObject.Success )
								{
									if(repObject.ReturnData == null)
									 Log.e("返回(明文) : " + jsonStr);
									
									if(baseRequest != null) baseRequest.requestSucceed(repObject.getValue(repClass));
									
									// The cache entry is written only after requestSucceed has
									// returned.
									String hashCode = getOfflineHash(reqUrl, reqObject);
									Log.e("save hash cache:"+hashCode);
									OfflineDataField dataField=new OfflineDataField(hashCode,jsonStr);
									OfflineDataField.create(dataField);
								}
								else 
								{
									ToastUtil.toast(c,repObject.Message);
									if(baseRequest != null) baseRequest.requestFailed();
								    Log.e("返回错误 : " + jsonStr);
								}
							}else
							{
								ToastUtil.toast(c,"错误响应");
								 Log.e("返回错误 : " + jsonStr);
								if(baseRequest != null) baseRequest.requestFailed();
							}
						}catch (Exception e)
						{
							 Log.e("存在反序列化失败的可能性!");
							e.printStackTrace();
						}
						
				}
			},
			new Response.ErrorListener() 
			{
			    @Override
			    public void onErrorResponse(VolleyError error) 
			    {
			    	
			    	// The dialog must be dismissed here too, or a network failure would leave it
			    	// on screen.
			    	if(needDialog)
					{
						if(dialog.isShowing())
						dialog.dismiss();
					}
			    	
			    	 Log.e(error.toString());
			    	 ToastUtil.toast(c,"网络异常，请检查网络环境");
					if(baseRequest != null)
					{
						baseRequest.requestFailed();
						
					}
			    }
		}, reqObject);
		
		stringRequest.setRetryPolicy(retryPolicy);
		
		requestQueue.add(stringRequest);
	}
}
