package solutions.bitbadger.documents.java

import java.io.PrintWriter
import java.sql.Connection
import solutions.bitbadger.documents.Configuration
import solutions.bitbadger.documents.Field
import solutions.bitbadger.documents.FieldMatch
import solutions.bitbadger.documents.Parameter
import solutions.bitbadger.documents.ParameterType
import solutions.bitbadger.documents.kotlinx.Custom
import solutions.bitbadger.documents.kotlinx.Parameters
import solutions.bitbadger.documents.kotlinx.Results
import solutions.bitbadger.documents.query.FindQuery
import solutions.bitbadger.documents.query.orderBy

/**
 * Retrieve documents as JSON text
 *
 * The overloads without a connection open one with [Configuration.dbConn] and close it; those without `orderBy`
 * leave the order to the database. A `write...` function writes what its twin returns to a writer, where an array
 * has each document separated by a new line.
 */
object Json {

    /**
     * A null `orderBy` leaves the query as is; otherwise the ordering clause goes after the WHERE
     * clause. `jsonSingle` appends `LIMIT 1` after this, which keeps the clauses in a valid order.
     */
    private fun ordered(query: String, orderBy: Collection<Field<*>>?) =
        if (orderBy == null) query else query + orderBy(orderBy)

    /**
     * Shared by the field lookups so each names its fields once and builds query and parameters
     * from the same named list; `run` chooses array, single or writer output.
     */
    private fun <T> withFields(tableName: String, fields: Collection<Field<*>>, howMatched: FieldMatch?,
                               orderBy: Collection<Field<*>>?, run: (String, Collection<Parameter<*>>) -> T): T {
        // Unnamed fields get names by position: with two unnamed fields, they become `:field0` and
        // `:field1`. Named fields keep theirs, so a given name equal to one of these would
        // collide.
        val named = Parameters.nameFields(fields)
        return run(ordered(FindQuery.byFields(tableName, named, howMatched), orderBy),
            Parameters.addFields(named, mutableListOf()))
    }

    /**
     * The JSON Path queries take the expression through the `:path` placeholder, bound as a
     * string.
     */
    private fun pathParameters(path: String) = listOf(Parameter(":path", ParameterType.STRING, path))

    /**
     * Retrieve all documents in a table
     *
     * @param tableName The table from which documents are retrieved
     * @param orderBy The fields by which documents are ordered (optional)
     * @param conn The connection over which the query is run
     * @return A JSON array of the documents
     */
    @JvmStatic
    fun all(tableName: String, orderBy: Collection<Field<*>>?, conn: Connection) =
        Custom.jsonArray(ordered(FindQuery.all(tableName), orderBy), listOf(), conn, Results::jsonFromData)

    /** @see all */
    @JvmStatic
    fun all(tableName: String, orderBy: Collection<Field<*>>?) =
        Configuration.dbConn().use { all(tableName, orderBy, it) }

    /** @see all */
    @JvmStatic
    fun all(tableName: String, conn: Connection) = all(tableName, null, conn)

    /**
     * Write all documents in a table to a writer
     *
     * @param tableName The table from which documents are retrieved
     * @param writer The writer to which the JSON array is written
     * @param orderBy The fields by which documents are ordered (optional)
     * @param conn The connection over which the query is run
     */
    @JvmStatic
    fun writeAll(tableName: String, writer: PrintWriter, orderBy: Collection<Field<*>>?, conn: Connection) =
        Custom.writeJsonArray(ordered(FindQuery.all(tableName), orderBy), listOf(), writer, conn, Results::jsonFromData)

    /** @see writeAll */
    @JvmStatic
    fun writeAll(tableName: String, writer: PrintWriter, orderBy: Collection<Field<*>>?) =
        Configuration.dbConn().use { writeAll(tableName, writer, orderBy, it) }

    /** @see writeAll */
    @JvmStatic
    fun writeAll(tableName: String, writer: PrintWriter, conn: Connection) = writeAll(tableName, writer, null, conn)

    /**
     * Retrieve a document by its ID
     *
     * @param tableName The table from which the document is retrieved
     * @param docId The ID of the document
     * @param conn The connection over which the query is run
     * @return The document as a JSON string if found, an empty array if not
     */
    @JvmStatic
    fun <TKey> byId(tableName: String, docId: TKey, conn: Connection) =
        Custom.jsonSingle(FindQuery.byId(tableName, docId),
            Parameters.addFields(listOf(Field.equal(Configuration.idField, docId, ":id")), mutableListOf()),
            conn, Results::jsonFromData).ifEmpty { "[]" }

    /** @see byId */
    @JvmStatic
    fun <TKey> byId(tableName: String, docId: TKey) = Configuration.dbConn().use { byId(tableName, docId, it) }

    /**
     * Write a document by its ID to a writer
     *
     * @param tableName The table from which the document is retrieved
     * @param writer The writer to which the document, or an empty array if not found, is written
     * @param docId The ID of the document
     * @param conn The connection over which the query is run
     */
    @JvmStatic
    fun <TKey> writeById(tableName: String, writer: PrintWriter, docId: TKey, conn: Connection) =
        writer.write(byId(tableName, docId, conn))

