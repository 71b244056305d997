package json;

import java.util.ArrayList;
import java.util.List;

import json.parser.DefaultJsonParser;
import json.parser.ParserConfig;
import jsonutil.TypeUtil;

public class Json {
    /**
     * Parses the text into the given type: a bean's public fields are filled from the entries of
     * the same name, Throwable types go through ThrowableDeserializer, Object gives the parsed
     * JsonObject or JsonArray. Null for a null or empty text, or for the text "null".
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        if (text == null || text.length() == 0) {
            return null;
        }
        DefaultJsonParser parser = new DefaultJsonParser(text);
        T value = parser.parseObject(clazz);
        parser.close();
        return value;
    }

    /**
     * Parses a JSON array text, each element into the given type.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        JsonArray array = parseObject(text, JsonArray.class);
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<T>(array.size());
        for (Object item : array) {
            list.add((T) TypeUtil.cast(item, clazz, ParserConfig.global));
        }
        return list;
    }
}
