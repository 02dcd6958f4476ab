/*
 * Station position as an enum. Gson maps each constant to and from a one-letter code, toString
 * returns that letter, and Parcelable writes the ordinal.
 */
package br.eng.grupoconstruserv.telemetria.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class Position(private val _name: String) : Parcelable {
	@SerializedName("B")
	BARRAMENTO("B"),
	@SerializedName("M")
	MONTANTE("M"),
	@SerializedName("J")
	JUSANTE("J"),
	@SerializedName("C")
	CONFLUENCIA("C");

	override fun toString(): String {
		return _name
	}
	
	override fun writeToParcel(dest: Parcel, flag: Int) {
		dest.writeInt(ordinal)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Position> {
		override fun createFromParcel(source: Parcel): Position {
			// Indexes values() by the stored ordinal, so JUSANTE, written as 2, reads back as
			// JUSANTE while the constant order stays unchanged.
			return Position.values()[source.readInt()]
		}

		override fun newArray(size: Int): Array<Position?> {
			return arrayOfNulls<Position?>(size)
		}
	}
}
