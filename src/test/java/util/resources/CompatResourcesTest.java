/*
 * Checks that CompatResources resolves the app's own resources: a mipmap comes back as a
 * BitmapDrawable, and a colour resource as a ColorStateList whose default colour is 0xFF43A047.
 */
package util.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.live.radar.accu.wea.widget.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompatResourcesTest {

    @Test
    public void drawableAndColorStateListComeFromTheAppResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(CompatResources.getDrawable(context, R.mipmap.icon_sun_rise_set_sun) instanceof BitmapDrawable);
        assertEquals(0xFF43A047, CompatResources.getColorStateList(context,
                R.color.green_color_theme_chart_line).getDefaultColor());
    }
}
