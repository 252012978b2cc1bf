/*
 * Receives audio as a started call with its format, then byte bodies, then stopped.
 */
package now.getlinked.remote.ports

import now.getlinked.remote.domain.AudioFormat

interface RemoteAudioSink {
    fun started(format: AudioFormat)

    fun audio(body: ByteArray)

    fun stopped()
}
