package solutions.bitbadger.documents.kotlinx

import java.io.PrintWriter
import java.sql.Connection

import solutions.bitbadger.documents.Configuration
import solutions.bitbadger.documents.Field
import solutions.bitbadger.documents.FieldMatch
import solutions.bitbadger.documents.Parameter
import solutions.bitbadger.documents.ParameterType
import solutions.bitbadger.documents.query.FindQuery
import solutions.bitbadger.documents.query.orderBy

/**
 * JSON document retrieval implementation
 */
object Json {
    
    /**
     * Retrieve all documents in the given table
     * [tableName] The table from which documents should be retrieved
     * [orderBy] The fields by which the documents should be ordered
     * [conn] The connection over which the query should be executed
     * Returns a JSON array containing all documents from the given table
     */
    fun all(tableName: String, orderBy: Collection<Field<*>>? =null, conn: Connection): String =
        solutions.bitbadger.documents.java.Json.all(tableName, orderBy, conn)

    /**
     * Retrieve all documents in the given table
     * [tableName] The table from which documents should be retrieved
     * [orderBy] The fields by which the documents should be ordered
     * Returns a JSON array containing all documents from the given table
     */
    fun all(tableName: String, orderBy: Collection<Field<*>>? =null): String =
        solutions.bitbadger.documents.java.Json.all(tableName, orderBy)

    /**
     * Retrieve all documents in the given table
     * [tableName] The table from which documents should be retrieved
     * [conn] The connection over which the query should be executed
     * Returns a JSON array containing all documents from the given table
     */
    fun all(tableName: String, conn: Connection): String =
        solutions.bitbadger.documents.java.Json.all(tableName, conn)

    /**
     * Write all documents in the given table to the given writer
     * 
     * Each document is separated by a new line to allow this output to be streamed and processed by line.
     * 
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the documents should be written, separated by a new line character
     * [orderBy] The fields by which the documents should be ordered
     * [conn] The connection over which the query should be executed
     */
    fun writeAll(tableName: String, writer: PrintWriter, orderBy: Collection<Field<*>>? =null, conn: Connection) =
        solutions.bitbadger.documents.java.Json.writeAll(tableName, writer, orderBy, conn)

    /**
     * Write all documents in the given table to the given writer
     *
     * Each document is separated by a new line to allow this output to be streamed and processed by line.
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the documents should be written, separated by a new line character
     * [orderBy] The fields by which the documents should be ordered
     */
    fun writeAll(tableName: String, writer: PrintWriter, orderBy: Collection<Field<*>>? =null) =
        solutions.bitbadger.documents.java.Json.writeAll(tableName, writer, orderBy)

    /**
     * Write all documents in the given table to the given writer
     *
     * Each document is separated by a new line to allow this output to be streamed and processed by line.
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the documents should be written, separated by a new line character
     * [conn] The connection over which the query should be executed
     */
    fun writeAll(tableName: String, writer: PrintWriter, conn: Connection) =
        solutions.bitbadger.documents.java.Json.writeAll(tableName, writer, conn)

    /**
     * Retrieve a document by its ID
     *
     * [tableName] The table from which the document should be retrieved
     * [docId] The ID of the document to retrieve
     * [conn] The connection over which the query should be executed
     * Returns the document as a JSON string if found, an empty array if not
     */
    fun <TKey> byId(tableName: String, docId: TKey, conn: Connection): String =
        solutions.bitbadger.documents.java.Json.byId(tableName, docId, conn)

    /**
     * Retrieve a document by its ID
     *
     * [tableName] The table from which the document should be retrieved
     * [docId] The ID of the document to retrieve
     * Returns the document as a JSON string if found, an empty array if not
     */
    fun <TKey> byId(tableName: String, docId: TKey): String =
        solutions.bitbadger.documents.java.Json.byId(tableName, docId)

    /**
     * Write a document by its ID to the given writer
     *
     * [tableName] The table from which the document should be retrieved
     * [writer] The writer to which the document should be written
     * [docId] The ID of the document to retrieve
     * [conn] The connection over which the query should be executed
     */
    fun <TKey> writeById(tableName: String, writer: PrintWriter, docId: TKey, conn: Connection) =
        solutions.bitbadger.documents.java.Json.writeById(tableName, writer, docId, conn)

