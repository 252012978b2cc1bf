/*
 * Sends one HTTP request and returns its response as JSON, or null.
 */
package now.getlinked.cloudapi.adapters

import kotlinx.serialization.json.JsonElement

interface LinkHttp {
    suspend fun send(method: String, url: String, body: String?, headers: Map<String, String>, readTimeoutMs: Int): JsonElement?
}
