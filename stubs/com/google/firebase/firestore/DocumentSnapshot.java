// Stand-in for Firebase Firestore's document snapshot: the fields of one document, none if it is missing.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class DocumentSnapshot {
    private final JSONObject fields;

    DocumentSnapshot(JSONObject fields) {
        this.fields = fields == null ? new JSONObject() : fields;
    }

    public String getString(String field) {
        return fields.has(field) ? fields.optString(field) : null;
    }

    /**
     * Gives an empty map for a missing document, whereas Firestore's getData gives null.
     */
    public Map<String, Object> getData() {
        Map<String, Object> data = new HashMap<>();
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.put(key, fields.opt(key));
        }
        return data;
    }
}
