package solutions.bitbadger.documents.kotlinx

import java.sql.Connection
import kotlinx.serialization.encodeToString
import solutions.bitbadger.documents.AutoId
import solutions.bitbadger.documents.Configuration
import solutions.bitbadger.documents.Dialect
import solutions.bitbadger.documents.Field
import solutions.bitbadger.documents.Parameter
import solutions.bitbadger.documents.ParameterType
import solutions.bitbadger.documents.kotlinx.extensions.customNonQuery
import solutions.bitbadger.documents.query.DocumentQuery
import solutions.bitbadger.documents.query.QueryUtils
import solutions.bitbadger.documents.query.Where

/**
 * Handle insert / save / update
 *
 * @see [Document] (Java API)
 */
object Document {
    
    /**
     * Insert a document
     *
     * @param tableName The table into which the document should be inserted
     * @param document The document to be inserted
     * @param conn The connection over which the insert query will be run
     * @see [Document.insert] (Java equivalent)
     */
    inline fun <reified TDoc> insert(tableName: String, document: TDoc, conn: Connection) {
        // With auto IDs disabled, the serialized document is inserted as is, so any ID must
        // already be in it.
        val query = when (val strategy = Configuration.autoIdStrategy) {
            AutoId.DISABLED -> DocumentQuery.insert(tableName)
            else -> {
                val field = Configuration.idField
                // If AutoId.needsAutoId says no ID is needed, the plain :data placeholder is kept.
                val data = Configuration.dialect("Create auto-ID insert query").let { dialect ->
                    if (AutoId.needsAutoId(strategy, document, field)) {
                        when (dialect) {
                            // PostgreSQL merges a one-key object onto the document with jsonb ||.
                            // The right side wins, so this key replaces any ID already present.
                            // NUMBER takes the highest stored ID plus one, or 1 on an empty table
                            // (max 41 gives 42). UUID and random-string IDs are generated here and
                            // embedded as literals.
                            Dialect.POSTGRESQL -> ":data::jsonb || ('{\"$field\":${
                                when (strategy) {
                                    AutoId.NUMBER -> "' || (SELECT coalesce(max((data->>'$field')::numeric), 0) + 1 FROM $tableName) || '"
                                    AutoId.UUID -> "\"${AutoId.generateUUID()}\""
                                    AutoId.RANDOM_STRING -> "\"${AutoId.generateRandomString()}\""
                                    else -> "\"' || (:data)->>'$field' || '\""
                                }
                            }}')::jsonb"
                            // SQLite writes the same values into $.field with json_set, using the
                            // same max-plus-one rule for NUMBER.
                            Dialect.SQLITE -> "json_set(:data, '$.$field', ${
                                when (strategy) {
                                    AutoId.NUMBER -> "(SELECT coalesce(max(data->>'$field'), 0) + 1 FROM $tableName)"
                                    AutoId.UUID -> "'${AutoId.generateUUID()}'"
                                    AutoId.RANDOM_STRING -> "'${AutoId.generateRandomString()}'"
                                    else -> "(:data)->>'$field'"
                                }
                            })"
                        }
                    } else ":data"
                }
                // String.replace makes a single pass, so the :data placeholders inside the new
                // expression are not replaced again and stay bound to the parameter.
                DocumentQuery.insert(tableName).replace(":data", data)
            }
        }
        // Every :data occurrence receives the same encoded JSON.
        conn.customNonQuery(
            query,
            listOf(Parameter(":data", ParameterType.JSON, DocumentConfig.options.encodeToString(document))),
        )
    }
    
    /**
     * Insert a document
     *
     * @param tableName The table into which the document should be inserted
     * @param document The document to be inserted
     */
    inline fun <reified TDoc> insert(tableName: String, document: TDoc) =
        Configuration.dbConn().use {
            // use closes the connection from Configuration.dbConn() when the call finishes or
            // throws.
            insert(tableName, document, it)
        }
    
    /**
     * Save a document, inserting or updating based on the existence of the document
     *
     * @param tableName The table into which the document should be saved
     * @param document The document to be saved
     * @param conn The connection over which the save statement will be run
     * @see [Document.save] (Java equivalent)
     */
    inline fun <reified TDoc> save(tableName: String, document: TDoc, conn: Connection) {
        // No auto-ID handling happens here; the document is stored with whatever ID it carries.
        conn.customNonQuery(
            DocumentQuery.save(tableName),
            listOf(Parameter(":data", ParameterType.JSON, DocumentConfig.options.encodeToString(document)))
        )
    }
    
    /**
     * Save a document, inserting or updating based on the existence of the document
     *
     * @param tableName The table into which the document should be saved
     * @param document The document to be saved
     * @see [Document.save] (Java equivalent)
     */
    inline fun <reified TDoc> save(tableName: String, document: TDoc) =
        Configuration.dbConn().use {
            save(tableName, document, it)
        }
    
    /**
     * Update a document in a table by its ID
     *
     * @param tableName The table in which a document should be updated
     * @param docId The ID of the document to be replaced
     * @param document The document used to replace the existing document
     * @param conn The connection over which the update query will be run
     * @see [Document.update] (Java equivalent)
     */
    inline fun <reified TKey, reified TDoc> update(
        tableName: String,
        docId: TKey,
        document: TDoc,
        conn: Connection
    ) {
        // The WHERE clause and the ID parameter must both use :id, or the placeholder goes
        // unbound.
        conn.customNonQuery(
            QueryUtils.statementWhere(DocumentQuery.update(tableName), Where.byId(":id", docId)),
            Parameters.addFields(
                listOf(Field.equal(Configuration.idField, docId, ":id")),
                mutableListOf(Parameter(":data", ParameterType.JSON, DocumentConfig.options.encodeToString(document)))
            )
        )
    }
    
    /**
     * Update a document in a table by its ID
     *
     * @param tableName The table in which a document should be updated
     * @param docId The ID of the document to be replaced
     * @param document The document used to replace the existing document
     * @see [Document.update] (Java equivalent)
     */
    inline fun <reified TKey, reified TDoc> update(tableName: String, docId: TKey, document: TDoc) =
        Configuration.dbConn().use {
            update(tableName, docId, document, it)
        }
}
