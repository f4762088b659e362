// Stand-in for Firebase Firestore, which no registry serves: documents come from the JSON file that the
// system property "firestore.documents" names, an object of document paths to their fields.
package com.google.firebase.firestore;

public final class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /**
     * Takes any path; Firestore rejects odd segment counts.
     */
    public DocumentReference document(String path) {
        return new DocumentReference(path);
    }
}
