package appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zza;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppSetIdInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String first = null;
        String second = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    first = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    second = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zza(first, second);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zza[i];
    }
}
