/*
 * Singleton wrapper over one private SharedPreferences file that stores and reads string, long and
 * boolean values by key. Each call opens the file from the given Context and each write commits at
 * once. SelfWeibo keeps SELF_UID, SELF_APPID and SELF_OPEN_ID here, so entries last between
 * launches.
 */
package com.altavio.tweibo;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedStorage {
	
	/**
	 * Every method opens this one file in MODE_PRIVATE, so all keys share a single namespace.
	 */
	private final static String FILE_NAME = "letu_miaomiao";
    public static SharedStorage storage ;
    
    private SharedStorage(){
    	
    }
    
    static public SharedStorage getInstance() {
    	if(storage == null){
    		storage = new SharedStorage();
    	}
    	return storage;
    }
    
    public boolean put(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns false if the write failed, and that result is
        // passed back to the caller.
        return editor.commit();
    }
    
    public boolean put(Context context, String key, long value) {
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        return editor.commit();
    }
    
    public boolean put(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public String get(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Missing keys read back as an empty string, never null. SelfWeibo's auth relies on this
        // when it calls equals on the result.
        return settings.getString(key, "");
    }
    
    public long getLong(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return settings.getLong(key, 0);
    }
    
    public boolean getBoolean(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }
    
    /**
     * The key is not used: clear() removes every entry in the file. After this, SELF_OPEN_ID reads
     * back empty, so SelfWeibo's next auth binds again.
     */
    public boolean clear(Context context,String key){
    	SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    	return settings.edit().clear().commit();
    }
}
