/*
 * Stand-in for the Tencent Weibo Android SDK, which no registry serves; written from its callers
 * in this project. See README.md.
 */
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings in config.properties, and the values kept in one private SharedPreferences file.
 */
public class Util {
	private static final String FILE_NAME = "tencent_weibo";
	private static Properties config = null;

	public static synchronized Properties getConfig() {
		if (config == null) {
			config = new Properties();
			try {
				InputStream in = Util.class.getClassLoader().getResourceAsStream("config.properties");
				config.load(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		settings.edit().putString(key, value).commit();
	}

	public static String getSharePersistent(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}

	public static void clearSharePersistent(Context context) {
		SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		settings.edit().clear().commit();
	}
}
