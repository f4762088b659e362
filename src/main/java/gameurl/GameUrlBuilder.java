/*
 * Appends query parameters to the given URL: first the config params, then the referrer values,
 * then install_id, device_model and installer.
 */
package gameurl;

import android.net.Uri;

import java.util.Map;

/** Joins the config's URL with its params, the referrer's values and the install's own. */
public final class GameUrlBuilder {
    public final int mode;

    public GameUrlBuilder(int mode) {
        this.mode = mode;
    }

    public String build(String url, Map<?, ?> params, Map<?, ?> referrer, String installId, String model,
                        String installer) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // appendQueryParameter never replaces, so a key in both maps appears twice: a=1 from
        // params and a=2 from the referrer gives a=1&a=2. Null values become the text null, and a
        // null map throws.
        for (Map<?, ?> values : new Map<?, ?>[]{params, referrer}) {
            for (Map.Entry<?, ?> entry : values.entrySet()) {
                builder.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return builder.appendQueryParameter("install_id", installId)
                .appendQueryParameter("device_model", model)
                .appendQueryParameter("installer", installer)
                .build().toString();
    }
}
