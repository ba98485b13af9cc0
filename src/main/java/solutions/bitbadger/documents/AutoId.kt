package solutions.bitbadger.documents

import java.util.UUID as JavaUUID

/** Strategies for generating the IDs of inserted documents */
enum class AutoId {
    /** No ID is generated */
    DISABLED,

    /** The highest stored number plus one */
    NUMBER,

    /** A new UUID */
    UUID,

    /** A string of random hexadecimal characters */
    RANDOM_STRING;

    companion object {

        /**
         * Generate a UUID string
         *
         * @return A UUID, without its dashes
         */
        fun generateUUID(): String = JavaUUID.randomUUID().toString().replace("-", "")

        /**
         * Generate a string of random hexadecimal characters
         *
         * @return A random string of 16 characters
         */
        fun generateRandomString(): String = generateUUID().take(16)

        /**
         * Whether a document needs an ID generated
         *
         * @param strategy The ID strategy in use
         * @param document The document to be inserted
         * @param idProp The name of the document's ID property
         * @return True if the ID property holds its empty value (0 for numbers, "" for strings)
         * @throws DocumentException If the document has no such property
         */
        fun <T> needsAutoId(strategy: AutoId, document: T, idProp: String): Boolean {
            // Walks up the superclass chain, so an ID declared in a parent class is found; the
            // nearest declaration wins. A null document fails at `!!` before any lookup.
            val field = generateSequence<Class<*>>(document!!::class.java) { it.superclass }
                .firstNotNullOfOrNull { type -> type.declaredFields.find { it.name == idProp } }
                ?: throw DocumentException("$idProp not found in the document")
            // Without this, reading a private field would throw.
            field.isAccessible = true
            val id = field.get(document)
            return when (strategy) {
                DISABLED -> false
                // Any numeric type counts, so an Int 0 and a Long 0 both need an ID; a non-number
                // value never does.
                NUMBER -> id is Number && id.toLong() == 0L
                // Only the empty string counts; a null ID is not treated as needing one.
                UUID, RANDOM_STRING -> id == ""
            }
        }
    }
}
