/*
 * Enumerates five call-control actions as plain constants, from answering a call to hanging up.
 */
package now.getlinked.calls.domain

enum class CallButton { Answer, Decline, Silence, Mute, HangUp }
