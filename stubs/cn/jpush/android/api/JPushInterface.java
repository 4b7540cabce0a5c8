/*
 * A small stand-in for the JPush client's JPushInterface (cn.jpush.android.api), written for this
 * project from its callers (App, JpushReceiver), with only what the app uses. It is not the SDK's
 * code. Push is an outside service that does not exist here: nothing connects anywhere, and the
 * alias is only kept in this process. Pushes reach the app's JpushReceiver as broadcasts.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public final class JPushInterface {

	private static final String TAG = "JPushInterface";

	private static boolean debug;
	private static String alias;

	private JPushInterface() {
	}

	/** With debug on, the calls below are written to the log. */
	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void init(Context context) {
		if (debug) {
			Log.d(TAG, "init " + context.getPackageName());
		}
	}

	/** Keeps the alias and answers the callback right away with code 0 (set). */
	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias;
		if (debug) {
			Log.d(TAG, "setAlias " + alias);
		}
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}
}
