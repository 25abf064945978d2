package com.jalvano.sdk.mario.interceptor.log;

/**
 * Build and return a {@link JSONFormatter} instance which pretty-prints json strings.
 * In order to use JSON pretty-printing, the {@code gson} library must be available at runtime.
 */

public class JSONFormatter {
    /**
     * Chosen once when the class loads. If GsonFormatter.buildIfSupported() returns null, the base
     * class is used, and it formats everything to an empty string.
     */
    static final JSONFormatter FORMATTER = findJSONFormatter();

    /**
     * Format json string into pretty-print format.
     *
     * @param json string
     * @return pretty-print formatted json string
     */
    public static String formatJSON(String json) {
        // Any exception from the formatter is swallowed, so callers get an empty string back
        // rather than the raw json.
        String formatted = "";
        try {
            formatted = FORMATTER.format(json);
        } catch (Exception e) {
            /* do nothing. */
        }
        return formatted;
    }

    /**
     * Base behaviour is to return an empty string. A supported formatter overrides this.
     */
    String format(String json) {
        return "";
    }

    private static JSONFormatter findJSONFormatter() {
        JSONFormatter determinedJsonFormatter = GsonFormatter.buildIfSupported();
        return determinedJsonFormatter == null ? new JSONFormatter() : determinedJsonFormatter;
    }
}
