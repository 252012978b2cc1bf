/*
 * Holds call card preferences; by default notifications and ringing are on and no device names are
 * mapped.
 */
package now.getlinked.calls.domain

data class CallCardSettings(
    val showNotifications: Boolean = true,
    val ringForCalls: Boolean = true,
    val deviceNames: Map<String, String> = emptyMap(),
)
