/*
 * Checks the json package. JsonParser rejects malformed text with JsonException, and
 * Json.parseObject rejects values a field cannot take. Throwables are rebuilt from an object whose
 * "@type" picks the class.
 */
package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonTest {

    @Test
    public void malformedTextIsRejected() {
        // An unclosed string, a trailing comma, array items without a comma, and text after the
        // value each fail.
        assertThrows(JsonException.class, () -> JsonParser.parse("{\"a\":\"open"));
        assertThrows(JsonException.class, () -> JsonParser.parse("{\"a\":1,}"));
        assertThrows(JsonException.class, () -> JsonParser.parse("{\"a\":[1 2]}"));
        assertThrows(JsonException.class, () -> JsonParser.parse("{\"a\":1} x"));
        assertThrows(JsonException.class, () -> Json.parseObject("{\"humidity\":\"high\"}",
                com.live.radar.accu.wea.widget.app.dataweather.simple.Atmosphere.class));
    }

    @Test
    public void throwableIsReadBackWithTypeMessageCauseAndStack() {
        String text = "{\"@type\":\"java.lang.IllegalStateException\",\"message\":\"no \\\"data\\\"\","
                + "\"cause\":{\"@type\":\"java.io.IOException\",\"message\":\"disk\",\"cause\":null},"
                + "\"stackTrace\":[{\"className\":\"a.B\",\"methodName\":\"run\",\"fileName\":\"B.java\",\"lineNumber\":12}],"
                + "\"localizedMessage\":\"x\"}";
        Throwable t = Json.parseObject(text, Throwable.class);
        assertTrue(t instanceof IllegalStateException);
        assertEquals("no \"data\"", t.getMessage());
        assertTrue(t.getCause() instanceof IOException);
        assertEquals("disk", t.getCause().getMessage());
        // Stack frames are rebuilt from their four fields, and the extra localizedMessage key does
        // not break parsing.
        assertEquals("a.B.run(B.java:12)", t.getStackTrace()[0].toString());

        Throwable plain = Json.parseObject("{\"@type\":\"no.Such\",\"message\":\"m\"}", Exception.class);
        // An unknown "@type" falls back to the requested class.
        assertEquals(Exception.class, plain.getClass());
        // "@type" names only classes under the accepted prefixes
        assertEquals(Exception.class, Json.parseObject("{\"@type\":\"json.JsonException\",\"message\":\"m\"}", Exception.class).getClass());
        // A named class that is not a Throwable fails with JsonException.
        assertThrows(JsonException.class,
                () -> Json.parseObject("{\"@type\":\"java.lang.String\"}", Throwable.class));
    }
}
