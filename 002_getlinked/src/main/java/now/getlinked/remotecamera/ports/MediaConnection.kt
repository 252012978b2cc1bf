/*
 * Wraps one media connection: negotiate through offer and answer strings, add candidates, switch
 * the camera, microphone and speaker, read connection stats, then close it.
 */
package now.getlinked.remotecamera.ports

import now.getlinked.link.domain.RtcStatsEntry
import now.getlinked.remotecamera.domain.CameraQuality

interface MediaConnection {

    suspend fun offer(): String?
    suspend fun answer(offer: String): String?
    suspend fun accept(answer: String)
    fun addCandidate(candidate: String, mid: String?, line: Int?)

    fun camera(camera: String?, quality: CameraQuality?): Boolean

    fun microphone(on: Boolean): Boolean

    fun speaker(on: Boolean)

    suspend fun stats(): List<RtcStatsEntry>

    fun close()
}
