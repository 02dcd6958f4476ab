/*
 * Describes one station reading as identifier, title, value and unit strings. It is filled by Gson
 * and can be passed through a Parcel, field by field, in a fixed order.
 */
package br.eng.grupoconstruserv.telemetria.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose

class StationInfoResponse() : Parcelable {
	@Expose
	// Chuva = 'rain', Nível = 'level', Temperatura = 'temperature', Humidade = 'humidity'
	var identifier: String? = ""
	@Expose
	var title: String? = ""
	@Expose
	var value: String? = ""
	@Expose
	var unit: String? = ""

	/**
	 * Reads in the same order writeToParcel writes. Any change to one side must be mirrored on the
	 * other, or values land in the wrong fields.
	 */
	constructor(parcel: Parcel) : this() {
		identifier = parcel.readString()
		title = parcel.readString()
		value = parcel.readString()
		unit = parcel.readString()
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// writeString accepts null, so null fields read back as null.
		parcel.writeString(identifier)
		parcel.writeString(title)
		parcel.writeString(value)
		parcel.writeString(unit)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<StationInfoResponse> {
		override fun createFromParcel(parcel: Parcel): StationInfoResponse {
			return StationInfoResponse(parcel)
		}

		override fun newArray(size: Int): Array<StationInfoResponse?> {
			return arrayOfNulls(size)
		}
	}


}
