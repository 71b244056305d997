package json;

public class JsonParser {
    /**
     * Parses a JSON object text; null for a null or empty text.
     */
    public static JsonObject parse(String text) {
        return Json.parseObject(text, JsonObject.class);
    }
}
