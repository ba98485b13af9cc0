package solutions.bitbadger.documents.query

import solutions.bitbadger.documents.Configuration
import solutions.bitbadger.documents.Dialect
import solutions.bitbadger.documents.Field

/** Helpers for building queries */
object QueryUtils {

    /**
     * Add a `WHERE` clause to a statement
     *
     * @param statement The statement
     * @param where The condition for the `WHERE` clause
     * @return The statement with its `WHERE` clause
     */
    fun statementWhere(statement: String, where: String) = "$statement WHERE $where"
}

/**
 * An `ORDER BY` clause, starting with a space, to append to a query
 *
 * Numbers sort as numbers and strings as strings: PostgreSQL compares the `JSONB` values, and SQLite's
 * `->>` gives each value its SQL type.
 *
 * @param fields The fields by which documents should be ordered
 * @return The clause, or an empty string if there are no fields
 */
fun orderBy(fields: Collection<Field<*>>): String {
    // No fields gives no clause, so callers can append the result every time.
    if (fields.isEmpty()) return ""
    // PostgreSQL's `->` keeps the JSONB value, so nums 10, 2 and 1 sort as 1, 2, 10. Its `->>`
    // would give text, where "10" sorts before "2".
    val operator = if (Configuration.dialect("Order documents") == Dialect.POSTGRESQL) "->" else "->>"
    return " ORDER BY " + fields.joinToString(", ") { "data$operator'${it.name}'" }
}
