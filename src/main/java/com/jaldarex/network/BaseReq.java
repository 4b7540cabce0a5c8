/*
 * Response envelope whose ResultCode, Success and Message arrive readable, while ReturnData is
 * encrypted text; getValue decrypts it with DesUtil and maps it with Gson, returning null if
 * either string is empty.
 */
package com.jaldarex.network;

import android.text.TextUtils;

import com.jaldarex.common.App;
import com.jaldarex.net.DesUtil;
import com.jaldarex.net.Log;

import java.io.Serializable;

public class BaseReq<T> implements Serializable
{
	public String ResultCode;
	public boolean Success;
	public String Message;
	public String ReturnData;
	public T getValue(Class mClass)
	{
		T mValue = null;
		if (!TextUtils.isEmpty(ReturnData))
		{
			String mDesStr = DesUtil.decrypt(ReturnData);
			if (!TextUtils.isEmpty(mDesStr))
			{
				mValue = (T) App.getInstance().gson().fromJson(mDesStr, mClass);
				Log.d("response Data(\ufffd\ufffd\ufffd\ufffd) : " + mDesStr);
			}
		}
		return mValue;
	}
}
