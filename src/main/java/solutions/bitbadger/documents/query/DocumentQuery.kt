package solutions.bitbadger.documents.query

import solutions.bitbadger.documents.Configuration

/** Statements that write whole documents */
object DocumentQuery {

    /**
     * Insert the `:data` document
     *
     * @param tableName The table into which the document is inserted
     * @return The statement
     */
    fun insert(tableName: String) = "INSERT INTO $tableName VALUES (:data)"

    /**
     * Insert the `:data` document, or replace the document with its ID
     *
     * @param tableName The table into which the document is saved
     * @return The statement
     */
    fun save(tableName: String) =
        insert(tableName) + " ON CONFLICT ((data->>'${Configuration.idField}')) DO UPDATE SET data = EXCLUDED.data"

    /**
     * Replace documents with the `:data` document (a `WHERE` clause is added by the caller)
     *
     * @param tableName The table in which documents are replaced
     * @return The statement
     */
    fun update(tableName: String) = "UPDATE $tableName SET data = :data"
}
