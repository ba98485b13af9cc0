package solutions.bitbadger.documents.kotlinx

import java.io.PrintWriter
import java.io.StringWriter
import java.sql.Connection
import java.sql.ResultSet
import solutions.bitbadger.documents.Parameter

/** Run queries that return JSON */
object Custom {

    /**
     * Run a query and write its results to a writer as a JSON array, each document separated by a new line
     *
     * @param query The query, with named placeholders
     * @param parameters The values for the placeholders
     * @param writer The writer to which the array is written
     * @param conn The connection over which the query is run
     * @param mapFunc The function that reads a row's JSON
     */
    fun writeJsonArray(query: String, parameters: Collection<Parameter<*>>, writer: PrintWriter, conn: Connection,
                       mapFunc: (ResultSet) -> String) {
        // The statement and result set are closed even if mapping a row throws. The writer is left
        // open, and on failure it holds a partial array.
        Parameters.prepare(conn, query, parameters).use { stmt ->
            stmt.executeQuery().use { rs ->
                writer.write("[")
                // `first` puts the separator only between documents, so three rows give
                // `[a,\nb,\nc]` and no rows give `[]`.
                var first = true
                while (rs.next()) {
                    if (!first) writer.write(",\n")
                    writer.write(mapFunc(rs))
                    first = false
                }
                // Reached only once every row has been read, so the closing bracket is never
                // written after a failure.
                writer.write("]")
            }
        }
    }

    /**
     * Run a query and return its results as a JSON array, each document separated by a new line
     *
     * @param query The query, with named placeholders
     * @param parameters The values for the placeholders
     * @param conn The connection over which the query is run
     * @param mapFunc The function that reads a row's JSON
     * @return The JSON array
     */
    fun jsonArray(query: String, parameters: Collection<Parameter<*>>, conn: Connection,
                  mapFunc: (ResultSet) -> String): String =
        StringWriter().also { out ->
            PrintWriter(out).use { writeJsonArray(query, parameters, it, conn, mapFunc) }
        }.toString()

    /**
     * Run a query and return its first result
     *
     * @param query The query, with named placeholders
     * @param parameters The values for the placeholders
     * @param conn The connection over which the query is run
     * @param mapFunc The function that reads a row's JSON
     * @return The first document's JSON, or an empty string if there is none
     */
    fun jsonSingle(query: String, parameters: Collection<Parameter<*>>, conn: Connection,
                   mapFunc: (ResultSet) -> String): String =
        Parameters.prepare(conn, "$query LIMIT 1", parameters).use { stmt ->
            stmt.executeQuery().use { rs -> if (rs.next()) mapFunc(rs) else "" }
        }
}
