/*
 * Keeps one WebcamChoice as JSON in a single file: load decodes it, falling back to a default
 * WebcamChoice() when the file is missing or can't be decoded, and save writes a sibling file and
 * renames it over the original.
 */
package now.getlinked.mac.camera.adapters

import java.io.File

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import now.getlinked.camera.domain.WebcamChoice
import now.getlinked.camera.ports.WebcamChoiceStore

class JsonWebcamChoiceStore(private val file: File) : WebcamChoiceStore {

    override fun load(): WebcamChoice = runCatching { json.decodeFromString<WebcamChoice>(file.readText()) }.getOrDefault(WebcamChoice())

    override fun save(choice: WebcamChoice) {
        // Any exception is swallowed and the result of renameTo is ignored, so a failed save goes
        // unreported.
        runCatching {
            file.parentFile?.mkdirs()
            // Written beside the file first, then renamed over it.
            val written = File(file.parentFile, "${file.name}.new")
            written.writeText(json.encodeToString(choice))
            written.renameTo(file)
        }
    }

    private companion object {
        /** Keys this build doesn't know are ignored. */
        val json = Json { ignoreUnknownKeys = true }
    }
}
