/*
 * Checks that ColorThemeHolder.update takes the theme id just stored in Setting and fills in the
 * toolbar, condition-value and tab-text colors for it. The holder is one shared instance whose
 * fields are read after each call.
 */
package com.live.radar.accu.wea.widget.app.function;

import static org.junit.Assert.assertEquals;

import com.live.radar.accu.wea.widget.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorThemeHolderTest {

    @Test
    public void updateResolvesTheColorsOfEachTheme() {
        // theme id -> toolbar, condition value, tab text (values/colors.xml)
        int[][] themes = {
                {Setting.GREEN_COLOR_THEME_ID, 0xFF2E7D32, 0xFF1B5E20, 0xFFA5D6A7},
                {Setting.WHITE_COLOR_THEME_ID, 0xFFFFFFFF, 0xFF212121, 0xFF9E9E9E},
                {Setting.DARK_BLUE_COLOR_THEME_ID, 0xFF0D1B3E, 0xFFFFFFFF, 0xFF78909C},
                {Setting.DEFAULT_COLOR_THEME_ID, 0x00000000, 0xFFFFFFFF, 0x99FFFFFF},
                {42, 0x00000000, 0xFFFFFFFF, 0x99FFFFFF},
        };
        Setting.ColorThemeHolder holder = Setting.ColorThemeHolder.instance;
        // An id that matches no theme (42 in the table) is expected to get the same colors as the
        // default theme.
        for (int[] theme : themes) {
            Setting.instance.setColorThemeId(theme[0]);
            // The holder fields are compared right after update, which uses the id set on the line
            // before.
            holder.update(App.getContext());
            assertEquals(theme[1], holder.toolbarBackground);
            assertEquals(theme[2], holder.conditionValueColor);
            assertEquals(theme[3], holder.tabTextColor);
        }
    }
}
