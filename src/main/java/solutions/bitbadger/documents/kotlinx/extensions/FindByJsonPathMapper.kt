package solutions.bitbadger.documents.kotlinx.extensions

import java.sql.ResultSet

import solutions.bitbadger.documents.kotlinx.DocumentConfig

/** Deserializes the JSON document in the given column of a result row */
@PublishedApi
internal inline fun <reified TDoc : Any> FindByJsonPathMapper(field: String): (ResultSet) -> TDoc =
    { rs -> DocumentConfig.options.decodeFromString<TDoc>(rs.getString(field)) }
