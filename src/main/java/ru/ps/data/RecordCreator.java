/*
 * A Parcelable.Creator that rebuilds a Record from a parcel and makes Record arrays of a given
 * size whose slots start as null.
 */
package ru.ps.data;

import android.os.Parcel;
import android.os.Parcelable;

class RecordCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel in) {
		return readRecord(in);
	}
	public Record readRecord(Parcel in) {
		return new Record(in);
	}
	public Object[] newArray(int size) {
		return createRecordArray(size);
	}
	public Record[] createRecordArray(int size) {
		return new Record[size];
	}
}
