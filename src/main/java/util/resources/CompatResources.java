package util.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;

/** Helper for accessing resources in a backwards compatible way. */
@SuppressLint("RestrictedAPI")
public final class CompatResources {
    /**
     * Returns the ColorStateList for the given resource.
     *
     * @param context A Context used to retrieve the colors.
     * @param resourceId A resource ID of a color state list.
     * @return A color state list.
     */
    public static ColorStateList getColorStateList(Context context, int resourceId) {
        // Delegates to ContextCompat, which resolves the list against the context's theme where
        // the platform supports it.
        return ContextCompat.getColorStateList(context, resourceId);
    }

    /**
     * Returns a {@link Drawable} for the specified {@code resourceId}.
     *
     * @param context A Context used to retrieve the drawable.
     * @param resourceId A resource ID of a drawable
     */
    public static Drawable getDrawable(Context context, int resourceId) {
        // Unlike getColorStateList, this does not go through ContextCompat.
        return ResourceManagerInternal.get().getDrawable(context, resourceId);
    }

}
