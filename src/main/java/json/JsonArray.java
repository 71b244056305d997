package json;

import java.util.ArrayList;

/**
 * A parsed JSON array; toString gives its JSON text.
 */
public class JsonArray extends ArrayList<Object> {

    public JsonObject getJsonObject(int index) {
        return (JsonObject) get(index);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        JsonObject.write(out, this);
        return out.toString();
    }
}
