/*
 * Runs one set of document jobs against each database. Subclasses pass in a JDBC URL and a column
 * type. Before each test, a table and a unique id index are created with auto IDs disabled, and
 * after each test the table is dropped. Configuration is process-wide state, so each test sets the
 * connection string and strategy again rather than relying on an earlier test. PostgreSQLTest adds
 * the containment, JSON Path and numeric-ID tests, and ConfigurationTest checks the error paths.
 */
package solutions.bitbadger.documents

import java.io.PrintWriter
import java.io.StringWriter
import java.nio.file.Files
import kotlinx.serialization.Serializable
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import solutions.bitbadger.documents.kotlinx.Delete
import solutions.bitbadger.documents.kotlinx.Document
import solutions.bitbadger.documents.kotlinx.DocumentConfig
import solutions.bitbadger.documents.kotlinx.Json
import solutions.bitbadger.documents.kotlinx.Patch
import solutions.bitbadger.documents.kotlinx.extensions.customNonQuery

/**
 * The empty default id lets the UUID and RANDOM_STRING tests build documents whose ID must be
 * filled in.
 */
@Serializable data class Doc(val id: String = "", val num: Int = 0, val name: String = "")
/**
 * The default id 0 is what the NUMBER strategy replaces.
 */
@Serializable data class NumDoc(val id: Int = 0, val name: String = "")
/**
 * NumPart and NamePart hold one field each, so as patch bodies they change just that field.
 * NamePart is also used as containment criteria.
 */
@Serializable data class NumPart(val num: Int)
@Serializable data class NamePart(val name: String)

const val TABLE = "test_doc"
val PG_URL: String = System.getenv("PG_URL") ?: "jdbc:postgresql://localhost:5432/test?user=postgres"
/**
 * B and C share the name "y" and the nums run 1 to 3, so the field, containment and path tests
 * below each match a known pair or single document.
 */
val A = Doc("a", 1, "x")
val B = Doc("b", 2, "y")
val C = Doc("c", 3, "y")
/**
 * Ordering by id gives A, B, C in that order, which the list assertions rely on.
 */
val BY_ID = listOf(Field.named("id"))

/**
 * Decodes with the library's configured options, so the JSON it returns parses the same way it was
 * written.
 */
inline fun <reified T> decode(json: String) = DocumentConfig.options.decodeFromString<T>(json)
/**
 * The PrintWriter is closed by use before the text is read, so everything it wrote is in the
 * buffer.
 */
fun written(write: (PrintWriter) -> Unit) = StringWriter().also { out -> PrintWriter(out).use(write) }.toString()

/** The jobs that run on both databases, against a document table made with the README's SQL */
abstract class JobsTests(private val url: String, private val columnType: String) {

    @BeforeEach
    fun createTable() {
        // This is set on every test because another subclass may have pointed Configuration at the
        // other database.
        Configuration.connectionString = url
        Configuration.autoIdStrategy = AutoId.DISABLED
        Configuration.dbConn().use {
            it.customNonQuery("CREATE TABLE $TABLE (data $columnType NOT NULL)")
            it.customNonQuery("CREATE UNIQUE INDEX idx_${TABLE}_key ON $TABLE ((data->>'id'))")
        }
    }

    @AfterEach
    fun dropTable() {
        Configuration.autoIdStrategy = AutoId.DISABLED
        Configuration.dbConn().use { it.customNonQuery("DROP TABLE $TABLE") }
    }

    protected fun insertThree() = listOf(A, B, C).forEach { Document.insert(TABLE, it) }
    protected fun docs() = decode<List<Doc>>(Json.all(TABLE, BY_ID))

    @Test
    fun `insert with auto IDs disabled stores the document as given`() {
        Document.insert(TABLE, A)
        assertEquals(A, decode<Doc>(Json.byId(TABLE, "a")))
    }

    // Eleven inserts on an empty table get 1 to 11. The explicit 41 is kept, and the next insert
    // gets 41 + 1 = 42.
    @Test
    fun `insert with NUMBER gives 1 on an empty table, then the highest ID plus one past ten`() {
        Configuration.autoIdStrategy = AutoId.NUMBER
        repeat(11) { Document.insert(TABLE, NumDoc(name = "n$it")) }
        Document.insert(TABLE, NumDoc(41, "set"))
        Document.insert(TABLE, NumDoc(name = "after"))
        // The result is sorted because Json.all without fields adds no ORDER BY.
        assertEquals((1..11).toList() + listOf(41, 42), decode<List<NumDoc>>(Json.all(TABLE)).map { it.id }.sorted())
    }

