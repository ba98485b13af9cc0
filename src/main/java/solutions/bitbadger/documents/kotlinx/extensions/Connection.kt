package solutions.bitbadger.documents.kotlinx.extensions

import java.sql.Connection
import solutions.bitbadger.documents.Parameter
import solutions.bitbadger.documents.kotlinx.Parameters

/**
 * Run a statement that returns no results
 *
 * @param query The statement, with named placeholders
 * @param parameters The values for the placeholders
 */
fun Connection.customNonQuery(query: String, parameters: Collection<Parameter<*>> = listOf()) {
    // The statement is closed after it runs, and the update count is discarded.
    Parameters.prepare(this, query, parameters).use { it.executeUpdate() }
}
