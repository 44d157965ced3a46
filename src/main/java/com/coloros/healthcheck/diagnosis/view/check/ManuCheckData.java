package com.coloros.healthcheck.diagnosis.view.check;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Parcelable holder of a type code and a map of extras.
 */
public class ManuCheckData implements Parcelable {
    public static final Parcelable.Creator<ManuCheckData> CREATOR = new Parcelable.Creator<ManuCheckData>() {

        @Override // android.os.Parcelable.Creator
        public ManuCheckData createFromParcel(Parcel in) {
            return new ManuCheckData(in);
        }

        @Override // android.os.Parcelable.Creator
        public ManuCheckData[] newArray(int size) {
            return new ManuCheckData[size];
        }
    };
    public HashMap<String, Object> extras;
    public int type;
    /**
     * The check status the data was sent in: the manager's 2 (checking) for updates from a view,
     * an item status (g2.CheckItem.STATUS_*) for the item's own status updates.
     */
    public int status;

    public ManuCheckData() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them, type, extras, then status. Both
     * methods must change together.
     */
    public ManuCheckData(Parcel in) {
        this.type = in.readInt();
        this.extras = in.readHashMap(HashMap.class.getClassLoader());
        this.status = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        // Every value in extras must be a type Parcel.writeMap can write.
        dest.writeMap(this.extras);
        dest.writeInt(this.status);
    }
}
