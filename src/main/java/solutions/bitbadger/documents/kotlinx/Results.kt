package solutions.bitbadger.documents.kotlinx

import java.sql.ResultSet

/** Reading query results */
object Results {

    /**
     * The document in the current row
     *
     * @param rs The result set, on the row to be read
     * @return The row's `data` column as JSON text
     */
    fun jsonFromData(rs: ResultSet): String = rs.getString("data")
}
