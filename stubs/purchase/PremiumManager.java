// Stand-in for the billing and rating library, which is not served. Billing is not available
// here, so every user is unpaid. Rating and feedback do their real work: the store and mail
// intents, and the rate dialog with its due/shown state kept in preferences.
package purchase;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public class PremiumManager {

    private static final String PREFS = "purchase_rate";
    private static final String KEY_DUE = "rate_due";
    private static final String KEY_SHOWN = "rate_shown";

    private static PremiumManager instance;

    /**
     * Nothing here sets it: there is no billing to confirm a purchase.
     */
    private boolean premium;

    public static synchronized PremiumManager getInstance() {
        if (instance == null) {
            instance = new PremiumManager();
        }
        return instance;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isRateDue() {
        return prefs().getBoolean(KEY_DUE, false);
    }

    public boolean isRateShown() {
        return prefs().getBoolean(KEY_SHOWN, false);
    }

    public void setRateEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_DUE, enabled).apply();
    }

    public void showRateDialog(final Activity activity) {
        prefs().edit().putBoolean(KEY_SHOWN, true).apply();
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("Enjoying the app? Please rate it in the store.")
                .setPositiveButton("Rate", (dialog, which) -> rate(activity))
                .setNegativeButton("Later", null)
                .create().show();
    }

    /**
     * Opens the app's store page, in the store app when there is one, else in the browser.
     */
    public void rate(Context context) {
        String id = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + id));
            context.startActivity(intent);
        }
    }

    public void sendFeedback(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(context.getPackageManager()) + " feedback");
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private static SharedPreferences prefs() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
