package solutions.bitbadger.documents

/** The SQL dialects the library supports */
enum class Dialect {
    /** PostgreSQL, with documents in `JSONB` columns */
    POSTGRESQL,

    /** SQLite, with documents in `TEXT` columns */
    SQLITE
}
