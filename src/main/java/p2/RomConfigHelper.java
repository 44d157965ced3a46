/*
 * Parses the feature config XML with a pull parser into a version and a map from feature name to
 * on or off. The applied result is kept as a version int plus one boolean per feature, stored
 * under the feature_ prefix. The RUS copy comes from a content provider query each time it is
 * needed. StartupHelper compares versions through getConfigHead and readHead and applies through
 * applyConfigXml; applyConfig applies the RUS copy, and FeatureGate reads through
 * isFeatureEnabled.
 */
package p2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import o6.Logger;

/**
 * The feature config sys_healthcheck_feature_config, an XML text such as
 * {@code <sys_healthcheck_feature_config><version>2</version>
 * <feature name="storage_health" enabled="true"/></sys_healthcheck_feature_config>}.
 * Source 0 (local) is the config last applied, kept in the preferences file
 * healthcheck_feature_config; source 1 is the one the ROM update service (RUS) delivers through
 * its provider, whose address is the setting rus_config_uri. FeatureGate reads the applied features.
 */
public final class RomConfigHelper {
    public static final String CONFIG_NAME = "sys_healthcheck_feature_config";
    public static final int SOURCE_LOCAL = 0;
    public static final int SOURCE_RUS = 1;
    public static final String PREFS_NAME = "healthcheck_feature_config";

    private static final String TAG = "RomConfigHelper";
    private static final String KEY_VERSION = "version";
    private static final String FEATURE_PREFIX = "feature_";

    private RomConfigHelper() {
    }

    public static class ConfigHead {
        /** -1 when there is no config. */
        public int version = -1;
    }

    public static ConfigHead getConfigHead(Context context, int source) {
        // The local head comes from the stored version alone, without parsing; it is -1 when
        // nothing was ever applied.
        if (source == SOURCE_LOCAL) {
            ConfigHead head = new ConfigHead();
            head.version = prefs(context).getInt(KEY_VERSION, -1);
            return head;
        }
        String xml = readRusConfig(context);
        // Without a RUS config the head keeps version -1.
        return xml == null ? new ConfigHead() : readHead(xml);
    }

    /**
     * Applies the RUS config, if the ROM update service has one. The names of the features it
     * turns on and off are added to enabled and disabled.
     */
    public static void applyConfig(Context context, ArrayList<String> enabled, ArrayList<String> disabled) {
        // The RUS config is applied whatever its version, unlike the shipped config in
        // StartupHelper.
        String xml = readRusConfig(context);
        if (xml == null) {
            Logger.warn(TAG, "applyConfig: no RUS config");
            return;
        }
        applyConfigXml(context, xml, enabled, disabled);
    }

    /**
     * Replaces the applied config by the given one and returns its version.
     */
    static int applyConfigXml(Context context, String xml, ArrayList<String> enabled, ArrayList<String> disabled) {
        Map<String, Boolean> features = new LinkedHashMap<>();
        // Parsing runs before the preferences are touched, so a malformed text throws
        // IllegalArgumentException and the applied config stays as it was.
        ConfigHead head = parse(xml, features);
        // clear drops every key of the old config, so a feature the new config no longer names
        // falls back to the caller's default in isFeatureEnabled.
        SharedPreferences.Editor editor = prefs(context).edit().clear();
        editor.putInt(KEY_VERSION, head.version);
        for (Map.Entry<String, Boolean> feature : features.entrySet()) {
            editor.putBoolean(FEATURE_PREFIX + feature.getKey(), feature.getValue());
            (feature.getValue() ? enabled : disabled).add(feature.getKey());
        }
        // The clear and the new values are committed as one edit.
        editor.apply();
        Logger.info(TAG, "applied config version " + head.version + " on=" + enabled + " off=" + disabled);
        return head.version;
    }

    /**
     * The applied switch of a feature, or defaultValue when the applied config does not name it.
     */
    static boolean isFeatureEnabled(Context context, String feature, boolean defaultValue) {
        return prefs(context).getBoolean(FEATURE_PREFIX + feature, defaultValue);
    }

    /**
     * The head of a config text, without applying it.
     */
    static ConfigHead readHead(String xml) {
        return parse(xml, new LinkedHashMap<>());
    }

    private static String readRusConfig(Context context) {
        Cursor cursor = context.getContentResolver().query(
                Uri.parse(context.getString(com.coloros.healthcheck.R.string.rus_config_uri)), new String[]{"xml"},
                "filtername=?", new String[]{CONFIG_NAME}, null);
        try {
            // Only the xml column of the first row is used; a null cursor or an empty result gives
            // null. The finally block closes the cursor even when getString throws.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            CursorUtils.closeCursor(cursor);
        }
    }

    private static ConfigHead parse(String xml, Map<String, Boolean> features) {
        ConfigHead head = new ConfigHead();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Walks every event but acts only on start tags, so nesting and the name of the root
            // element are not checked.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (KEY_VERSION.equals(parser.getName())) {
                    // nextText reads the element text; a non-number throws NumberFormatException,
                    // which is itself an IllegalArgumentException and passes through unwrapped.
                    head.version = Integer.parseInt(parser.nextText().trim());
                } else if ("feature".equals(parser.getName())) {
                    // A missing enabled attribute reads as false, because
                    // Boolean.parseBoolean(null) is false; when a name repeats, its last value
                    // wins.
                    features.put(parser.getAttributeValue(null, "name"),
                            Boolean.parseBoolean(parser.getAttributeValue(null, "enabled")));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Invalid " + CONFIG_NAME, e);
        }
        return head;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
