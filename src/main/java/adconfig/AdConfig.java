package adconfig;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import adutil.Logger;

/**
 * The ad config: the one bundled in the app's assets, and the remote one, empty until a download
 * puts something in it. A missing section reads as an empty object.
 */
public class AdConfig {

    private static final String BUNDLED_FILE = "ad_config.json";

    private final JSONObject bundled;
    private final JSONObject remote = new JSONObject();

    public AdConfig(Context context) {
        JSONObject json = new JSONObject();
        try (InputStream in = context.getAssets().open(BUNDLED_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            json = new JSONObject(out.toString(StandardCharsets.UTF_8.name()));
        } catch (IOException | JSONException e) {
            Logger.log("bundled ad config not read: " + e);
        }
        bundled = json;
    }

    public JSONObject getBundledJson(String key) {
        JSONObject json = bundled.optJSONObject(key);
        return json != null ? json : new JSONObject();
    }

    public JSONObject getRemoteJson(String key) {
        JSONObject json = remote.optJSONObject(key);
        return json != null ? json : new JSONObject();
    }
}
