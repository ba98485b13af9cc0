package solutions.bitbadger.documents

import java.sql.Connection
import java.sql.DriverManager

/** The library's settings */
object Configuration {

    /** The JDBC URL of the database */
    var connectionString: String? = null

    /** How IDs are generated for inserted documents */
    var autoIdStrategy = AutoId.DISABLED

    /** The name of the ID field in each document */
    var idField = "id"

    /**
     * Open a new connection to the configured database
     *
     * @return A connection, which the caller closes
     * @throws DocumentException If no connection string is set
     */
    fun dbConn(): Connection =
        DriverManager.getConnection(connectionString ?: throw DocumentException("No connection string is set"))

    /**
     * The SQL dialect of the configured database
     *
     * @param process The process that needs the dialect, named in the error (optional)
     * @return The dialect of the connection string
     * @throws DocumentException If the connection string names no supported database
     */
    fun dialect(process: String? = null): Dialect = when {
        connectionString?.startsWith("jdbc:postgresql:") == true -> Dialect.POSTGRESQL
        connectionString?.startsWith("jdbc:sqlite:") == true -> Dialect.SQLITE
        else -> throw DocumentException("Cannot determine the dialect" + (process?.let { " for $it" } ?: ""))
    }
}
