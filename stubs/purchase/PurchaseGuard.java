// Stand-in for the billing library's purchase guard, which is not served. Billing is not
// available here: no purchase, no subscription, the premium content locked, and the purchase
// dialog cannot complete a purchase.
package purchase;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class PurchaseGuard {

    private static PurchaseGuard instance;

    public static synchronized PurchaseGuard getInstance(Context context) {
        if (instance == null) {
            instance = new PurchaseGuard();
        }
        return instance;
    }

    public static PurchaseGuard create(Context context) {
        return getInstance(context);
    }

    public boolean isLocked() {
        return !hasPurchase() && !hasSubscription();
    }

    public boolean hasPurchase() {
        return false;
    }

    public boolean hasSubscription() {
        return false;
    }

    public void showPurchaseDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Premium")
                .setMessage("Purchases are not available in this version.")
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }
}
