/*
 * Packs the watched fingerprints, per-key access states and the nested devices triple into the
 * outermost triple that screenStateLinks receives as grants.
 */
package now.getlinked.mac.settings.presenters

import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.battery.domain.Battery
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.Fingerprint
import now.getlinked.presence.domain.Seen

/**
 * Slot order matters: screenStateLinks reads first as mirroring, second as access and third as the
 * batteries, connections and presence triple.
 */
internal fun screenStateAccess(
    watches: Set<Fingerprint>,
    types: Map<String, List<FeatureAccessUiState>>,
    records: Triple<Map<Fingerprint, Battery>, Map<String, ConnectionLabel>, Triple<Map<String, Seen>, SettingsPresenter.LimitState, Set<String>>>,
): Triple<Set<Fingerprint>, Map<String, List<FeatureAccessUiState>>, Triple<Map<Fingerprint, Battery>, Map<String, ConnectionLabel>, Triple<Map<String, Seen>, SettingsPresenter.LimitState, Set<String>>>> =
    Triple(watches, types, records)
