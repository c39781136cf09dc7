// Stand-in for Firebase Realtime Database, which is not served here: reads a node through the
// REST form "<server>/<path>.json" from the server that the system property
// "firebase.database.url" names (default http://127.0.0.1:8765, this machine).
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(System.getProperty("firebase.database.url", "http://127.0.0.1:8765") + "/" + path + ".json");
    }
}
