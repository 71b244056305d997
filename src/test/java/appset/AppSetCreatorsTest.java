/*
 * Tests that the two Parcelable creators read objects written by SafeParcelWriter and skip a field
 * id they do not know. idInfo writes string fields 1 and 2, optionally with an extra long at id 9
 * between them, and rewinds the parcel for reading.
 */
package appset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.android.gms.appset.zza;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSetCreatorsTest {

    private static Parcel idInfo(boolean unknownField) {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, "app-set-id", false);
        if (unknownField) {
            SafeParcelWriter.writeLong(parcel, 9, 42L);
        }
        SafeParcelWriter.writeString(parcel, 2, "package", false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void idInfoIsReadSkippingAnUnknownField() {
        zza info = (zza) new AppSetIdRequestParamsCreator().createFromParcel(idInfo(true));
        // Written back by the library, it equals the parcel without the unknown field.
        Parcel out = Parcel.obtain();
        info.writeToParcel(out, 0);
        // Equal bytes show that fields 1 and 2 were both read and field 9 was dropped.
        assertArrayEquals(idInfo(false).marshall(), out.marshall());
    }

    @Test
    public void scopeIsReadSkippingAnUnknownField() {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 7 comes first, so the reader has to skip it before it reaches the known fields.
        SafeParcelWriter.writeString(parcel, 7, "ignored", false);
        SafeParcelWriter.writeString(parcel, 1, "scope", false);
        SafeParcelWriter.writeInt(parcel, 2, 2);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        zzc scope = (zzc) new AppSetInfoParcelCreator().createFromParcel(parcel);
        assertEquals("scope", scope.zzb());
        assertEquals(2, scope.zza());
        // The read stopped at the end of the data, so the unknown field was skipped past and not
        // left unread.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }
}
