/*
 * Exception type whose only content is the message given to its constructor.
 */
package br.eng.grupoconstruserv.telemetria.exception

class DefaultServiceError(message: String): Exception(message)
