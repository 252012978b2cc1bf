/*
 * Receives video as a started call with its dimensions, then byte bodies, then stopped.
 */
package now.getlinked.remote.ports

interface RemoteVideoSink {
    fun started(width: Int, height: Int)

    fun video(body: ByteArray)

    fun stopped()
}
