/*
 * Gives every RequestHandler callback an empty body, so callers override only what they need;
 * BaseClient.request accepts this type.
 */
package com.jaldarex.network;

import org.apache.http.Header;

public class SimpleRequestHandler implements RequestHandler{

	@Override
	public void onSuccess(Object object) {
	}

	@Override
	public void onServerError(int statusCode,
                              Header[] headers, byte[] responseBody, Throwable error) {
	}

	@Override
	public void onStart() {
	}
}
