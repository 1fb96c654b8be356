package com.torberio.fontsdk.net;

/**
 * Receives a font list: onSuccess gets a List of FontBean.
 */
public interface FontListCallback extends ResultListener {
}
