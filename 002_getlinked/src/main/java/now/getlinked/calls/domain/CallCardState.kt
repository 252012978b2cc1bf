/*
 * Immutable display state for one call card: caller details, app, call flags, buttons, optional
 * images and audio routes.
 */
package now.getlinked.calls.domain

import now.getlinked.notifications.domain.AppIconImage

/**
 * Only id through buttons must be passed; every later property has a default.
 */
data class CallCardState(
    val id: String,
    val caller: String?,
    val initials: String,
    val phone: String,
    val app: String,
    val ringing: Boolean,
    val buttons: Set<CallButton>,
    val avatarPng: String? = null,
    val appIconPng: String? = null,
    val appIcon: AppIconImage? = null,
    val elapsed: String? = null,
    val silenced: Boolean = false,
    val detail: String? = null,
    val micMuted: Boolean = false,
    val routes: List<String> = emptyList(),
    // Index into `routes`; -1 by default.
    val routeIndex: Int = -1,
    val answerHere: AnswerHereButton = AnswerHereButton.None,
    val onMac: Boolean = false,
)
