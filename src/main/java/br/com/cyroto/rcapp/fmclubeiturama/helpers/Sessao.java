/*
 * Stores values of any type as JSON strings in one private preferences file and reads them back
 * into a requested class. Every setter goes through setValue, and every reader but getListString
 * goes through getObject. A key written by one pair can therefore be read by another when the JSON
 * fits the class.
 */
package br.com.cyroto.rcapp.fmclubeiturama.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Key/value session kept in the SharedPreferences "rcapp". Every value is stored as Gson JSON,
 * and a null value removes the key.
 */
public class Sessao {

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public Sessao(Context context) {
        // The fixed name makes every instance share one file.
        prefs = context.getSharedPreferences("rcapp", Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return getObject(key, String.class);
    }

    public void set(String key, String value) {
        setValue(key, value);
    }

    public void setValue(String key, Object value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            // apply writes in the background, but reads through the same preferences see the value
            // at once.
            prefs.edit().putString(key, gson.toJson(value)).apply();
        }
    }

    public <T> T getObject(String key, Class<T> c) {
        String json = prefs.getString(key, null);
        // A missing key gives null; a String stored by set is kept as quoted JSON and comes back
        // unquoted.
        return json == null ? null : gson.fromJson(json, c);
    }

    public void setObject(String key, Object o) {
        setValue(key, o);
    }

    public Map getMap(String key) {
        // Gson fills a raw HashMap with its own types, so numbers come back as Double.
        return getObject(key, HashMap.class);
    }

    public void setMap(String key, Map m) {
        setValue(key, m);
    }

    public ArrayList<String> getListString(String key) {
        String json = prefs.getString(key, null);
        if (json == null) return new ArrayList<>();
        // The TypeToken keeps the element type; a missing key gives an empty list rather than
        // null.
        return gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
    }

    public void setListString(String key, List<String> l) {
        setValue(key, l);
    }
}
