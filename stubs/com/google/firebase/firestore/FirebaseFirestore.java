// Stand-in for Firebase Firestore, which no registry serves: documents come from the JSON file that the
// system property "firestore.documents" names, an object of document paths to their fields.
package com.google.firebase.firestore;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

public final class FirebaseFirestore {
    private static FirebaseFirestore instance;
    final JSONObject documents;

    private FirebaseFirestore(JSONObject documents) {
        this.documents = documents;
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            String file = System.getProperty("firestore.documents");
            try {
                instance = new FirebaseFirestore(file == null ? new JSONObject()
                        : new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")));
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        return instance;
    }

    public DocumentReference document(String path) {
        return new DocumentReference(this, path);
    }
}
