// Stand-in for Firebase's DatabaseReference: one read of the node on a background thread, its
// result handed to the listener on the main thread unless it has been removed by then.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {

    /** Listeners added and not yet removed; used on the main thread only. */
    private static final Set<ValueEventListener> ATTACHED = new HashSet<>();

    private final String url;

    DatabaseReference(String url) {
        this.url = url;
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        ATTACHED.add(listener);
        final Handler main = new Handler(Looper.getMainLooper());
        // Reads the node only once here, whereas Firebase keeps an attached listener and calls it
        // again on every later change.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    in.transferTo(body);
                    final DataSnapshot snapshot = new DataSnapshot(new JSONTokener(body.toString("UTF-8")).nextValue());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ATTACHED.contains(listener)) {
                                listener.onDataChange(snapshot);
                            }
                        }
                    });
                } catch (Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ATTACHED.contains(listener)) {
                                listener.onCancelled(new DatabaseError());
                            }
                        }
                    });
                }
            }
        }).start();
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        ATTACHED.remove(listener);
    }
}
