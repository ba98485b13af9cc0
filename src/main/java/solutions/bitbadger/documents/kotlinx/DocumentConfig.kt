package solutions.bitbadger.documents.kotlinx

import kotlinx.serialization.json.Json

/** How documents are encoded and decoded */
object DocumentConfig {

    /** The JSON options used for documents; default values are encoded, so every property is stored */
    var options = Json { encodeDefaults = true }
}
