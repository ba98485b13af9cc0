package solutions.bitbadger.documents.query

import solutions.bitbadger.documents.Configuration
import solutions.bitbadger.documents.Dialect
import solutions.bitbadger.documents.Field
import solutions.bitbadger.documents.FieldMatch
import solutions.bitbadger.documents.query.QueryUtils.statementWhere

/** Statements that merge the `:data` document into stored documents */
object PatchQuery {

    /**
     * Keys in `:data` replace or add to the stored ones, and keys it leaves out keep their values.
     * Nested objects differ: `||` replaces them whole, while `json_patch` merges them and removes
     * any key set to null.
     */
    private fun patch(tableName: String, where: String) = statementWhere(
        when (Configuration.dialect("Create patch query")) {
            Dialect.POSTGRESQL -> "UPDATE $tableName SET data = data || :data"
            Dialect.SQLITE -> "UPDATE $tableName SET data = json_patch(data, :data)"
        }, where
    )

    /**
     * Patch a document by its `:id`
     *
     * @param tableName The table in which the document is patched
     * @param docId The ID, whose type decides the comparison
     * @return The statement
     */
    fun <TKey> byId(tableName: String, docId: TKey) = patch(tableName, Where.byId(":id", docId))

    /**
     * Patch documents matching fields
     *
     * @param tableName The table in which documents are patched
     * @param fields The fields, each with its placeholder name
     * @param howMatched Whether any or all of the fields must match (optional; all if omitted)
     * @return The statement
     */
    fun byFields(tableName: String, fields: Collection<Field<*>>, howMatched: FieldMatch? = null) =
        patch(tableName, Where.byFields(fields, howMatched))

    /**
     * Patch documents containing the `:criteria` document
     *
     * @param tableName The table in which documents are patched
     * @return The statement
     */
    fun byContains(tableName: String) = patch(tableName, Where.jsonContains())

    /**
     * Patch documents matching the `:path` JSON Path expression
     *
     * @param tableName The table in which documents are patched
     * @return The statement
     */
    fun byJsonPath(tableName: String) = patch(tableName, Where.jsonPathMatches())
}
