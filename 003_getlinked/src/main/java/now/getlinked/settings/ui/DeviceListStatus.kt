package now.getlinked.settings.ui

/** What the list says in small print: [Controlling], [Mirroring], or
 *  [Extending] a screen. */
internal enum class DeviceListStatus { Controlling, Extending, Mirroring }
