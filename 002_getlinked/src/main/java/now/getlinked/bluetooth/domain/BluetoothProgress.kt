package now.getlinked.bluetooth.domain

/** What a pending switch shows while it waits. */
enum class BluetoothProgress { Working, Choosing, Failed }
