// Stand-in for Firebase's DataSnapshot over a parsed JSON value.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                children.add(new DataSnapshot(((JSONObject) value).opt(keys.next())));
            }
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                children.add(new DataSnapshot(((JSONArray) value).opt(i)));
            }
        }
        return children;
    }

    /** Fills a new instance's fields from the keys of the same names, as Firebase maps a bean. */
    public <T> T getValue(Class<T> type) {
        try {
            // A snapshot with no data still yields a new instance here, where Firebase returns
            // null, and values are set as parsed, without conversion.
            T bean = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                if (value instanceof JSONObject && ((JSONObject) value).has(field.getName())) {
                    field.setAccessible(true);
                    field.set(bean, ((JSONObject) value).get(field.getName()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalStateException("Cannot map to " + type.getName(), e);
        }
    }
}
