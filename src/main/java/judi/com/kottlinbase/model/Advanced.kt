package judi.com.kottlinbase.model

import android.os.Parcel
import android.os.Parcelable

/** One setup row: its title and description, whether it is done, and the settings path to it. */
class Advanced(var title: String?, var description: String?, var isDone: Boolean) : Parcelable {
	var settingPath: String? = null

	constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readInt() == 1) {
		settingPath = parcel.readString()
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(title)
		dest.writeString(description)
		dest.writeInt(if (isDone) 1 else 0)
		dest.writeString(settingPath)
	}

	override fun describeContents(): Int = 0

	companion object CREATOR : Parcelable.Creator<Advanced> {
		override fun createFromParcel(parcel: Parcel): Advanced = Advanced(parcel)

		override fun newArray(size: Int): Array<Advanced?> = arrayOfNulls(size)
	}
}
