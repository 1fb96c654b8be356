/*
 * Receives a request's outcome: the parsed result, or an error message.
 */
package com.torberio.fontsdk.net;

public interface ResultListener {

	public void onSuccess(Object result);

	public void onFailure(String msg);
}
