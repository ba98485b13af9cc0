package solutions.bitbadger.documents.query

import solutions.bitbadger.documents.Field
import solutions.bitbadger.documents.FieldMatch
import solutions.bitbadger.documents.query.QueryUtils.statementWhere

/** Statements that delete documents */
object DeleteQuery {

    /**
     * Delete a document by its `:id`
     *
     * @param tableName The table from which the document is deleted
     * @param docId The ID, whose type decides the comparison
     * @return The statement
     */
    fun <TKey> byId(tableName: String, docId: TKey) =
        statementWhere("DELETE FROM $tableName", Where.byId(":id", docId))

    /**
     * Delete documents matching fields
     *
     * @param tableName The table from which documents are deleted
     * @param fields The fields, each with its placeholder name
     * @param howMatched Whether any or all of the fields must match (optional; all if omitted)
     * @return The statement
     */
    fun byFields(tableName: String, fields: Collection<Field<*>>, howMatched: FieldMatch? = null) =
        statementWhere("DELETE FROM $tableName", Where.byFields(fields, howMatched))

    /**
     * Delete documents containing the `:criteria` document
     *
     * @param tableName The table from which documents are deleted
     * @return The statement
     */
    fun byContains(tableName: String) = statementWhere("DELETE FROM $tableName", Where.jsonContains())

    /**
     * Delete documents matching the `:path` JSON Path expression
     *
     * @param tableName The table from which documents are deleted
     * @return The statement
     */
    fun byJsonPath(tableName: String) = statementWhere("DELETE FROM $tableName", Where.jsonPathMatches())
}
