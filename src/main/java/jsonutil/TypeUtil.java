/*
 * Converts values produced by DefaultJsonParser into requested Java types, and loads classes by
 * name. cast tries the target in a fixed order: String, an instance that already matches, boolean,
 * numbers, then Calendar, arrays, StackTraceElement, Throwable and bean classes. It recurses for
 * array elements and hands JSON objects to the config's deserializers. A value that no branch
 * accepts ends in JsonException.
 */
package jsonutil;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Calendar;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import json.parser.DefaultJsonParser;
import json.parser.ParserConfig;

public class TypeUtil {

    /**
     * Null when the class is not found.
     */
    public static Class<?> loadClass(String className, ClassLoader classLoader) {
        try {
            // Loads without initializing, so the class's static initializers do not run here; a
            // null loader falls back to this class's loader.
            return Class.forName(className, false, classLoader != null ? classLoader : TypeUtil.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Converts a parsed value to the class. Numbers are read from numbers and numeric strings
     * (decimals cut toward zero for whole types, an empty string gives null), any value reads as
     * a String (objects and arrays as their JSON text), a Calendar from epoch milliseconds,
     * arrays element by element, Throwables through ThrowableDeserializer, beans from
     * objects.
     */
    public static Object cast(Object value, Class<?> clazz, ParserConfig config) {
        if (value == null) {
            return null;
        }
        // Checked before isInstance, so any value, even a JsonObject, comes back as text.
        if (clazz == String.class) {
            return value.toString();
        }
        if (clazz.isInstance(value)) {
            return value;
        }
        if (clazz == boolean.class || clazz == Boolean.class) {
            // For example 1 or "TRUE" gives true, while 2 or "yes" gives false.
            return "true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString());
        }
        if (clazz.isPrimitive() || Number.class.isAssignableFrom(clazz)) {
            String text = value.toString().trim();
            // An empty or blank text gives null, which createInstance and the array branch treat
            // as "leave unset".
            if (text.length() == 0) {
                return null;
            }
            BigDecimal number;
            try {
                // Going through BigDecimal lets whole types take decimals and exponents: "3.9"
                // gives 3 for int, "-3.9" gives -3, and "1e3" gives 1000.
                number = new BigDecimal(text);
            } catch (NumberFormatException e) {
                throw new JsonException("can not cast to " + clazz.getName() + ", value : " + value, e);
            }
            // Only int, long, float and double, boxed or not, return from this block; any other
            // primitive or Number class reaches the throw at the end.
            if (clazz == int.class || clazz == Integer.class) {
                return number.intValue();
            } else if (clazz == long.class || clazz == Long.class) {
                return number.longValue();
            } else if (clazz == float.class || clazz == Float.class) {
                return number.floatValue();
            } else if (clazz == double.class || clazz == Double.class) {
                return number.doubleValue();
            }
        } else if (clazz == Calendar.class && value instanceof Number) {
            Calendar calendar = Calendar.getInstance();
            // The number is read as epoch milliseconds, so 0 gives the epoch instant in a Calendar
            // for the default zone.
            calendar.setTimeInMillis(((Number) value).longValue());
            return calendar;
        } else if (clazz.isArray() && value instanceof JsonArray) {
            JsonArray items = (JsonArray) value;
            Object array = Array.newInstance(clazz.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++) {
                Object item = cast(items.get(i), clazz.getComponentType(), config);
                // Null elements are skipped, so those slots keep the array's default, for example
                // 0 in an int[].
                if (item != null) {
                    Array.set(array, i, item);
                }
            }
            return array;
        } else if (clazz == StackTraceElement.class && value instanceof JsonObject) {
            JsonObject element = (JsonObject) value;
            Object line = cast(element.get("lineNumber"), Integer.class, config);
            // A missing or empty lineNumber becomes -1.
            return new StackTraceElement(element.getString("className"), element.getString("methodName"),
                    element.getString("fileName"), line == null ? -1 : (Integer) line);
        } else if (value instanceof JsonObject && Throwable.class.isAssignableFrom(clazz)) {
            // The object is written back to text and parsed by a new parser, because the Throwable
            // deserializer reads from a parser, not from a JsonObject.
            return config.getDeserializer(clazz).deserialze(new DefaultJsonParser(value.toString()), clazz, null);
        } else if (value instanceof JsonObject) {
            // Every other JSON object is read into the class's public fields through
            // createInstance.
            return config.getDeserializer(clazz).createInstance((JsonObject) value);
        }
        throw new JsonException("can not cast to " + clazz.getName() + ", value : " + value);
    }
}
