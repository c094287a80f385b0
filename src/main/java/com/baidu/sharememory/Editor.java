package com.baidu.sharememory;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences.Editor that writes straight into the native store named by handler.
 * ShareMap.recycle() zeroes it through reset(), and every later call passes 0 to native code.
 */
public class Editor implements SharedPreferences.Editor {

    public volatile long handler;
    public Editor(long handler) {
        this.handler = handler;
    }
    public void reset() {
        handler = 0;
    }

    @Override
    public void apply() {
        nativeSync(handler, false);
    }

    @Override
    public SharedPreferences.Editor clear() {
        nativeClear(handler);
        return this;
    }

    @Override
    public boolean commit() {
        nativeSync(handler, true);
        // Unlike apply(), this passes true to nativeSync. It reports true whatever the native side
        // does.
        return true;
    }

    /**
     * Copies all supported entries of the given preferences into this editor
     * and returns the number of entries the source held.
     */
    @SuppressWarnings( "unchecked" )
    public int immigrateFrom(SharedPreferences sharedPrefs ) {
        Map<String, ?> mapValue = sharedPrefs.getAll();
        if( mapValue == null || mapValue.isEmpty() ) {
            return 0;
        }

        Set<? extends Map.Entry<String, ?>> entries = mapValue.entrySet();
        for( Map.Entry<String, ?> entry : entries) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Skipped entries are still counted in the returned size.
            if( key == null || value == null ) {
                continue;
            }

            if( value instanceof Boolean ) {
                putBoolean( key, (boolean)value );
            } else if( value instanceof Integer ) {
                putInt( key, (int) value );
            } else if( value instanceof Long ) {
                putLong( key, (long)value );
            } else if( value instanceof Float ) {
                putFloat( key, (float)value );
            } else if( value instanceof String ) {
                putString( key, (String)value );
            } else if( value instanceof Set<?> ) {
                // Unchecked: element types are not checked here. A SharedPreferences source only
                // holds string sets.
                Set<String> set = (Set<String>)value;
                putStringSet( key, set );
            }
        }

        // This is the source's entry count, not the number written. Entries with a null key or
        // value, types with no branch above and empty sets are counted but not stored.
        return mapValue.size();
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        nativePutBoolean(handler, key, value);
        return this;
    }

    /**
     * putBytes and putDouble are extras beyond SharedPreferences.Editor and return this class for
     * chaining.
     */
    public Editor putBytes( String key, byte[] value ) {
        nativePutBytes(handler, key, value);
        return this;
    }

    public Editor putDouble( String key, double value ) {
        nativePutDouble(handler, key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        nativePutFloat(handler, key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        nativePutInt(handler, key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        nativePutLong(handler, key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        nativePutString(handler, key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        // A null or empty set writes nothing, so any value already under key stays.
        if( values == null || values.isEmpty() ) {
            return this;
        }
        // The array order is the set's iteration order.
        String[] valueArray = values.toArray(new String[0]);
        nativePutStringSet(handler, key, valueArray);
        return this;
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        nativeRemove(handler, key);
        return this;
    }

    private native boolean nativePutBoolean(long handler, String key, boolean value);
    private native boolean nativePutBytes(long handler, String key, byte[] value);
    private native boolean nativePutDouble(long handler, String key, double value);
    private native boolean nativePutFloat(long handler, String key, float value);
    private native boolean nativePutInt(long handler, String key, int value);
    private native boolean nativePutLong(long handler, String key, long value);
    private native boolean nativePutString(long handler, String key, String value);
    private native boolean nativePutStringSet(long handler, String key, String[] values);

    private native void nativeClear( long handler );
    private native void nativeRemove( long handler, String key );
    private native void nativeSync( long handler, boolean notify );
}
