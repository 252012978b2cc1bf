package now.getlinked.link.domain

import kotlinx.serialization.json.Json

/**
 * The wire format, named once. It ignores unknown keys.
 */
public val linkJson: Json = Json {
    ignoreUnknownKeys = true
    // Null properties are left out of encoded output rather than written as null.
    explicitNulls = false
    encodeDefaults = true
}
