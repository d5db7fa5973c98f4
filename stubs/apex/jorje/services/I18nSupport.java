// Part of the stand-in Apex compiler (see README): user-facing labels by key.
package apex.jorje.services;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/** Labels from apex/jorje/services/labels.properties, formatted with MessageFormat. */
public final class I18nSupport {
    private static final ResourceBundle LABELS = ResourceBundle.getBundle("apex.jorje.services.labels", Locale.ROOT);

    private I18nSupport() {
    }

    /** The label of key with args put in; a key without a label gives the key itself. */
    public static String getLabel(String key, Object... args) {
        if (!LABELS.containsKey(key)) {
            return key;
        }
        return new MessageFormat(LABELS.getString(key), Locale.ROOT).format(args);
    }
}
