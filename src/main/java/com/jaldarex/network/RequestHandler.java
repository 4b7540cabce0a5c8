/*
 * Callbacks BaseClient invokes: onStart first, then either onSuccess with the parsed object or
 * onServerError.
 */
package com.jaldarex.network;

import org.apache.http.Header;

public interface RequestHandler {
	public void onStart();
	public void onSuccess(Object object);
	public void onServerError(int statusCode,
                              Header[] headers, byte[] responseBody, Throwable error);
}
