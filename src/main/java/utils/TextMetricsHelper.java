package utils;

import android.graphics.Paint;

public class TextMetricsHelper {

    /**
     * Height of a line of text in the paint's font, from the top of its ascent to the bottom of its
     * descent.
     */
    public static float measureTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.descent - fontMetrics.ascent;
    }
}
