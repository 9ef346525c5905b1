/*
 * Wraps the app's SharedPreferences with typed get and put helpers that pick the matching getter
 * or setter from the runtime type of the default or value argument. Every overload funnels into
 * the two core methods that take a SharedPreferences or an Editor. Overloads given only a name
 * fill in private mode, and those given only a key also fill in the ME_TALK file name. Files are
 * opened only through the MeTalkApplication singleton, so that instance must exist before any
 * call. Each write commits synchronously, one key per call.
 */
package com.pridania.secretchat.framework.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.pridania.secretchat.base.MeTalkApplication;

import java.util.Set;

public final class SharedPrefsHelper
{
    private SharedPrefsHelper()
    {
    }

    public static SharedPreferences getSharedPreferences(){
        return getSharedPreferences(ME_TALK);
    }
    
    public static SharedPreferences getSharedPreferences(String name){
        return getSharedPreferences(name, Context.MODE_PRIVATE);
    }
    
    @SuppressWarnings("deprecation")
    public static SharedPreferences getSharedPreferences(String name, int mode){
    	final MeTalkApplication application = MeTalkApplication.getInstance();
        
        final SharedPreferences prefs = application.getSharedPreferences(name,
        		mode);
        
        return prefs;
    }

    /**
     * Returns defValue untouched when preferences is null, the key is empty, or defValue is none
     * of Boolean, Integer, Long, String, Float or Set. A null defValue therefore yields null,
     * since no instanceof test passes. The type of defValue, not the stored entry, decides which
     * getter runs, so reading a key stored as an int with a Long default makes SharedPreferences
     * throw ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(SharedPreferences preferences, String key, T defValue){
        if (preferences != null && !TextUtils.isEmpty(key)){
            
            if (defValue instanceof Boolean){
                defValue = (T)Boolean.valueOf(preferences.getBoolean(key, (Boolean)defValue));
            }
            else if (defValue instanceof Integer){
                defValue = (T)Integer.valueOf(preferences.getInt(key, (Integer)defValue));
            }
            else if (defValue instanceof Long){
                defValue = (T)Long.valueOf(preferences.getLong(key, (Long)defValue));
            }
            else if (defValue instanceof String){
                defValue = (T)preferences.getString(key, (String)defValue);
            }
            else if (defValue instanceof Float){
                defValue = (T)Float.valueOf(preferences.getFloat(key, (Float)defValue));
            }
            else if (defValue instanceof Set<?>){
                defValue = (T)preferences.getStringSet(key, (Set<String>)defValue);
            }
        }
        
        return defValue;
    }

    @SuppressWarnings("deprecation")
    public static <T> T getValue(String name, int mode, String key, T defValue){
        return getValue(getSharedPreferences(name, mode), key, defValue);
    }
    
    public static <T> T getValue(String key, T defValue){
        return getValue(ME_TALK,key,defValue);
    }
    
    public static <T> T getValue(String name, String key, T defValue){
        return getValue(name, Context.MODE_PRIVATE, key, defValue);
    }

    /**
     * Writes one key and commits on the calling thread, returning commit's result, or false when
     * the editor is null or the key is empty. A value of any other type, including null, writes
     * nothing but still commits.
     */
    @SuppressWarnings("unchecked")
    public static <T> boolean putValue(Editor editor, String key, T value)
    {
        boolean bRet = false;
        
        if (editor != null && !TextUtils.isEmpty(key)){
            if (value instanceof Boolean){
                editor.putBoolean(key, (Boolean)value);
            }
            else if (value instanceof Integer){
                editor.putInt(key, (Integer)value);
            }
            else if (value instanceof Long){
                editor.putLong(key, (Long)value);
            }
            else if (value instanceof String){
                editor.putString(key, (String)value);
            }
            else if (value instanceof Float){
                editor.putFloat(key, (Float)value);
            }
            else if (value instanceof Set<?>){
                editor.putStringSet(key, (Set<String>)value);
            }
            
            bRet = editor.commit();
        }
        
        return bRet;
    }

    @SuppressWarnings("deprecation")
    public static <T> boolean putValue(String name, int mode, String key, T value){
        return putValue(getSharedPreferences(name, mode).edit(), key, value);
    }

    public static <T> boolean putValue(String key, T value){
        return putValue(ME_TALK, key, value);
    }
    
    public static <T> boolean putValue(String name, String key, T value){
        return putValue(name, Context.MODE_PRIVATE, key, value);
    }

    /**
     * Default file name used by the key-only getValue and putValue overloads.
     */
    public static final String ME_TALK = "me_talk";
}
