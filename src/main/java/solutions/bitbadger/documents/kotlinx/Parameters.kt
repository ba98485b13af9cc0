package solutions.bitbadger.documents.kotlinx

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.Types
import solutions.bitbadger.documents.Field
import solutions.bitbadger.documents.Parameter
import solutions.bitbadger.documents.ParameterType

/** Query parameters: naming, collecting and binding them */
object Parameters {

    /**
     * Give each field without a placeholder name its own
     *
     * @param fields The fields to be named
     * @return The fields, each with a placeholder name
     */
    fun nameFields(fields: Collection<Field<*>>): List<Field<*>> =
        fields.mapIndexed { idx, field -> if (field.parameterName == null) field.copy(parameterName = ":field$idx") else field }

    /**
     * Append each field's value as a parameter
     *
     * @param fields The fields, each with a placeholder name
     * @param existing The parameters to which the field values are added
     * @return The parameters, with the field values
     */
    fun addFields(fields: Collection<Field<*>>, existing: MutableCollection<Parameter<*>>): Collection<Parameter<*>> =
        existing.apply {
            fields.forEach {
                // Numbers bind as NUMBER; everything else, including null, binds as STRING. The
                // `!!` requires fields already named by `nameFields`.
                add(Parameter(it.parameterName!!, if (it.value is Number) ParameterType.NUMBER else ParameterType.STRING, it.value))
            }
        }

    /**
     * Prepare a statement, replacing each named placeholder with `?` and binding its value to every occurrence
     *
     * A JSON value is bound untyped, so PostgreSQL takes it as `JSONB`.
     */
    internal fun prepare(conn: Connection, query: String, parameters: Collection<Parameter<*>>): PreparedStatement {
        // If two parameters share a name, the last one wins.
        val byName = parameters.associateBy { it.name }
        val bound = mutableListOf<Parameter<*>>()
        // The lookbehind skips `::` casts, so `data::jsonb` is left alone. A placeholder with no
        // matching parameter stays in the SQL unchanged.
        val sql = Regex("(?<!:):\\w+").replace(query) { match ->
            byName[match.value]?.let { bound.add(it); "?" } ?: match.value
        }
        return conn.prepareStatement(sql).apply {
            // Each occurrence gets its own `?`, so `:id` used twice binds the same value at two
            // positions. JDBC indices start at 1.
            bound.forEachIndexed { idx, param ->
                if (param.type == ParameterType.JSON) setObject(idx + 1, param.value, Types.OTHER)
                else setObject(idx + 1, param.value)
            }
        }
    }
}
