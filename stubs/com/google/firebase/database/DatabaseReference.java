// Stand-in for Firebase Realtime Database's DatabaseReference: reads a node once
// over the REST form GET <url>/<path>.json, the URL taken from the system property firebase.database.url.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Reads the node once on a background thread and tells the listener on the main thread. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            try {
                DataSnapshot snapshot = new DataSnapshot(read());
                main.post(() -> listener.onDataChange(snapshot));
            } catch (IOException | JSONException | RuntimeException e) {
                DatabaseError error = new DatabaseError(e.toString());
                main.post(() -> listener.onCancelled(error));
            }
        }, "database-read");
        thread.setDaemon(true);
        thread.start();
    }

    private Object read() throws IOException, JSONException {
        String base = System.getProperty("firebase.database.url");
        if (base == null || base.isEmpty()) {
            throw new IOException("firebase.database.url is not set");
        }
        URL url = new URL(base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "") + ".json");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                JSONTokener tokener = new JSONTokener(body);
                Object value = tokener.nextValue();
                if (tokener.nextClean() != 0) {
                    throw new JSONException("trailing data in " + url);
                }
                return plain(value);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** org.json values to plain Java ones: objects to Maps, arrays to Lists, JSON null to null. */
    private static Object plain(Object value) throws JSONException {
        if (value instanceof JSONObject object) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray array) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
