package solutions.bitbadger.documents.kotlinx

import java.sql.Connection

import kotlinx.serialization.encodeToString
import solutions.bitbadger.documents.Configuration
import solutions.bitbadger.documents.Field
import solutions.bitbadger.documents.FieldMatch
import solutions.bitbadger.documents.Parameter
import solutions.bitbadger.documents.ParameterType
import solutions.bitbadger.documents.kotlinx.extensions.customNonQuery
import solutions.bitbadger.documents.query.PatchQuery

/** Update documents by patching them */
object Patch {
    
    /**
     * Patch a document by its ID using a subset document
     * 
     * @param tableName The table in which the document should be patched
     * @param docId The ID of the document to be patched
     * @param patch The subset document to replace the document with
     * @param conn The connection over which this query should be executed
     */
    inline fun <reified TKey, reified TPatch> byId(tableName: String, docId: TKey, patch: TPatch, conn: Connection) =
        conn.customNonQuery(PatchQuery.byId(tableName, docId),
            Parameters.addFields(listOf(Field.equal(Configuration.idField, docId, ":id")),
                mutableListOf(Parameter(":data", ParameterType.JSON, DocumentConfig.options.encodeToString(patch)))))
    
    /**
     * Patch a document by its ID using a subset document
     * 
     * @param tableName The table in which the document should be patched
     * @param docId The ID of the document to be patched
     * @param patch The subset document to replace the document with
     */
    inline fun <reified TKey, reified TPatch> byId(tableName: String, docId: TKey, patch: TPatch) =
        Configuration.dbConn().use { conn -> byId(tableName, docId, patch, conn) }
    
    // ~~~ PATCH DOCUMENTS BY FIELDS OR CONTAINMENT ~~~
    
    /**
     * Patch documents matching a field condition
     * 
     * @param tableName The table in which the documents should be patched
     * @param fields The fields for the condition of the query
     * @param patch The subset document to replace the documents matching the field condition
     * @param howMatched Whether to match any or all of the field conditions (optional; all if omitted)
     * @param conn The connection over which this query should be executed
     */
    inline fun <reified TPatch> byFields(tableName: String, fields: Collection<Field<*>>,
        patch: TPatch, howMatched: FieldMatch? = null, conn: Connection) {
        // Both the query text and the parameter list are built from this one named list, so the
        // placeholders in the SQL and the bound values line up. Building the query from the raw
        // `fields` and the parameters from a separate call to `nameFields` could leave them out of
        // step. Because the result is reused, `fields` is read only once.
        val named = Parameters.nameFields(fields)
        // The patch is bound as the `:data` JSON parameter alongside the field parameters.
        // `encodeToString` needs the reified `TPatch` to resolve its serializer at compile time,
        // which is why these functions are inline. A null `howMatched` is passed through to
        // `PatchQuery`, and the KDoc describes that as matching all conditions. This overload
        // never closes `conn`; only the overload without a connection opens one and closes it
        // through `use`.
        conn.customNonQuery(PatchQuery.byFields(tableName, named, howMatched),
            Parameters.addFields(named,
                mutableListOf(Parameter(":data", ParameterType.JSON, DocumentConfig.options.encodeToString(patch)))))
    }
    
    /**
     * Patch documents matching a field condition
     * 
     * @param tableName The table in which the documents should be patched
     * @param fields The fields for the condition of the query
     * @param patch The subset document to replace the documents matching the field condition
     * @param howMatched Whether to match any or all of the field conditions (optional; all if omitted)
     */
    inline fun <reified TPatch> byFields(tableName: String, fields: Collection<Field<*>>,
                                              patch: TPatch, howMatched: FieldMatch? = null) =
            Configuration.dbConn().use { conn -> byFields(tableName, fields, patch, howMatched, conn) }
    
    /**
     * Patch documents matching JSON contained the document
     * 
     * @param tableName The table in which the documents should be patched
     * @param criteria An object containing the properties for which the JSON document should be searched
     * @param patch The subset document to replace the documents matching the JSON containment criteria
     * @param conn The connection over which this query should be executed
     */
    inline fun <reified TContains, reified TPatch> byContains(tableName: String, criteria: TContains,
                                                                        patch: TPatch, conn: Connection) =
        conn.customNonQuery(PatchQuery.byContains(tableName), listOf(
            Parameter(":criteria", ParameterType.JSON, DocumentConfig.options.encodeToString(criteria)),
            Parameter(":data", ParameterType.JSON, DocumentConfig.options.encodeToString(patch))))
    
    /**
     * Patch documents matching JSON contained the document
     * 
     * @param tableName The table in which the documents should be patched
     * @param criteria An object containing the properties for which the JSON document should be searched
     * @param patch The subset document to replace the documents matching the JSON containment criteria
     */
    inline fun <reified TContains, reified TPatch> byContains(tableName: String, criteria: TContains,
                                                                        patch: TPatch) =
        Configuration.dbConn().use { conn -> byContains(tableName, criteria, patch, conn) }
    
    /**
     * Patch documents matching JSON Path expression
     * 
     * @param tableName The table in which the documents should be patched
     * @param path The JSON Path expression to match
     * @param patch The subset document to replace the documents matching the JSON Path expression
     * @param conn The connection over which this query should be executed
     */
    inline fun <reified TPatch> byJsonPath(tableName: String, path: String, patch: TPatch, conn: Connection) =
        conn.customNonQuery(PatchQuery.byJsonPath(tableName), listOf(
            Parameter(":path", ParameterType.STRING, path),
            Parameter(":data", ParameterType.JSON, DocumentConfig.options.encodeToString(patch))))
    
    /**
     * Patch documents matching JSON Path expression
     * 
     * @param tableName The table in which the documents should be patched
     * @param path The JSON Path expression to match
     * @param patch The subset document to replace the documents matching the JSON Path expression
     */
    inline fun <reified TPatch> byJsonPath(tableName: String, path: String, patch: TPatch) =
        Configuration.dbConn().use { conn -> byJsonPath(tableName, path, patch, conn) }
    
}
