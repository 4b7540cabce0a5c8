/*
 * A small stand-in for the JPush client's TagAliasCallback (cn.jpush.android.api), written for
 * this project from its callers (App's alias login/logout), with only the member the app uses. It
 * is not the SDK's code.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	/** The answer to a setAlias call: code 0 means the alias was set. */
	void gotResult(int code, String alias, Set<String> tags);
}
