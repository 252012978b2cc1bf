package now.getlinked.mac.settings.presenters

import now.getlinked.presence.domain.Seen

/**
 * Innermost triple. Its slots become seen, limit and nearby in Links.
 */
internal fun screenStateLimits(
    records: Map<String, Seen>,
    policy: SettingsPresenter.LimitState,
    identifiers: Set<String>,
): Triple<Map<String, Seen>, SettingsPresenter.LimitState, Set<String>> = Triple(records, policy, identifiers)
