package solutions.bitbadger.documents.kotlinx

import java.sql.Connection
import kotlinx.serialization.encodeToString
import solutions.bitbadger.documents.Configuration
import solutions.bitbadger.documents.Field
import solutions.bitbadger.documents.FieldMatch
import solutions.bitbadger.documents.Parameter
import solutions.bitbadger.documents.ParameterType
import solutions.bitbadger.documents.kotlinx.extensions.customNonQuery
import solutions.bitbadger.documents.query.DeleteQuery
import solutions.bitbadger.documents.java.Delete as JavaDelete

/**
 * Handle deletion queries
 *
 * @see [Delete] (Java API)
 */
object Delete {
    
    /**
     * Delete a document by its ID
     *
     * @param tableName The table from which a document should be deleted
     * @param docId The ID of the document to be deleted
     * @param conn The connection over which the deletion query will be run
     * @see [Delete.byId] (Java equivalent)
     */
    fun <TKey> byId(
        tableName: String,
        docId: TKey,
        conn: Connection,
    ) =
        JavaDelete.byId(tableName, docId, conn)
    
    /**
     * Delete a document by its ID
     *
     * @param tableName The table from which a document should be deleted
     * @param docId The ID of the document to be deleted
     * @see [Delete.byId] (Java equivalent)
     */
    fun <TKey> byId(
        tableName: String,
        docId: TKey,
    ) =
        JavaDelete.byId(tableName, docId)
    
    /**
     * Deletes documents by matching a field using a SQL comparison
     *
     * @param tableName The table from which documents should be deleted
     * @param fields Field comparisons for the `WHERE` clause
     * @param howMatched How the fields should be matched (optional; defaults to `FieldMatch::All`)
     * @param conn The connection on which the deletion query will be run
     * @see [Delete.byFields] (Java equivalent)
     */
    fun byFields(
        tableName: String,
        fields: Collection<Field<*>>,
        howMatched: FieldMatch? = null,
        conn: Connection,
    ) =
        JavaDelete.byFields(tableName, fields, howMatched, conn)
    
    /**
     * Deletes documents by matching a field using a SQL comparison
     *
     * @param tableName The table from which documents should be deleted
     * @param fields Field comparisons for the `WHERE` clause
     * @param howMatched How the fields should be matched (optional; defaults to `FieldMatch::All`)
     * @see [Delete.byFields] (Java equivalent)
     */
    fun byFields(
        tableName: String,
        fields: Collection<Field<*>>,
        howMatched: FieldMatch? = null,
    ) =
        JavaDelete.byFields(tableName, fields, howMatched)
    
    /**
     * Delete a set of documents using a JSON document as a contains match
     *
     * @param tableName The table from which documents should be deleted
     * @param criteria An object containing the criteria for the documents to delete
     * @param conn The connection over which the deletion query will be run
     */
    inline fun <reified TContains> byContains(tableName: String, criteria: TContains, conn: Connection) {
        // Unlike the other overloads, this one does not delegate to JavaDelete. The criteria
        // object is encoded with the kotlinx serializer from DocumentConfig.options, and
        // encodeToString finds that serializer from the reified TContains. The resulting JSON is
        // bound as the :criteria parameter of the contains query.
        conn.customNonQuery(
            DeleteQuery.byContains(tableName),
            listOf(Parameter(":criteria", ParameterType.JSON, DocumentConfig.options.encodeToString(criteria))),
        )
    }
    
    /**
     * Delete a set of documents using a JSON document as a contains match
     *
     * @param tableName The table from which documents should be deleted
     * @param criteria An object containing the criteria for the documents to delete
     */
    inline fun <reified TContains> byContains(tableName: String, criteria: TContains) =
        Configuration.dbConn().use {
            // The connection comes from Configuration.dbConn() and belongs to this call; use
            // closes it when the deletion finishes or throws. This overload must also be inline
            // and reified, because it passes TContains on to the overload above. To run several
            // statements on one connection, use that overload instead.
            byContains(tableName, criteria, it)
        }
    
    /**
     * Delete a set of documents using JSON Path match
     *
     * @param tableName The table from which documents should be deleted
     * @param path The JSON Path comparison for documents to delete
     * @param conn The connection over which the deletion query will be run
     */
    fun byJsonPath(
        tableName: String,
        path: String,
        conn: Connection,
    ) =
        JavaDelete.byJsonPath(tableName, path, conn)
    
    /**
     * Delete a set of documents using JSON Path match
     *
     * @param tableName The table from which documents should be deleted
     * @param path The JSON Path comparison for documents to delete
     */
    fun byJsonPath(
        tableName: String,
        path: String,
    ) =
        JavaDelete.byJsonPath(tableName, path)
}