    /**
     * Write a document by its ID to the given writer
     *
     * [tableName] The table from which the document should be retrieved
     * [writer] The writer to which the document should be written
     * [docId] The ID of the document to retrieve
     */
    fun <TKey> writeById(tableName: String, writer: PrintWriter, docId: TKey) =
        solutions.bitbadger.documents.java.Json.writeById(tableName, writer, docId)

    /**
     * Retrieve documents by matching one or more fields
     *
     * [tableName] The table from which documents should be retrieved
     * [fields] The field conditions which documents should match
     * [howMatched] How the fields should be matched (defaults to "all")
     * [orderBy] The fields by which the documents should be ordered
     * [conn] The connection over which the query should be executed
     * Returns a JSON array of all matching documents
     */
    fun byFields(tableName: String, fields: Collection<Field<*>>, howMatched: FieldMatch? =null,
                 orderBy: Collection<Field<*>>? =null, conn: Connection): String =
        solutions.bitbadger.documents.java.Json.byFields(tableName, fields, howMatched, orderBy, conn)

    /**
     * Retrieve documents by matching one or more fields
     *
     * [tableName] The table from which documents should be retrieved
     * [fields] The field conditions which documents should match
     * [howMatched] How the fields should be matched (defaults to "all")
     * [orderBy] The fields by which the documents should be ordered
     * Returns a JSON array of all matching documents
     */
    fun byFields(tableName: String, fields: Collection<Field<*>>, howMatched: FieldMatch? =null,
                 orderBy: Collection<Field<*>>? =null): String =
        solutions.bitbadger.documents.java.Json.byFields(tableName, fields, howMatched, orderBy)

    /**
     * Retrieve documents by matching one or more fields
     *
     * [tableName] The table from which documents should be retrieved
     * [fields] The field conditions which documents should match
     * [howMatched] How the fields should be matched (defaults to "all")
     * [conn] The connection over which the query should be executed
     * Returns a JSON array of all matching documents
     */
    fun byFields(tableName: String, fields: Collection<Field<*>>, howMatched: FieldMatch? =null,
                 conn: Connection): String =
        solutions.bitbadger.documents.java.Json.byFields(tableName, fields, howMatched, conn)

    /**
     * Write documents that match one or more fields to a writer
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the documents should be written, separated by a new line character
     * [fields] The field conditions which documents should match
     * [howMatched] How the fields should be matched (defaults to "all")
     * [orderBy] The fields by which the documents should be ordered
     * [conn] The connection over which the query should be executed
     */
    fun writeByFields(tableName: String, writer: PrintWriter, fields: Collection<Field<*>>,
                      howMatched: FieldMatch? =null, orderBy: Collection<Field<*>>? =null, conn: Connection) =
        solutions.bitbadger.documents.java.Json.writeByFields(tableName, writer, fields, howMatched, orderBy, conn)

    /**
     * Write documents that match one or more fields to a writer
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the documents should be written, separated by a new line character
     * [fields] The field conditions which documents should match
     * [howMatched] How the fields should be matched (defaults to "all")
     * [orderBy] The fields by which the documents should be ordered
     */
    fun writeByFields(tableName: String, writer: PrintWriter, fields: Collection<Field<*>>,
                      howMatched: FieldMatch? =null, orderBy: Collection<Field<*>>? =null) =
        solutions.bitbadger.documents.java.Json.writeByFields(tableName, writer, fields, howMatched, orderBy)

    /**
     * Write documents that match one or more fields to a writer
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the documents should be written, separated by a new line character
     * [fields] The field conditions which documents should match
     * [howMatched] How the fields should be matched (defaults to "all")
     * [conn] The connection over which the query should be executed
     */
    fun writeByFields(tableName: String, writer: PrintWriter, fields: Collection<Field<*>>,
                      howMatched: FieldMatch? =null, conn: Connection) =
        solutions.bitbadger.documents.java.Json.writeByFields(tableName, writer, fields, howMatched, conn)

