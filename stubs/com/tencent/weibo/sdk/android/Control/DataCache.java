/*
 * Stand-in for the Tencent Weibo Android SDK, which no registry serves; written from its callers
 * in this project. See README.md.
 */
package com.tencent.weibo.sdk.android.Control;

import java.util.HashMap;
import java.util.Map;

/**
 * Callbacks parked under a key, since an Intent can't carry them to Authorize.
 */
public class DataCache {
	public static Map<String, DataCallBack> dataMap = new HashMap<String, DataCallBack>();
}
