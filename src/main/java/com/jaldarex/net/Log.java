/*
 * Wraps android.util.Log so that a message is written only when App.debuggable is true; the
 * one-argument methods tag with App.appName, while the two-argument d takes its own tag.
 */
package com.jaldarex.net;

import com.jaldarex.common.App;

public class Log
{
	public static void v(String msg){
		if (App.debuggable) {
			android.util.Log.v(App.appName, msg);
		}
	}
	public static void d(String msg)
	{
		if(App.debuggable) 
		{
			android.util.Log.d(App.appName, msg);
		}
	}
	
	public static void d(String tag,String msg)
	{
		if(App.debuggable) 
		{
			android.util.Log.d(tag, msg);
		}
	}
	
	public static void i(String msg)
	{
		if(App.debuggable) 
		{
			android.util.Log.i(App.appName, msg);
		}
	}
	
	public static void w(String msg)
	{
		if(App.debuggable) 
		{
			android.util.Log.w(App.appName, msg);
		}
	}
	
	public static void e(String msg)
	{
		if(App.debuggable) 
		{
			android.util.Log.e(App.appName, msg);
		}
	}
}
