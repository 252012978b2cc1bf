@file:JvmName("BluetoothDevicesKt")

package now.getlinked.bluetooth.domain

/**
 * Connected first, then most recently seen, then by name. [sortedWith] is stable, so devices the
 * comparator finds equal keep their incoming order.
 */
fun List<PairedDevice>.recentFirst(): List<PairedDevice> =
    sortedWith(
        compareByDescending<PairedDevice> { it.connected }
            .thenByDescending { it.seenMs ?: Long.MIN_VALUE }
            .thenBy { it.name.lowercase() },
    )
