package solutions.bitbadger.documents

/**
 * An exception raised by the document library
 *
 * @param message The message for the exception
 * @param cause The exception that caused this one, if any
 */
class DocumentException(message: String, cause: Throwable? = null) : Exception(message, cause)
