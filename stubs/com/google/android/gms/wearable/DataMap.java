// Stand-in for the wearable data layer's DataMap (the phone-watch device link can't be had here): typed values by
// key, carried as bytes in a data item; a getter gives 0, false or null for an absent key.
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public final class DataMap {
    private final HashMap<String, Object> map;

    public DataMap() {
        this(new HashMap<String, Object>());
    }

    private DataMap(HashMap<String, Object> map) {
        this.map = map;
    }

    /**
     * Writes the map with Java object serialization, not the library's own format; fromByteArray
     * reads that same form back.
     */
    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(map);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static DataMap fromByteArray(byte[] bytes) {
        try {
            return new DataMap((HashMap<String, Object>) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject());
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A value of another type under the key throws ClassCastException in the calling getter,
     * whereas the library's DataMap logs a warning and returns the default.
     */
    @SuppressWarnings("unchecked")
    private <T> T get(String key, T absent) {
        Object value = map.get(key);
        return value == null ? absent : (T) value;
    }

    public void putInt(String key, int value) {
        map.put(key, value);
    }

    public int getInt(String key) {
        return get(key, 0);
    }

    public void putBoolean(String key, boolean value) {
        map.put(key, value);
    }

    public boolean getBoolean(String key) {
        return get(key, false);
    }

    public void putDouble(String key, double value) {
        map.put(key, value);
    }

    public double getDouble(String key) {
        return get(key, 0d);
    }

    public void putFloat(String key, float value) {
        map.put(key, value);
    }

    public float getFloat(String key) {
        return get(key, 0f);
    }

    public void putLong(String key, long value) {
        map.put(key, value);
    }

    public long getLong(String key) {
        return get(key, 0L);
    }

    public void putString(String key, String value) {
        map.put(key, value);
    }

    public String getString(String key) {
        return get(key, null);
    }

    public void putFloatArray(String key, float[] value) {
        map.put(key, value);
    }

    public float[] getFloatArray(String key) {
        return get(key, null);
    }

    public void putByteArray(String key, byte[] value) {
        map.put(key, value);
    }

    public byte[] getByteArray(String key) {
        return get(key, null);
    }

    public void putAsset(String key, Asset value) {
        map.put(key, value);
    }

    public Asset getAsset(String key) {
        return get(key, null);
    }
}
