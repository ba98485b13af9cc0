package solutions.bitbadger.documents

/**
 * How several field conditions are combined
 *
 * @param sql The SQL operator that joins the conditions
 */
enum class FieldMatch(val sql: String) {
    /** Any of the conditions may match (`OR`) */
    ANY("OR"),

    /** All of the conditions must match (`AND`) */
    ALL("AND")
}
