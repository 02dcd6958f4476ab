/*
 * Login states whose toString returns the same lowercase text as each constant's name.
 */
package br.eng.grupoconstruserv.telemetria.models

enum class LoginStatus(private val _name: String) {
	active("active"),
	password("password"),
	denied("denied"),
	verified("verified"),
	waiting("waiting");

	override fun toString(): String {
		return _name
	}
}