    /**
     * Retrieve documents via a JSON containment (@>) query
     *
     * [tableName] The table from which documents should be retrieved
     * [criteria] The object for which JSON containment should be checked
     * [orderBy] The fields by which the documents should be ordered
     * [conn] The connection over which the query should be executed
     * Returns a JSON array of all matching documents
     */
    inline fun <reified TContains> byContains(tableName: String, criteria: TContains,
                                              orderBy: Collection<Field<*>>? =null, conn: Connection) =
        Custom.jsonArray(FindQuery.byContains(tableName) + if (orderBy == null) "" else orderBy(orderBy),
            listOf(Parameter(":criteria", ParameterType.JSON, DocumentConfig.options.encodeToString(criteria))),
            conn, Results::jsonFromData)

    /**
     * Retrieve documents via a JSON containment (@>) query
     *
     * [tableName] The table from which documents should be retrieved
     * [criteria] The object for which JSON containment should be checked
     * [orderBy] The fields by which the documents should be ordered
     * Returns a JSON array of all matching documents
     */
    inline fun <reified TContains> byContains(tableName: String, criteria: TContains,
                                              orderBy: Collection<Field<*>>? =null) =
        Configuration.dbConn().use { conn ->
            byContains(tableName, criteria, orderBy, conn)
        }

    /**
     * Retrieve documents via a JSON containment (@>) query
     *
     * [tableName] The table from which documents should be retrieved
     * [criteria] The object for which JSON containment should be checked
     * [conn] The connection over which the query should be executed
     * Returns a JSON array of all matching documents
     */
    inline fun <reified TContains> byContains(tableName: String, criteria: TContains, conn: Connection) =
        byContains(tableName, criteria, null, conn)

    /**
     * Write documents via a JSON containment (@>) query to a writer
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the documents should be written, separated by a new line character
     * [criteria] The object for which JSON containment should be checked
     * [orderBy] The fields by which the documents should be ordered
     * [conn] The connection over which the query should be executed
     */
    inline fun <reified TContains> writeByContains(tableName: String, writer: PrintWriter, criteria: TContains,
                                                   orderBy: Collection<Field<*>>? =null, conn: Connection) =
        Custom.writeJsonArray(FindQuery.byContains(tableName) + if (orderBy == null) "" else orderBy(orderBy),
            listOf(Parameter(":criteria", ParameterType.JSON, DocumentConfig.options.encodeToString(criteria))),
            writer, conn, Results::jsonFromData)

    /**
     * Write documents via a JSON containment (@>) query to a writer
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the documents should be written, separated by a new line character
     * [criteria] The object for which JSON containment should be checked
     * [orderBy] The fields by which the documents should be ordered
     */
    inline fun <reified TContains> writeByContains(tableName: String, writer: PrintWriter, criteria: TContains,
                                                   orderBy: Collection<Field<*>>? =null) =
        Configuration.dbConn().use { conn ->
            writeByContains(tableName, writer, criteria, orderBy, conn)
        }

    /**
     * Write documents via a JSON containment (@>) query to a writer
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the documents should be written, separated by a new line character
     * [criteria] The object for which JSON containment should be checked
     * [conn] The connection over which the query should be executed
     */
    inline fun <reified TContains> writeByContains(tableName: String, writer: PrintWriter, criteria: TContains,
                                                   conn: Connection) =
        writeByContains(tableName, writer, criteria, null, conn)

    /**
     * Retrieve documents via a JSON Path match query
     *
     * [tableName] The table from which documents should be retrieved
     * [path] The JSON Path to match
     * [orderBy] The fields by which the documents should be ordered
     * [conn] The connection over which the query should be executed
     * Returns a JSON array of all matching documents
     */
    fun byJsonPath(tableName: String, path: String, orderBy: Collection<Field<*>>? =null, conn: Connection): String =
        solutions.bitbadger.documents.java.Json.byJsonPath(tableName, path, orderBy, conn)

