package appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zzc;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppSetScopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String text = null;
        int number = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    text = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    number = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzc(text, number);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzc[i];
    }
}
