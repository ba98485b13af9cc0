package solutions.bitbadger.documents.query

import solutions.bitbadger.documents.Field
import solutions.bitbadger.documents.FieldMatch
import solutions.bitbadger.documents.query.QueryUtils.statementWhere

/** Queries that retrieve documents */
object FindQuery {

    /**
     * Retrieve all documents
     *
     * @param tableName The table from which documents are retrieved
     * @return The query
     */
    fun all(tableName: String) = "SELECT data FROM $tableName"

    /**
     * Retrieve a document by its `:id`
     *
     * @param tableName The table from which the document is retrieved
     * @param docId The ID, whose type decides the comparison
     * @return The query
     */
    fun <TKey> byId(tableName: String, docId: TKey) = statementWhere(all(tableName), Where.byId(":id", docId))

    /**
     * Retrieve documents matching fields
     *
     * @param tableName The table from which documents are retrieved
     * @param fields The fields, each with its placeholder name
     * @param howMatched Whether any or all of the fields must match (optional; all if omitted)
     * @return The query
     */
    fun byFields(tableName: String, fields: Collection<Field<*>>, howMatched: FieldMatch? = null) =
        statementWhere(all(tableName), Where.byFields(fields, howMatched))

    /**
     * Retrieve documents containing the `:criteria` document
     *
     * @param tableName The table from which documents are retrieved
     * @return The query
     */
    fun byContains(tableName: String) = statementWhere(all(tableName), Where.jsonContains())

    /**
     * Retrieve documents matching the `:path` JSON Path expression
     *
     * @param tableName The table from which documents are retrieved
     * @return The query
     */
    fun byJsonPath(tableName: String) = statementWhere(all(tableName), Where.jsonPathMatches())
}
