/*
 * Supplies a Play services task that yields the app set ID.
 */
package appset;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Task;

public interface TaskSource {
    Task<AppSetIdInfo> getTask();
}
