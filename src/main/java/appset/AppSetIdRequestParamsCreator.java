/*
 * Reads one object from a safe parcel, field by field, until the end position its header gives.
 * Field 1 is read as the first string and field 2 as the second. Any other field id is skipped, so
 * records with extra fields still parse. A field that is absent stays null. The result is a zza
 * built from the two strings.
 */
package appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zza;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppSetIdRequestParamsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String version = null;
        String clientAppPackageName = null;
        // The loop ends at the object's end offset rather than the parcel's end, so data after
        // this object is left for the caller.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    clientAppPackageName = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the object's end before the object is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zza(version, clientAppPackageName);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array's slots are all null; the parcel framework fills them.
        return new zza[size];
    }
}
