@file:JvmName("SnapshotLabelsKt")

package now.getlinked.mac.connection.presenters

import now.getlinked.connection.application.ConnectionService

/** Name used when no linked device is known. */
const val UNNAMED_DEVICE = "the device"

/** Name of the linked device with [fingerprint], or the fingerprint itself when it has none. */
fun ConnectionService.Snapshot.nameOf(fingerprint: String): String =
    links.firstOrNull { it.fingerprint == fingerprint }?.name ?: fingerprint

/**
 * Name of the device in focus: the current stream target, else the pinned one, else the first
 * linked device.
 */
val ConnectionService.Snapshot.focusName: String
    get() = (current?.fingerprint ?: pinned)?.let { nameOf(it) }
        ?: links.firstOrNull()?.name
        ?: UNNAMED_DEVICE
