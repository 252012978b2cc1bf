/*
 * Reports the internet as reachable when any listed URL answers HTTP 204 with an empty body,
 * probing on the IO dispatcher; any exception counts as that URL failing.
 */
package now.getlinked.internet.adapters

import java.net.HttpURLConnection
import java.net.URI

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import now.getlinked.internet.ports.InternetCheck

class HttpInternetCheck(
    private val urls: List<String> = URLS,
    private val timeoutMs: Int = TIMEOUT_MS
) : InternetCheck {

    override suspend fun reachable(): Boolean = withContext(Dispatchers.IO) {
        // any stops at the first success, so later URLs are tried only after earlier ones fail.
        urls.any { url -> runCatching { answers204(url) }.getOrDefault(false) }
    }

    private fun answers204(url: String): Boolean {
        val connection = URI(url).toURL().openConnection() as HttpURLConnection
        return try {
            // Redirects are not followed, so a redirect returns its 3xx status, which fails the
            // check.
            connection.instanceFollowRedirects = false
            connection.useCaches = false
            connection.connectTimeout = timeoutMs
            connection.readTimeout = timeoutMs
            connection.setRequestProperty("Cache-Control", "no-cache")
            val status = connection.responseCode
            // Reading one byte confirms the body is empty; an error status throws here, and the
            // caller counts that as false.
            val empty = connection.inputStream.use { it.read() == -1 }
            status == 204 && empty
        } finally {
            connection.disconnect()
        }
    }

    companion object {

        val URLS = listOf(
            "https://www.gstatic.com/generate_204",
            "https://connectivitycheck.gstatic.com/generate_204"
        )

        const val TIMEOUT_MS = 4000
    }
}
