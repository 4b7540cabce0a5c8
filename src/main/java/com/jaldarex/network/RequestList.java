/*
 * Process-wide map from request hash to the BaseClient currently running that request. BaseClient
 * uses it to cancel a duplicate request and clears the entry when a reply arrives; adding under an
 * existing key replaces the entry.
 */
package com.jaldarex.network;

import java.util.HashMap;

public class RequestList {

	private static HashMap<String, Object> mList = new HashMap<String, Object>();

	private RequestList mInstance;

	private RequestList() {
	}

	public RequestList getInstance() {
		if (mInstance == null) {
			mInstance = new RequestList();
		}
		return mInstance;
	}

	public static void addItem(String key, Object object) {
		mList.put(key, object);
	}

	public static Object getItem(String key) {
		return mList.get(key);
	}

	public static void removeItem(String key) {
		mList.remove(key);
	}

}
