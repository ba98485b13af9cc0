/*
 * Creates a JSONB document table with a unique index on the document's id, then inserts, queries,
 * patches and deletes a few books. Each step prints its result. The table is dropped in a finally
 * block, so it is removed even when a step throws. The table settings are made through a
 * connection that is closed before the document calls open their own.
 */
package solutions.bitbadger.documents

import kotlinx.serialization.Serializable
import solutions.bitbadger.documents.kotlinx.Delete
import solutions.bitbadger.documents.kotlinx.Document
import solutions.bitbadger.documents.kotlinx.Json
import solutions.bitbadger.documents.kotlinx.Patch
import solutions.bitbadger.documents.kotlinx.extensions.customNonQuery

// The library's start: a short tour of the kotlinx API on the database that PG_URL names (the local PostgreSQL
// test database by default). The README says how to run it.

@Serializable data class Book(val id: Int = 0, val title: String, val year: Int)
/**
 * Title and Year hold a single field, so they serve as containment criteria and as patch bodies
 * that replace only that field.
 */
@Serializable data class Title(val title: String)
@Serializable data class Year(val year: Int)

fun main() {
    val table = "example_book"
    Configuration.connectionString = System.getenv("PG_URL") ?: "jdbc:postgresql://localhost:5432/test?user=postgres"
    Configuration.dbConn().use {
        it.customNonQuery("CREATE TABLE $table (data JSONB NOT NULL)")
        // The index on data->>'id' makes ids unique within the table.
        it.customNonQuery("CREATE UNIQUE INDEX idx_${table}_key ON $table ((data->>'id'))")
    }
    try {
        Document.insert(table, Book(1, "Emma", 1815))
        Document.insert(table, Book(2, "Dune", 1965))
        // The strategy is switched only after the first two inserts, so those keep the IDs they
        // were given, while Ulysses, built with id 0, gets the next number (3), which the ID
        // lookup below reads back.
        Configuration.autoIdStrategy = AutoId.NUMBER
        Document.insert(table, Book(title = "Ulysses", year = 1922))
        println("All:          ${Json.all(table, listOf(Field.named("id")))}")
        println("ID 3:         ${Json.byId(table, 3)}")
        println("Year 1965:    ${Json.byFields(table, listOf(Field.equal("year", 1965)))}")
        println("Titled Emma:  ${Json.byContains(table, Title("Emma"))}")
        // The filter keeps books with year under 1900, which is only Emma (1815).
        println("Before 1900:  ${Json.byJsonPath(table, "$.year ? (@ < 1900)")}")
        // Only the year key is merged into book 1, so its id and title stay and Emma becomes 1816.
        Patch.byId(table, 1, Year(1816))
        println("Patched:      ${Json.byId(table, 1)}")
        Delete.byId(table, 2)
        println("After delete: ${Json.all(table, listOf(Field.named("id")))}")
    } finally {
        Configuration.dbConn().use { it.customNonQuery("DROP TABLE $table") }
    }
}