    @Test
    fun `insert with UUID and RANDOM_STRING fills an empty ID and keeps one that is set`() {
        for (strategy in listOf(AutoId.UUID, AutoId.RANDOM_STRING)) {
            Configuration.autoIdStrategy = strategy
            Document.insert(TABLE, Doc(name = "generated"))
            Document.insert(TABLE, Doc(id = "set-$strategy"))
        }
        val ids = docs().map { it.id }
        // Two generated IDs plus two set IDs must give four distinct, non-empty values.
        assertEquals(4, ids.filter { it.isNotEmpty() }.toSet().size)
        assertTrue(ids.containsAll(listOf("set-UUID", "set-RANDOM_STRING")))
    }

    @Test
    fun `save inserts a new document and replaces one with the same ID`() {
        Document.save(TABLE, A)
        // The second save with the same id replaces the first, leaving one document with num 5.
        Configuration.dbConn().use { Document.save(TABLE, A.copy(num = 5), it) }
        assertEquals(listOf(A.copy(num = 5)), docs())
    }

    @Test
    fun `update replaces the document with the ID`() {
        insertThree()
        Document.update(TABLE, "b", Doc("b", 9, "z"))
        assertEquals(listOf(A, Doc("b", 9, "z"), C), docs())
    }

    @Test
    fun `patch by ID and by fields merges into the matching documents`() {
        insertThree()
        Patch.byId(TABLE, "a", NumPart(10))
        // The name = "y" condition matches B and C, so both are renamed "w".
        Configuration.dbConn().use { Patch.byFields(TABLE, listOf(Field.equal("name", "y")), NamePart("w"), conn = it) }
        assertEquals(listOf(A.copy(num = 10), B.copy(name = "w"), C.copy(name = "w")), docs())
    }

    @Test
    fun `delete by ID and by fields removes the matching documents`() {
        insertThree()
        Delete.byId(TABLE, "a")
        // The num = 3 condition matches only C, so after A is removed by ID only B is left.
        Configuration.dbConn().use { Delete.byFields(TABLE, listOf(Field.equal("num", 3)), conn = it) }
        assertEquals(listOf(B), docs())
    }

    @Test
    fun `Json gives all documents, those matching fields and the first that matches`() {
        insertThree()
        val fields = listOf(Field.equal("name", "y"))
        // The results are compared as a set because no ordering is requested.
        assertEquals(setOf(A, B, C), decode<List<Doc>>(Json.all(TABLE)).toSet())
        assertEquals(listOf(B, C), decode<List<Doc>>(Json.byFields(TABLE, fields, orderBy = BY_ID)))
        // B and C both match, and ordering by id makes B the first.
        assertEquals(B, decode<Doc>(Json.firstByFields(TABLE, fields, orderBy = BY_ID)))
    }

    @Test
    fun `write twins write what their twins return, a document a line`() {
        insertThree()
        val fields = listOf(Field.equal("name", "y"))
        Configuration.dbConn().use { conn ->
            val all = written { Json.writeAll(TABLE, it, conn) }
            assertEquals(Json.all(TABLE, conn), all)
            // Three documents give three lines, one document per line.
            assertEquals(3, all.lines().size)
            assertEquals(Json.byId(TABLE, "a", conn), written { Json.writeById(TABLE, it, "a", conn) })
            assertEquals(Json.byFields(TABLE, fields, null, conn), written { Json.writeByFields(TABLE, it, fields, null, conn) })
            assertEquals(
                Json.firstByFields(TABLE, fields, null, conn),
                written { Json.writeFirstByFields(TABLE, it, fields, null, conn) })
        }
    }

    @Test
    fun `fields match ANY or ALL, and ALL when howMatched is null`() {
        insertThree()
        val fields = listOf(Field.equal("num", 2), Field.equal("name", "y"))
        // With ANY, num 2 matches B and name "y" matches B and C, giving B and C. With ALL, only B
        // has both.
        assertEquals(listOf(B, C), decode<List<Doc>>(Json.byFields(TABLE, fields, FieldMatch.ANY, BY_ID)))
        assertEquals(listOf(B), decode<List<Doc>>(Json.byFields(TABLE, fields, FieldMatch.ALL)))
        // A null howMatched falls back to FieldMatch.ALL in Where.byFields.
        assertEquals(listOf(B), decode<List<Doc>>(Json.byFields(TABLE, fields)))
    }

    @Test
    fun `orderBy sorts numbers as numbers and strings as strings`() {
        // The documents are inserted out of order. A numeric sort gives 1, 2, 10, whereas a text
        // sort would give 1, 10, 2.
        listOf(Doc("b", 10, "beta"), Doc("a", 2, "gamma"), Doc("c", 1, "alpha")).forEach { Document.insert(TABLE, it) }
        assertEquals(listOf(1, 2, 10), decode<List<Doc>>(Json.all(TABLE, listOf(Field.named("num")))).map { it.num })
        assertEquals(listOf("alpha", "beta", "gamma"),
            decode<List<Doc>>(Json.all(TABLE, listOf(Field.named("name")))).map { it.name })
    }

