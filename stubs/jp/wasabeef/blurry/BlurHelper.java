// Bridge to the real Blurry 4.0.1, not a replacement: that version (the one served) keeps Blur and
// BlurFactor package-private, so the app reaches them through this public class in their package.
// blur() is the real Blur.of; BlurFactor is the real BlurFactor with its public fields.
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;

public final class BlurHelper {

    public static class BlurFactor extends jp.wasabeef.blurry.BlurFactor {
    }

    private BlurHelper() {
    }

    public static Bitmap blur(Context context, Bitmap source, BlurFactor factor) {
        return Blur.of(context, source, factor);
    }
}