    /**
     * Retrieve documents via a JSON Path match query
     *
     * [tableName] The table from which documents should be retrieved
     * [path] The JSON Path to match
     * [orderBy] The fields by which the documents should be ordered
     * Returns a JSON array of all matching documents
     */
    fun byJsonPath(tableName: String, path: String, orderBy: Collection<Field<*>>? =null): String =
        solutions.bitbadger.documents.java.Json.byJsonPath(tableName, path, orderBy)

    /**
     * Retrieve documents via a JSON Path match query
     *
     * [tableName] The table from which documents should be retrieved
     * [path] The JSON Path to match
     * [conn] The connection over which the query should be executed
     * Returns a JSON array of all matching documents
     */
    fun byJsonPath(tableName: String, path: String, conn: Connection): String =
        solutions.bitbadger.documents.java.Json.byJsonPath(tableName, path, conn)

    /**
     * Write documents via a JSON Path match query to a writer
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the documents should be written, separated by a new line character
     * [path] The JSON Path to match
     * [orderBy] The fields by which the documents should be ordered
     * [conn] The connection over which the query should be executed
     */
    fun writeByJsonPath(tableName: String, writer: PrintWriter, path: String, orderBy: Collection<Field<*>>? =null,
                        conn: Connection) =
        solutions.bitbadger.documents.java.Json.writeByJsonPath(tableName, writer, path, orderBy, conn)

    /**
     * Write documents via a JSON Path match query to a writer
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the documents should be written, separated by a new line character
     * [path] The JSON Path to match
     * [orderBy] The fields by which the documents should be ordered
     */
    fun writeByJsonPath(tableName: String, writer: PrintWriter, path: String, orderBy: Collection<Field<*>>? =null) =
        solutions.bitbadger.documents.java.Json.writeByJsonPath(tableName, writer, path, orderBy)

    /**
     * Write documents via a JSON Path match query to a writer
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the documents should be written, separated by a new line character
     * [path] The JSON Path to match
     * [conn] The connection over which the query should be executed
     */
    fun writeByJsonPath(tableName: String, writer: PrintWriter, path: String, conn: Connection) =
        solutions.bitbadger.documents.java.Json.writeByJsonPath(tableName, writer, path, conn)

    /**
     * Retrieve the first document matching one or more field conditions
     *
     * [tableName] The table from which documents should be retrieved
     * [fields] The field conditions which documents should match
     * [howMatched] How the fields should be matched (defaults to "all")
     * [orderBy] The fields by which the documents should be ordered
     * [conn] The connection over which the query should be executed
     * Returns the JSON for the document, an empty string if not found
     */
    fun firstByFields(tableName: String, fields: Collection<Field<*>>, howMatched: FieldMatch? =null,
                      orderBy: Collection<Field<*>>? =null, conn: Connection): String =
        solutions.bitbadger.documents.java.Json.firstByFields(tableName, fields, howMatched, orderBy, conn)

    /**
     * Retrieve the first document matching one or more field conditions
     *
     * [tableName] The table from which documents should be retrieved
     * [fields] The field conditions which documents should match
     * [howMatched] How the fields should be matched (defaults to "all")
     * [orderBy] The fields by which the documents should be ordered
     * Returns the JSON for the document, an empty string if not found
     */
    fun firstByFields(tableName: String, fields: Collection<Field<*>>, howMatched: FieldMatch? =null,
                      orderBy: Collection<Field<*>>? =null): String =
        solutions.bitbadger.documents.java.Json.firstByFields(tableName, fields, howMatched, orderBy)

    /**
     * Retrieve the first document matching one or more field conditions
     *
     * [tableName] The table from which documents should be retrieved
     * [fields] The field conditions which documents should match
     * [howMatched] How the fields should be matched (defaults to "all")
     * [conn] The connection over which the query should be executed
     * Returns the JSON for the document, an empty string if not found
     */
    fun firstByFields(tableName: String, fields: Collection<Field<*>>, howMatched: FieldMatch? =null,
                      conn: Connection): String =
        solutions.bitbadger.documents.java.Json.firstByFields(tableName, fields, howMatched, conn)

