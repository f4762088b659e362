/*
 * Holds only string constants, and some names differ from their values, so match on the value
 * rather than the name.
 */
package device.diagnostics;

/** Plain keys and values shared by the preloader, the referrer readers, the web page and the crash report. */
public final class DiagnosticKeys {
    /**
     * The same preferences file holds SessionManager's install id.
     */
    public static final String SHARED_PREFS_NAME = "preloader_prefs";
    public static final String RECONTACT_ME = "recontact_me";
    public static final String CONFIG_COLLECTION = "config";
    /**
     * PreloaderRoutine reads the document at CONFIG_COLLECTION, a slash, then CONFIG_DOCUMENT.
     */
    public static final String CONFIG_DOCUMENT = "preloader";
    /**
     * PreloaderRoutine takes the address from this field and leaves it out of the parameters it
     * passes on.
     */
    public static final String CONFIG_URL_FIELD = "url";

    public static final String KEY_UTM_SOURCE = "utm_source";
    public static final String KEY_UTM_MEDIUM = "utm_medium";
    public static final String KEY_UTM_CAMPAIGN = "utm_campaign";
    public static final String KEY_UTM_TERM = "utm_term";
    public static final String KEY_UTM_CONTENT = "utm_content";
    /**
     * This has the same value as KEY_UTM_CONTENT, and JSON_UTM_MEDIUM matches KEY_UTM_MEDIUM, so
     * either name reads the same query parameter and JSON key.
     */
    public static final String JSON_UTM_CONTENT = "utm_content";
    public static final String JSON_UTM_MEDIUM = "utm_medium";
    /**
     * Named KEY_CONFIG but holds is_instant. FacebookRepository stores the parsed boolean under
     * it.
     */
    public static final String KEY_CONFIG = "is_instant";
    public static final String KEY_GOOGLE_PLAY_INSTANT = "google_play_instant";
    public static final String KEY_REFERRER_STATUS = "referrer_status";
    public static final String VALUE_INSTANT = "instant";
    public static final String VALUE_NOT_INSTANT = "not_instant";
    public static final String STATUS_NOT_INSTANT = "installed";
    /**
     * Used as the fallback for null values, as for the installer name in SubscriptionUrlBuilder.
     */
    public static final String EMPTY = "";
    public static final String PLACEHOLDER = "-";

    public static final String gameTitleMarker = "Game";
    public static final String dialPrefix = "tel:";
    public static final String sendToPrefix = "mailto:";
    public static final String viewPrefix = "market://";
    public static final String inAppPrefix = "http://";
    public static final String otherInAppPrefix = "https://";
    public static final String EXTRA_BITMAP_KEY = "data";
    public static final String CHOOSER_TITLE = "Choose an image";

    public static final String HEADER = "Crash report";
    public static final String DEVICE_LABEL = "Device";
    public static final String SDK_LABEL = "SDK";
    public static final String VERSION_LABEL = "Version";
    public static final String ANDROID_ID_LABEL = "Android ID";
    public static final String MESSAGE_LABEL = "Message";
}
