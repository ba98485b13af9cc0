package solutions.bitbadger.documents

/**
 * A field in a document, compared to a value or named for ordering
 *
 * @param name The name of the field in the document
 * @param value The value to which the field is compared
 * @param parameterName The placeholder for the value (optional; named by the query if omitted)
 */
data class Field<T>(val name: String, val value: T, val parameterName: String? = null) {

    /**
     * `equal` keeps any given placeholder name; without one, `Parameters.nameFields` assigns
     * `:fieldN` later. `named` holds a null value, so it is for ordering, not comparison.
     */
    companion object {

        /**
         * A field that must equal the given value
         *
         * @param name The name of the field
         * @param value The value the field must equal
         * @param paramName The placeholder for the value (optional)
         * @return The field condition
         */
        fun <T> equal(name: String, value: T, paramName: String? = null) = Field(name, value, paramName)

        /**
         * A field named for ordering, with no value
         *
         * @param name The name of the field
         * @return The field
         */
        fun named(name: String) = Field(name, null)
    }
}
