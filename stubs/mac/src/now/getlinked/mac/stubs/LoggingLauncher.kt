// Stand-in for `open` and the system browser off the Mac: logs each target, and follows a loopback
// web page (the sign-in consent page of the cloud stand-in) with an HTTP client, as a browser would.
package now.getlinked.mac.stubs

import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import now.getlinked.mac.platform.ports.Launcher

class LoggingLauncher(private val log: (String) -> Unit) : Launcher {
    private val browser = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build()

    override fun open(target: String) {
        log("Open: $target")
        val uri = runCatching { URI(target) }.getOrNull() ?: return
        if (uri.scheme in setOf("http", "https") && uri.host in setOf("127.0.0.1", "localhost")) {
            browser.sendAsync(HttpRequest.newBuilder(uri).GET().build(), HttpResponse.BodyHandlers.ofString())
                .whenComplete { page, failure -> log("Open: ${page?.statusCode() ?: failure?.message} from ${page?.uri() ?: uri}") }
        }
    }

    override fun reveal(paths: List<String>) {
        log("Reveal: ${paths.joinToString()}")
    }
}
