/*
 * Adds String helpers for checking email addresses and parsing dates in the device's default
 * locale.
 */
package br.eng.grupoconstruserv.appconstruserv.base.extensions

import android.util.Patterns
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun String.isValidEmail(): Boolean {
    return this.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

/**
 * SimpleDateFormat.parse throws ParseException when the text does not match the pattern.
 */
fun String.dateValue(format: String = "yyyy-MM-dd HH:mm:ss"): Date =
    SimpleDateFormat(format, Locale.getDefault()).parse(this)