    /** @see writeById */
    @JvmStatic
    fun <TKey> writeById(tableName: String, writer: PrintWriter, docId: TKey) =
        Configuration.dbConn().use { writeById(tableName, writer, docId, it) }

    /**
     * Retrieve documents matching fields
     *
     * @param tableName The table from which documents are retrieved
     * @param fields The field conditions
     * @param howMatched Whether any or all of the fields must match (all if null)
     * @param orderBy The fields by which documents are ordered (optional)
     * @param conn The connection over which the query is run
     * @return A JSON array of the matching documents
     */
    @JvmStatic
    fun byFields(tableName: String, fields: Collection<Field<*>>, howMatched: FieldMatch?,
                 orderBy: Collection<Field<*>>?, conn: Connection) =
        withFields(tableName, fields, howMatched, orderBy) { query, params ->
            Custom.jsonArray(query, params, conn, Results::jsonFromData)
        }

    /** @see byFields */
    @JvmStatic
    fun byFields(tableName: String, fields: Collection<Field<*>>, howMatched: FieldMatch?,
                 orderBy: Collection<Field<*>>?) =
        Configuration.dbConn().use { byFields(tableName, fields, howMatched, orderBy, it) }

    /** @see byFields */
    @JvmStatic
    fun byFields(tableName: String, fields: Collection<Field<*>>, howMatched: FieldMatch?, conn: Connection) =
        byFields(tableName, fields, howMatched, null, conn)

    /**
     * Write documents matching fields to a writer
     *
     * @param tableName The table from which documents are retrieved
     * @param writer The writer to which the JSON array is written
     * @param fields The field conditions
     * @param howMatched Whether any or all of the fields must match (all if null)
     * @param orderBy The fields by which documents are ordered (optional)
     * @param conn The connection over which the query is run
     */
    @JvmStatic
    fun writeByFields(tableName: String, writer: PrintWriter, fields: Collection<Field<*>>, howMatched: FieldMatch?,
                      orderBy: Collection<Field<*>>?, conn: Connection) =
        withFields(tableName, fields, howMatched, orderBy) { query, params ->
            Custom.writeJsonArray(query, params, writer, conn, Results::jsonFromData)
        }

    /** @see writeByFields */
    @JvmStatic
    fun writeByFields(tableName: String, writer: PrintWriter, fields: Collection<Field<*>>, howMatched: FieldMatch?,
                      orderBy: Collection<Field<*>>?) =
        Configuration.dbConn().use { writeByFields(tableName, writer, fields, howMatched, orderBy, it) }

    /** @see writeByFields */
    @JvmStatic
    fun writeByFields(tableName: String, writer: PrintWriter, fields: Collection<Field<*>>, howMatched: FieldMatch?,
                      conn: Connection) =
        writeByFields(tableName, writer, fields, howMatched, null, conn)

    /**
     * Retrieve documents matching a JSON Path expression (PostgreSQL only)
     *
     * @param tableName The table from which documents are retrieved
     * @param path The JSON Path expression
     * @param orderBy The fields by which documents are ordered (optional)
     * @param conn The connection over which the query is run
     * @return A JSON array of the matching documents
     */
    @JvmStatic
    fun byJsonPath(tableName: String, path: String, orderBy: Collection<Field<*>>?, conn: Connection) =
        Custom.jsonArray(ordered(FindQuery.byJsonPath(tableName), orderBy), pathParameters(path), conn,
            Results::jsonFromData)

    /** @see byJsonPath */
    @JvmStatic
    fun byJsonPath(tableName: String, path: String, orderBy: Collection<Field<*>>?) =
        Configuration.dbConn().use { byJsonPath(tableName, path, orderBy, it) }

    /** @see byJsonPath */
    @JvmStatic
    fun byJsonPath(tableName: String, path: String, conn: Connection) = byJsonPath(tableName, path, null, conn)

    /**
     * Write documents matching a JSON Path expression (PostgreSQL only) to a writer
     *
     * @param tableName The table from which documents are retrieved
     * @param writer The writer to which the JSON array is written
     * @param path The JSON Path expression
     * @param orderBy The fields by which documents are ordered (optional)
     * @param conn The connection over which the query is run
     */
    @JvmStatic
    fun writeByJsonPath(tableName: String, writer: PrintWriter, path: String, orderBy: Collection<Field<*>>?,
                        conn: Connection) =
        Custom.writeJsonArray(ordered(FindQuery.byJsonPath(tableName), orderBy), pathParameters(path), writer, conn,
            Results::jsonFromData)

    /** @see writeByJsonPath */
    @JvmStatic
    fun writeByJsonPath(tableName: String, writer: PrintWriter, path: String, orderBy: Collection<Field<*>>?) =
        Configuration.dbConn().use { writeByJsonPath(tableName, writer, path, orderBy, it) }

