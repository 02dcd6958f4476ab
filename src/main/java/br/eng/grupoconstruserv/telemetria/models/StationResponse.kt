/*
 * Describes a station with text fields, nested readings, position, classification and update date.
 * It is filled by Gson and written to a Parcel in a fixed field order that the Parcel constructor
 * reads back in the same sequence.
 */
package br.eng.grupoconstruserv.telemetria.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

class StationResponse() : Parcelable {
	@Expose var id: String? = ""
	@Expose var name: String? = ""
	@Expose var city: String? = ""
	@Expose var river: String? = ""
	@Expose var altitude: String? = ""
	@Expose var latitude: String? = ""
	@Expose var longitude: String? = ""
	@Expose var distance: String? = ""
	@Expose var info: Array<StationInfoResponse>? = arrayOf()
	@Expose var position: Position? = null
	@Expose var classification: Classification? = null
	@Expose
	@SerializedName("updated_at")
	var updatedAt: Date? = null

	/**
	 * Every read here must follow writeToParcel's exact order: strings, the two enums, more
	 * strings, the date as a long, then info. A mismatch shifts every later field.
	 */
	constructor(source: Parcel) : this() {
		id = source.readString()
		name = source.readString()
		// writeParcelable stores a null marker for a null enum, and readParcelable returns null
		// for it.
		position = source.readParcelable<Position>(Position::class.java.classLoader)
		classification = source.readParcelable<Classification>(Classification::class.java.classLoader)
		city = source.readString()
		river = source.readString()
		altitude = source.readString()
		latitude = source.readString()
		longitude = source.readString()
		distance = source.readString()
		// 0 marks a missing date
		val updatedAtTime = source.readLong()
		// A real epoch-zero date, time 0, also comes back as null.
		updatedAt = if (updatedAtTime != 0L) Date(updatedAtTime) else null
		// Uses the StationInfoResponse companion CREATOR, and a null array written by
		// writeTypedArray reads back as null.
		info = source.createTypedArray(StationInfoResponse)
	}

	override fun describeContents() = 0

	/**
	 * with makes writeParcel the receiver of each write call below.
	 */
	override fun writeToParcel(writeParcel: Parcel, flags: Int) = with(writeParcel) {
		writeString(id)
		writeString(name)
		writeParcelable(position, flags)
		writeParcelable(classification, flags)
		writeString(city)
		writeString(river)
		writeString(altitude)
		writeString(latitude)
		writeString(longitude)
		writeString(distance)
		// A null date becomes 0, which the constructor turns back into null.
		writeLong(updatedAt?.time ?: 0)
		writeTypedArray(info, flags)
		Unit
	}

	companion object CREATOR : Parcelable.Creator<StationResponse> {
		override fun createFromParcel(parcel: Parcel): StationResponse {
			return StationResponse(parcel)
		}

		override fun newArray(size: Int): Array<StationResponse?> {
			return arrayOfNulls(size)
		}
	}
}