    // The table is empty here: by-ID lookups give "[]" and first-by lookups give "".
    @Test
    fun `lookups that find nothing give what the KDoc states`() {
        val fields = listOf(Field.equal("name", "none"))
        assertEquals("[]", Json.byId(TABLE, "none"))
        assertEquals("[]", written { Json.writeById(TABLE, it, "none") })
        assertEquals("", Json.firstByFields(TABLE, fields))
        assertEquals("", written { Json.writeFirstByFields(TABLE, it, fields) })
    }
}

/**
 * Adds the jobs built on the containment (@>) and jsonb_path_exists conditions, which are written
 * for PostgreSQL only.
 */
class PostgreSQLTest : JobsTests(PG_URL, "JSONB") {

    /**
     * The path num > 1 matches B and C.
     */
    private val path = "$.num ? (@ > 1)"
    private val criteria = NamePart("y")

    @Test
    fun `Json by contains and by JSON Path, with their first and write twins`() {
        insertThree()
        assertEquals(listOf(B, C), decode<List<Doc>>(Json.byContains(TABLE, criteria, BY_ID)))
        assertEquals(listOf(B, C), decode<List<Doc>>(Json.byJsonPath(TABLE, path, BY_ID)))
        assertEquals(B, decode<Doc>(Json.firstByContains(TABLE, criteria, BY_ID)))
        assertEquals(B, decode<Doc>(Json.firstByJsonPath(TABLE, path, BY_ID)))
        // No document has num above 5, so the first-by lookup gives "".
        assertEquals("", Json.firstByJsonPath(TABLE, "$.num ? (@ > 5)"))
        Configuration.dbConn().use { conn ->
            assertEquals(Json.byContains(TABLE, criteria, conn), written { Json.writeByContains(TABLE, it, criteria, conn) })
            assertEquals(Json.byJsonPath(TABLE, path, conn), written { Json.writeByJsonPath(TABLE, it, path, conn) })
            assertEquals(
                Json.firstByContains(TABLE, criteria, conn),
                written { Json.writeFirstByContains(TABLE, it, criteria, conn) })
            assertEquals(
                Json.firstByJsonPath(TABLE, path, conn),
                written { Json.writeFirstByJsonPath(TABLE, it, path, conn) })
        }
    }

    @Test
    fun `patch by contains and by JSON Path merges into the matching documents`() {
        insertThree()
        // Containment on name "x" matches only A, which gets num 10. The path num == 3 matches
        // only C, which is renamed "z".
        Patch.byContains(TABLE, NamePart("x"), NumPart(10))
        Patch.byJsonPath(TABLE, "$.num ? (@ == 3)", NamePart("z"))
        assertEquals(listOf(A.copy(num = 10), B, C.copy(name = "z")), docs())
    }

    @Test
    fun `delete by contains and by JSON Path removes the matching documents`() {
        insertThree()
        Delete.byContains(TABLE, NamePart("x"))
        Delete.byJsonPath(TABLE, "$.num ? (@ == 3)")
        assertEquals(listOf(B), docs())
    }

    @Test
    fun `numeric IDs compare as numbers for byId, update, patch and delete`() {
        // IDs 2 and 10 are Numbers, so Where.byFields casts data->>'id' to numeric on PostgreSQL
        // and compares them as numbers.
        listOf(NumDoc(2, "two"), NumDoc(10, "ten")).forEach { Document.insert(TABLE, it) }
        assertEquals(NumDoc(2, "two"), decode<NumDoc>(Json.byId(TABLE, 2)))
        Document.update(TABLE, 2, NumDoc(2, "deux"))
        Patch.byId(TABLE, 10, NamePart("dix"))
        assertEquals(listOf(NumDoc(2, "deux"), NumDoc(10, "dix")), decode<List<NumDoc>>(Json.all(TABLE, BY_ID)))
        Delete.byId(TABLE, 10)
        assertEquals(listOf(NumDoc(2, "deux")), decode<List<NumDoc>>(Json.all(TABLE)))
    }
}

/**
 * Each run uses a new temporary file, deleted when the JVM exits. The document column is TEXT, and
 * only the shared jobs run.
 */
class SQLiteTest : JobsTests("jdbc:sqlite:" + Files.createTempFile("documents", ".db").toFile().apply { deleteOnExit() }, "TEXT")

class ConfigurationTest {

    @AfterEach
    fun unset() {
        // This clears the process-wide setting so the error cases below do not leak into other
        // tests.
        Configuration.connectionString = null
    }

    @Test
    fun `dialect names the process for another database, and dbConn needs a connection string`() {
        // A MySQL URL is not a dialect the library handles, so dialect throws, and its message
        // includes the process name given.
        Configuration.connectionString = "jdbc:mysql://localhost/test"
        assertTrue(assertThrows<DocumentException> { Configuration.dialect("Test process") }.message!!.contains("Test process"))
        Configuration.connectionString = null
        // With no connection string, opening a connection throws DocumentException.
        assertThrows<DocumentException> { Configuration.dbConn() }
    }
}
