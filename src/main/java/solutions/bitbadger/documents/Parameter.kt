package solutions.bitbadger.documents

/**
 * A value bound to a named placeholder in a query
 *
 * @param name The placeholder's name, with its colon (such as `:data`)
 * @param type The kind of value
 * @param value The value to bind
 */
class Parameter<T>(val name: String, val type: ParameterType, val value: T)
