/*
 * Packs battery records, connection labels and the presence triple from screenStateLimits into the
 * middle triple nested inside the access triple.
 */
package now.getlinked.mac.settings.presenters

import now.getlinked.battery.domain.Battery
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.Fingerprint
import now.getlinked.presence.domain.Seen

/**
 * screenStateLinks reads first as batteries, second as connections and third as seen, limit and
 * nearby.
 */
internal fun screenStateDevices(
    records: Map<Fingerprint, Battery>,
    labels: Map<String, ConnectionLabel>,
    presence: Triple<Map<String, Seen>, SettingsPresenter.LimitState, Set<String>>,
): Triple<Map<Fingerprint, Battery>, Map<String, ConnectionLabel>, Triple<Map<String, Seen>, SettingsPresenter.LimitState, Set<String>>> =
    Triple(records, labels, presence)
