// Stand-in for Glide: loads an http(s) or file:// image into an ImageView.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;

public final class Glide {

    private static final Glide INSTANCE = new Glide();
    /** The latest request of each view, so a late answer does not overwrite a newer one. Main thread only. */
    private static final Map<ImageView, Request> LATEST = new WeakHashMap<>();

    private Glide() {
    }

    /** The loader. */
    public static Glide with(Context context) {
        return INSTANCE;
    }

    /** A request for the image at {@code url}. */
    public Request load(String url) {
        return new Request(url);
    }

    /** One image to load. */
    public static final class Request {

        private final String url;

        private Request(String url) {
            this.url = url;
        }

        /**
         * Loads the image off the main thread and sets it on {@code view} on the main thread;
         * on any failure the view stays as it is.
         */
        public void into(ImageView view) {
            LATEST.put(view, this);
            Thread thread = new Thread(() -> {
                Bitmap bitmap = load();
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (LATEST.get(view) == this) {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            });
            thread.setDaemon(true);
            thread.start();
        }

        private Bitmap load() {
            try (InputStream in = open()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }

        private InputStream open() throws Exception {
            if (url.startsWith("file://")) {
                return new FileInputStream(url.substring("file://".length()));
            }
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(15_000);
            connection.setReadTimeout(15_000);
            return connection.getInputStream();
        }
    }
}
