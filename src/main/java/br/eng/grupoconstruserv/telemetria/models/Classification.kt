/*
 * Station classification as an enum. Gson maps each constant to and from a one-letter code,
 * toString returns that letter, and Parcelable stores the ordinal.
 */
package br.eng.grupoconstruserv.telemetria.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class Classification(private val _name: String) : Parcelable {
	@SerializedName("T")
	TELEMETRICA("T"),
	@SerializedName("F")
	FLUVIOMETRICA("F"),
	@SerializedName("P")
	PLUVIOMETRICA("P"),
	@SerializedName("D")
	DESCARGA_LIQUIDA("D"),
	@SerializedName("S")
	SEDIMENTOLOGICA("S"),
	@SerializedName("Q")
	QUALIDADE_AGUA("Q");

	override fun toString(): String {
		return _name
	}

	override fun writeToParcel(dest: Parcel, flag: Int) {
		// Only the ordinal travels, so the writer and reader must share the same constant order;
		// for example FLUVIOMETRICA writes 1.
		dest.writeInt(ordinal)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Classification> {
		override fun createFromParcel(source: Parcel): Classification {
			// Reads the ordinal back and indexes values(), so 1 yields FLUVIOMETRICA again.
			return Classification.values()[source.readInt()]
		}

		override fun newArray(size: Int): Array<Classification?> {
			return arrayOfNulls<Classification?>(size)
		}
	}
}