    /**
     * Write the first document matching one or more field conditions to a writer
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the document should be written
     * [fields] The field conditions which documents should match
     * [howMatched] How the fields should be matched (defaults to "all")
     * [orderBy] The fields by which the documents should be ordered
     * [conn] The connection over which the query should be executed
     */
    fun writeFirstByFields(tableName: String, writer: PrintWriter, fields: Collection<Field<*>>,
                           howMatched: FieldMatch? =null, orderBy: Collection<Field<*>>? =null, conn: Connection) =
        solutions.bitbadger.documents.java.Json.writeFirstByFields(tableName, writer, fields, howMatched, orderBy, conn)

    /**
     * Write the first document matching one or more field conditions to a writer
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the document should be written
     * [fields] The field conditions which documents should match
     * [howMatched] How the fields should be matched (defaults to "all")
     * [orderBy] The fields by which the documents should be ordered
     */
    fun writeFirstByFields(tableName: String, writer: PrintWriter, fields: Collection<Field<*>>,
                           howMatched: FieldMatch? =null, orderBy: Collection<Field<*>>? =null) =
        solutions.bitbadger.documents.java.Json.writeFirstByFields(tableName, writer, fields, howMatched, orderBy)

    /**
     * Write the first document matching one or more field conditions to a writer
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the document should be written
     * [fields] The field conditions which documents should match
     * [howMatched] How the fields should be matched (defaults to "all")
     * [conn] The connection over which the query should be executed
     */
    fun writeFirstByFields(tableName: String, writer: PrintWriter, fields: Collection<Field<*>>,
                           howMatched: FieldMatch? =null, conn: Connection) =
        solutions.bitbadger.documents.java.Json.writeFirstByFields(tableName, writer, fields, howMatched, conn)

    /**
     * Retrieve the first document via a JSON containment (@>) query
     *
     * [tableName] The table from which documents should be retrieved
     * [criteria] The object for which JSON containment should be checked
     * [orderBy] The fields by which the documents should be ordered
     * [conn] The connection over which the query should be executed
     * Returns the JSON for the document, an empty string if not found
     */
    inline fun <reified TContains> firstByContains(tableName: String, criteria: TContains,
                                                   orderBy: Collection<Field<*>>? =null, conn: Connection) =
        Custom.jsonSingle(FindQuery.byContains(tableName) + if (orderBy == null) "" else orderBy(orderBy),
            listOf(Parameter(":criteria", ParameterType.JSON, DocumentConfig.options.encodeToString(criteria))),
            conn, Results::jsonFromData)

    /**
     * Retrieve the first document via a JSON containment (@>) query
     *
     * [tableName] The table from which documents should be retrieved
     * [criteria] The object for which JSON containment should be checked
     * [orderBy] The fields by which the documents should be ordered
     * Returns the JSON for the document, an empty string if not found
     */
    inline fun <reified TContains> firstByContains(tableName: String, criteria: TContains,
                                                   orderBy: Collection<Field<*>>? =null) =
        Configuration.dbConn().use { conn ->
            firstByContains(tableName, criteria, orderBy, conn)
        }

    /**
     * Retrieve the first document via a JSON containment (@>) query
     *
     * [tableName] The table from which documents should be retrieved
     * [criteria] The object for which JSON containment should be checked
     * [conn] The connection over which the query should be executed
     * Returns the JSON for the document, an empty string if not found
     */
    inline fun <reified TContains> firstByContains(tableName: String, criteria: TContains, conn: Connection) =
        firstByContains(tableName, criteria, null, conn)

    /**
     * Write the first document via a JSON containment (@>) query to a writer
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the document should be written
     * [criteria] The object for which JSON containment should be checked
     * [orderBy] The fields by which the documents should be ordered
     * [conn] The connection over which the query should be executed
     */
    inline fun <reified TContains> writeFirstByContains(tableName: String, writer: PrintWriter, criteria: TContains,
                                                        orderBy: Collection<Field<*>>? =null, conn: Connection) =
        writer.write(Custom.jsonSingle(
            FindQuery.byContains(tableName) + if (orderBy == null) "" else orderBy(orderBy),
            listOf(Parameter(":criteria", ParameterType.JSON, DocumentConfig.options.encodeToString(criteria))),
            conn, Results::jsonFromData))

