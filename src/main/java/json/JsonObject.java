/*
 * Holds a parsed JSON object as an insertion-ordered map and writes it, with nested maps, lists
 * and scalars, back out as compact JSON text. JsonArray reuses the package-level write for its own
 * toString. The object and array getters cast the stored value directly, while getDouble converts
 * through TypeUtil.
 */
package json;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import json.parser.ParserConfig;
import jsonutil.TypeUtil;

/**
 * A parsed JSON object, entries in text order. toString gives its JSON text, so a nested object
 * or array read with getString comes back as JSON that can be parsed again.
 */
public class JsonObject extends LinkedHashMap<String, Object> {

    public JsonObject getJsonObject(String key) {
        // Gives null when the key is absent, and throws ClassCastException when the value is not
        // an object.
        return (JsonObject) get(key);
    }

    public JsonArray getJsonArray(String key) {
        return (JsonArray) get(key);
    }

    public String getString(String key) {
        Object value = get(key);
        // A number gives its digits, for example 5 gives "5", while a nested object such as
        // {"a":[1]} gives its JSON text.
        return value == null ? null : value.toString();
    }

    /**
     * Numbers and numeric strings are both read; null when the key is absent or null.
     */
    public Double getDouble(String key) {
        // For example "2.5" gives 2.5 and "" gives null, while "x" throws JsonException.
        return (Double) TypeUtil.cast(get(key), Double.class, ParserConfig.global);
    }

    public double getDoubleValue(String key) {
        Double value = getDouble(key);
        // Gives 0 when the key is absent, its value is null, or its value is an empty string.
        return value == null ? 0 : value;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        write(out, this);
        return out.toString();
    }

    static void write(StringBuilder out, Object value) {
        if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                // Non-string keys are written through String.valueOf and always quoted.
                writeString(out, String.valueOf(entry.getKey()));
                out.append(':');
                write(out, entry.getValue());
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    out.append(',');
                }
                write(out, list.get(i));
            }
            out.append(']');
        } else if (value instanceof String) {
            writeString(out, (String) value);
        } else {
            // Numbers and booleans are written through their toString, and a null value is written
            // by StringBuilder as null.
            out.append(value);
        }
    }

    private static void writeString(StringBuilder out, String text) {
        out.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c == '\n') {
                out.append("\\n");
            } else if (c == '\r') {
                out.append("\\r");
            } else if (c == '\t') {
                out.append("\\t");
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        out.append('"');
    }
}
