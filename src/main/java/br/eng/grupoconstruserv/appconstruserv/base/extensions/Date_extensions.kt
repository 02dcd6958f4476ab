/*
 * Formats a Date as text using a pattern and the device's default locale.
 */
package br.eng.grupoconstruserv.appconstruserv.base.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.stringValue(format: String = "dd/MM/yyyy HH:mm"): String =
    SimpleDateFormat(format, Locale.getDefault()).format(this)