    /**
     * Write the first document via a JSON containment (@>) query to a writer
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the document should be written
     * [criteria] The object for which JSON containment should be checked
     * [orderBy] The fields by which the documents should be ordered
     */
    inline fun <reified TContains> writeFirstByContains(tableName: String, writer: PrintWriter, criteria: TContains,
                                                        orderBy: Collection<Field<*>>? =null) =
        Configuration.dbConn().use { conn ->
            writeFirstByContains(tableName, writer, criteria, orderBy, conn)
        }

    /**
     * Write the first document via a JSON containment (@>) query to a writer
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the document should be written
     * [criteria] The object for which JSON containment should be checked
     * [conn] The connection over which the query should be executed
     */
    inline fun <reified TContains> writeFirstByContains(tableName: String, writer: PrintWriter, criteria: TContains,
                                                        conn: Connection) =
        writeFirstByContains(tableName, writer, criteria, null, conn)

    /**
     * Retrieve the first document via a JSONPath query
     *
     * [tableName] The table from which documents should be retrieved
     * [path] The JSON Path to match
     * [orderBy] The fields by which the documents should be ordered
     * [conn] The connection over which the query should be executed
     * Returns a JSON object for the matching document, an empty string if not found
     */
    fun firstByJsonPath(tableName: String, path: String, orderBy: Collection<Field<*>>? =null,
                        conn: Connection): String =
        solutions.bitbadger.documents.java.Json.firstByJsonPath(tableName, path, orderBy, conn)

    /**
     * Retrieve the first document via a JSONPath query
     *
     * [tableName] The table from which documents should be retrieved
     * [path] The JSON Path to match
     * [orderBy] The fields by which the documents should be ordered
     * Returns a JSON object for the matching document, an empty string if not found
     */
    fun firstByJsonPath(tableName: String, path: String, orderBy: Collection<Field<*>>? =null): String =
        solutions.bitbadger.documents.java.Json.firstByJsonPath(tableName, path, orderBy)

    /**
     * Retrieve the first document via a JSONPath query
     *
     * [tableName] The table from which documents should be retrieved
     * [path] The JSON Path to match
     * [conn] The connection over which the query should be executed
     * Returns a JSON object for the matching document, an empty string if not found
     */
    fun firstByJsonPath(tableName: String, path: String, conn: Connection): String =
        solutions.bitbadger.documents.java.Json.firstByJsonPath(tableName, path, conn)

    /**
     * Write the first document via a JSONPath query to a writer
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the document should be written
     * [path] The JSON Path to match
     * [orderBy] The fields by which the documents should be ordered
     * [conn] The connection over which the query should be executed
     */
    fun writeFirstByJsonPath(tableName: String, writer: PrintWriter, path: String,
                             orderBy: Collection<Field<*>>? =null, conn: Connection) =
        solutions.bitbadger.documents.java.Json.writeFirstByJsonPath(tableName, writer, path, orderBy, conn)

    /**
     * Write the first document via a JSONPath query to a writer
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the document should be written
     * [path] The JSON Path to match
     * [orderBy] The fields by which the documents should be ordered
     */
    fun writeFirstByJsonPath(tableName: String, writer: PrintWriter, path: String,
                             orderBy: Collection<Field<*>>? =null) =
        solutions.bitbadger.documents.java.Json.writeFirstByJsonPath(tableName, writer, path, orderBy)

    /**
     * Write the first document via a JSONPath query to a writer
     *
     * [tableName] The table from which documents should be retrieved
     * [writer] The writer to which the document should be written
     * [path] The JSON Path to match
     * [conn] The connection over which the query should be executed
     */
    fun writeFirstByJsonPath(tableName: String, writer: PrintWriter, path: String, conn: Connection) =
        solutions.bitbadger.documents.java.Json.writeFirstByJsonPath(tableName, writer, path, conn)
}