    /** @see writeByJsonPath */
    @JvmStatic
    fun writeByJsonPath(tableName: String, writer: PrintWriter, path: String, conn: Connection) =
        writeByJsonPath(tableName, writer, path, null, conn)

    /**
     * Retrieve the first document matching fields
     *
     * @param tableName The table from which the document is retrieved
     * @param fields The field conditions
     * @param howMatched Whether any or all of the fields must match (all if null)
     * @param orderBy The fields by which documents are ordered (optional)
     * @param conn The connection over which the query is run
     * @return The document's JSON, or an empty string if not found
     */
    @JvmStatic
    fun firstByFields(tableName: String, fields: Collection<Field<*>>, howMatched: FieldMatch?,
                      orderBy: Collection<Field<*>>?, conn: Connection) =
        withFields(tableName, fields, howMatched, orderBy) { query, params ->
            Custom.jsonSingle(query, params, conn, Results::jsonFromData)
        }

    /** @see firstByFields */
    @JvmStatic
    fun firstByFields(tableName: String, fields: Collection<Field<*>>, howMatched: FieldMatch?,
                      orderBy: Collection<Field<*>>?) =
        Configuration.dbConn().use { firstByFields(tableName, fields, howMatched, orderBy, it) }

    /** @see firstByFields */
    @JvmStatic
    fun firstByFields(tableName: String, fields: Collection<Field<*>>, howMatched: FieldMatch?, conn: Connection) =
        firstByFields(tableName, fields, howMatched, null, conn)

    /**
     * Write the first document matching fields to a writer
     *
     * @param tableName The table from which the document is retrieved
     * @param writer The writer to which the document, or an empty string if not found, is written
     * @param fields The field conditions
     * @param howMatched Whether any or all of the fields must match (all if null)
     * @param orderBy The fields by which documents are ordered (optional)
     * @param conn The connection over which the query is run
     */
    @JvmStatic
    fun writeFirstByFields(tableName: String, writer: PrintWriter, fields: Collection<Field<*>>,
                           howMatched: FieldMatch?, orderBy: Collection<Field<*>>?, conn: Connection) =
        writer.write(firstByFields(tableName, fields, howMatched, orderBy, conn))

    /** @see writeFirstByFields */
    @JvmStatic
    fun writeFirstByFields(tableName: String, writer: PrintWriter, fields: Collection<Field<*>>,
                           howMatched: FieldMatch?, orderBy: Collection<Field<*>>?) =
        Configuration.dbConn().use { writeFirstByFields(tableName, writer, fields, howMatched, orderBy, it) }

    /** @see writeFirstByFields */
    @JvmStatic
    fun writeFirstByFields(tableName: String, writer: PrintWriter, fields: Collection<Field<*>>,
                           howMatched: FieldMatch?, conn: Connection) =
        writeFirstByFields(tableName, writer, fields, howMatched, null, conn)

    /**
     * Retrieve the first document matching a JSON Path expression (PostgreSQL only)
     *
     * @param tableName The table from which the document is retrieved
     * @param path The JSON Path expression
     * @param orderBy The fields by which documents are ordered (optional)
     * @param conn The connection over which the query is run
     * @return The document's JSON, or an empty string if not found
     */
    @JvmStatic
    fun firstByJsonPath(tableName: String, path: String, orderBy: Collection<Field<*>>?, conn: Connection) =
        Custom.jsonSingle(ordered(FindQuery.byJsonPath(tableName), orderBy), pathParameters(path), conn,
            Results::jsonFromData)

    /** @see firstByJsonPath */
    @JvmStatic
    fun firstByJsonPath(tableName: String, path: String, orderBy: Collection<Field<*>>?) =
        Configuration.dbConn().use { firstByJsonPath(tableName, path, orderBy, it) }

    /** @see firstByJsonPath */
    @JvmStatic
    fun firstByJsonPath(tableName: String, path: String, conn: Connection) =
        firstByJsonPath(tableName, path, null, conn)

    /**
     * Write the first document matching a JSON Path expression (PostgreSQL only) to a writer
     *
     * @param tableName The table from which the document is retrieved
     * @param writer The writer to which the document, or an empty string if not found, is written
     * @param path The JSON Path expression
     * @param orderBy The fields by which documents are ordered (optional)
     * @param conn The connection over which the query is run
     */
    @JvmStatic
    fun writeFirstByJsonPath(tableName: String, writer: PrintWriter, path: String, orderBy: Collection<Field<*>>?,
                             conn: Connection) =
        writer.write(firstByJsonPath(tableName, path, orderBy, conn))

    /** @see writeFirstByJsonPath */
    @JvmStatic
    fun writeFirstByJsonPath(tableName: String, writer: PrintWriter, path: String, orderBy: Collection<Field<*>>?) =
        Configuration.dbConn().use { writeFirstByJsonPath(tableName, writer, path, orderBy, it) }

    /** @see writeFirstByJsonPath */
    @JvmStatic
    fun writeFirstByJsonPath(tableName: String, writer: PrintWriter, path: String, conn: Connection) =
        writeFirstByJsonPath(tableName, writer, path, null, conn)
}
