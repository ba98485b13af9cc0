package solutions.bitbadger.documents

/** The kinds of values bound to query parameters */
enum class ParameterType {
    /** A numeric value */
    NUMBER,

    /** A string value */
    STRING,

    /** A JSON document, as encoded text */
    JSON
}
