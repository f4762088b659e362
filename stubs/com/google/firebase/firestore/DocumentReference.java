// Stand-in for Firebase Firestore's document reference: reads its document from the file that the
// system property "firestore.documents" names, at each get.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

public final class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    /**
     * Rereads the file on each call and returns a finished Task, whereas Firestore's completes
     * asynchronously.
     */
    public Task<DocumentSnapshot> get() {
        String file = System.getProperty("firestore.documents");
        try {
            JSONObject documents = file == null ? new JSONObject()
                    : new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            return Tasks.forResult(new DocumentSnapshot(documents.optJSONObject(path)));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
