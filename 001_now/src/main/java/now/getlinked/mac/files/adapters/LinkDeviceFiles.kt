package now.getlinked.mac.files.adapters

import kotlinx.coroutines.runBlocking
import now.getlinked.files.application.LinkFileClient
import now.getlinked.files.domain.DeviceFile
import now.getlinked.files.domain.DevicePath
import now.getlinked.files.ports.DeviceFiles
import now.getlinked.link.domain.Fingerprint
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile

/**
 * Bridge to a remote Link device's file tree using [LinkFileClient]
 *
 * Retrieves folder listings, downloads files and entire folders into a
 * local folder, and uploads local files and folders to a device path.
 * A single failed entry does not interrupt the rest of the transfer
 */
class LinkDeviceFiles(
  private val client: LinkFileClient
) : DeviceFiles
{
  private companion object
  {
    const val MILLIS_PER_SECOND = 1000L
  }

  // runBlocking blocks the calling thread until the suspend call finishes.
  override fun list(fingerprint: String, folder: String): List<DeviceFile>? =
    runBlocking { client.list(Fingerprint(fingerprint), folder) }

  override fun download(fingerprint: String, path: String, hostFolder: String): Boolean =
    runBlocking {
      val fp =
        Fingerprint(fingerprint)
      pull(
        fp,
        path,
        File(hostFolder, DevicePath.name(path))
      )
    }

  override fun upload(fingerprint: String, hostFile: String, folder: String): Boolean =
    runBlocking {
      val source =
        File(hostFile)
      push(
        Fingerprint(fingerprint),
        source,
        DevicePath.join(folder, source.name)
      )
    }

  override fun makeFolder(fingerprint: String, path: String): Boolean = runBlocking {
    client.makeFolder(Fingerprint(fingerprint), path)
  }

  override fun move(fingerprint: String, from: String, to: String): Boolean = runBlocking {
    client.move(Fingerprint(fingerprint), from, to)
  }

  override fun delete(fingerprint: String, path: String): Boolean = runBlocking {
    client.delete(Fingerprint(fingerprint), path)
  }

  /** Downloads [path] from [device] into [target]: a file as is, and a folder as its entire tree */
  private suspend fun pull(device: Fingerprint, path: String, target: File): Boolean {
    val entry =
      client.stat(device, path)
        ?: return false
    if (entry.isFolder)
    {
      // An existing folder is reused rather than treated as an error.
      if (!(target.isDirectory || target.mkdirs()))
      {
        return false
      }
      val children =
        client.list(device, path)
          ?: return false
      // Every child is mapped before all() is checked, so one failure does not stop the others. An
      // empty folder yields true.
      return children
        .map { child ->
          childOf(target, child.name)
            ?.let { pull(device, child.path, it) }
            ?: false
        }
        .all { it }
    }
    // Any exception while opening the target or writing a chunk becomes false, which leads to the
    // delete below.
    val complete =
      runCatching {
        FileOutputStream(target)
          .use { sink ->
            client
              .read(device, path) { chunk ->
                sink.write(chunk)
                true
              }
          }
      }
        .getOrDefault(false)
    if (complete)
    {
      // The device reports modification times in seconds
      entry.modified
        ?.let {
          // For example, 90 seconds becomes 90000 milliseconds.
          target.setLastModified(it * MILLIS_PER_SECOND)
        }
    }
    else
    {
      // A failed or interrupted download removes the partial file, so no truncated copy is left
      // behind.
      target.delete()
    }
    return complete
  }

  /** Resolves [name] as a direct entry of [folder], or null when it would lie elsewhere */
  private fun childOf(folder: File, name: String): File? =
    runCatching {
      val child =
        File(folder, name)
      // A listed name such as ".." or one containing a separator resolves outside the target
      // folder, so it is rejected and counted as a failed entry.
      child.takeIf { it.canonicalFile.parentFile == folder.canonicalFile }
    }
      .getOrNull()

  /** Uploads [source] to [path] on [device]: a file as is, and a folder as its entire tree */
  private suspend fun push(device: Fingerprint, source: File, path: String): Boolean =
    if (source.isDirectory)
    {
      // The folder is created before its children, and a failure here skips them. listFiles()
      // returning null counts as failure.
      client.makeFolder(device, path) &&
        (
          source
            .listFiles()
            ?.map {
              push(
                device,
                it,
                DevicePath.join(path, it.name)
              )
            }
            ?.all { it }
            ?: false
          )
    }
    else
    {
      runCatching {
        RandomAccessFile(source, "r")
          .use { input ->
            client.write(device, path, input.length()) { offset, size ->
              ByteArray(size).also {
                // Each block is read at its own offset. readFully throws if the file shrank, and
                // runCatching turns that into false.
                input.seek(offset)
                input.readFully(it)
              }
            }
          }
      }
        .getOrDefault(false)
    }
}
