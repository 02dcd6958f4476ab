/*
 * Exception type with no message or cause, so only its type identifies it.
 */
package br.eng.grupoconstruserv.telemetria.exception

class ApiBaseUrlNotValidException: Exception()
