package solutions.bitbadger.documents.java

import java.sql.Connection
import solutions.bitbadger.documents.Configuration
import solutions.bitbadger.documents.Field
import solutions.bitbadger.documents.FieldMatch
import solutions.bitbadger.documents.Parameter
import solutions.bitbadger.documents.ParameterType
import solutions.bitbadger.documents.kotlinx.Parameters
import solutions.bitbadger.documents.kotlinx.extensions.customNonQuery
import solutions.bitbadger.documents.query.DeleteQuery

/** Delete documents */
object Delete {

    /**
     * Delete a document by its ID
     *
     * @param tableName The table from which the document is deleted
     * @param docId The ID of the document to be deleted
     * @param conn The connection over which the statement is run
     */
    @JvmStatic
    fun <TKey> byId(tableName: String, docId: TKey, conn: Connection) =
        conn.customNonQuery(DeleteQuery.byId(tableName, docId),
            Parameters.addFields(listOf(Field.equal(Configuration.idField, docId, ":id")), mutableListOf()))

    /**
     * Delete a document by its ID, over a new connection
     *
     * @param tableName The table from which the document is deleted
     * @param docId The ID of the document to be deleted
     */
    @JvmStatic
    fun <TKey> byId(tableName: String, docId: TKey) = Configuration.dbConn().use { byId(tableName, docId, it) }

    /**
     * Delete documents matching fields
     *
     * @param tableName The table from which documents are deleted
     * @param fields The field conditions
     * @param howMatched Whether any or all of the fields must match (all if null)
     * @param conn The connection over which the statement is run
     */
    @JvmStatic
    fun byFields(tableName: String, fields: Collection<Field<*>>, howMatched: FieldMatch?, conn: Connection) {
        // Fields are named once, and both the statement and the parameters are built from this
        // same list, so each placeholder in the SQL has a bound value. Passing unnamed fields
        // straight to `addFields` would fail at its `!!`.
        val named = Parameters.nameFields(fields)
        conn.customNonQuery(DeleteQuery.byFields(tableName, named, howMatched), Parameters.addFields(named, mutableListOf()))
    }

    /**
     * Delete documents matching fields, over a new connection
     *
     * @param tableName The table from which documents are deleted
     * @param fields The field conditions
     * @param howMatched Whether any or all of the fields must match (all if null)
     */
    @JvmStatic
    fun byFields(tableName: String, fields: Collection<Field<*>>, howMatched: FieldMatch?) =
        Configuration.dbConn().use { byFields(tableName, fields, howMatched, it) }

    /**
     * Delete documents matching a JSON Path expression (PostgreSQL only)
     *
     * @param tableName The table from which documents are deleted
     * @param path The JSON Path expression
     * @param conn The connection over which the statement is run
     */
    @JvmStatic
    fun byJsonPath(tableName: String, path: String, conn: Connection) =
        conn.customNonQuery(DeleteQuery.byJsonPath(tableName), listOf(Parameter(":path", ParameterType.STRING, path)))

    /**
     * Delete documents matching a JSON Path expression (PostgreSQL only), over a new connection
     *
     * @param tableName The table from which documents are deleted
     * @param path The JSON Path expression
     */
    @JvmStatic
    fun byJsonPath(tableName: String, path: String) = Configuration.dbConn().use { byJsonPath(tableName, path, it) }
}
