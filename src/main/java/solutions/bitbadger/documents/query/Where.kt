package solutions.bitbadger.documents.query

import solutions.bitbadger.documents.Configuration
import solutions.bitbadger.documents.Dialect
import solutions.bitbadger.documents.Field
import solutions.bitbadger.documents.FieldMatch

/** Conditions for `WHERE` clauses */
object Where {

    /**
     * Compare fields to their placeholders
     *
     * In PostgreSQL, a number is compared as a number, as `->>` gives text.
     *
     * @param fields The fields, each with its placeholder name
     * @param howMatched Whether any or all of the fields must match (optional; all if omitted)
     * @return The condition
     */
    fun byFields(fields: Collection<Field<*>>, howMatched: FieldMatch? = null) =
        fields.joinToString(" ${(howMatched ?: FieldMatch.ALL).sql} ") {
            // Only the runtime type of the value picks the cast. An ID of 10 becomes
            // `(data->>'id')::numeric`, so it matches the stored number 10 rather than comparing
            // text. SQLite's `->>` already yields the number, so it needs no cast. String IDs
            // compare as text on both databases.
            val value = if (it.value is Number && Configuration.dialect() == Dialect.POSTGRESQL) {
                "(data->>'${it.name}')::numeric"
            } else "data->>'${it.name}'"
            "$value = ${it.parameterName}"
        }

    /**
     * Match the configured ID field
     *
     * @param paramName The placeholder for the ID
     * @param docId The ID, whose type decides the comparison
     * @return The condition
     */
    fun <TKey> byId(paramName: String, docId: TKey) =
        byFields(listOf(Field.equal(Configuration.idField, docId, paramName)))

    /**
     * Match documents that contain the `:criteria` document (PostgreSQL only)
     *
     * @return The condition
     */
    fun jsonContains() = "data @> :criteria"

    /**
     * Match documents for which the `:path` JSON Path expression finds a value (PostgreSQL only)
     *
     * @return The condition
     */
    fun jsonPathMatches() = "jsonb_path_exists(data, :path::jsonpath)"
}
