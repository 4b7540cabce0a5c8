/*
 * A small stand-in for afinal's AjaxCallBack (net.tsz.afinal.http), written for this project from
 * its callers (MainActivity's APK download through FinalHttp), with only the members the app uses.
 * It is not the library's code. FinalHttp calls these on the main thread; each does nothing unless
 * overridden.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** The request is about to start. */
	public void onStart() {
	}

	/** current of count bytes have arrived (count > 0; the last call has current == count). */
	public void onLoading(long count, long current) {
	}

	/** The request finished; t is its result. */
	public void onSuccess(T t) {
	}

	/** The request failed; errorNo is the HTTP status, or 0 when no answer came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
