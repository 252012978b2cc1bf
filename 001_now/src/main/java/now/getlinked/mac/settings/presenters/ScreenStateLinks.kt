/*
 * Flattens three nested triples and the Remotes holder into one SettingsPresenter.Links value.
 * Grants holds fingerprints, access states and records; records holds batteries, labels and
 * presence; presence holds seen, limit and nearby. No value is filtered or looked up; each reaches
 * its field by position alone.
 */
package now.getlinked.mac.settings.presenters

import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.battery.domain.Battery
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkedPeer
import now.getlinked.notifications.domain.NotificationRecord
import now.getlinked.notifications.domain.SeenApp
import now.getlinked.presence.domain.Seen

/**
 * Peers, apps and unread map straight to peers, apps and notifications; only grants and remotes
 * need unpacking.
 */
internal suspend fun screenStateLinks(
    peers: List<LinkedPeer>,
    apps: List<SeenApp>,
    unread: List<NotificationRecord>,
    grants: Triple<Set<Fingerprint>, Map<String, List<FeatureAccessUiState>>, Triple<Map<Fingerprint, Battery>, Map<String, ConnectionLabel>, Triple<Map<String, Seen>, SettingsPresenter.LimitState, Set<String>>>>,
    remotes: SettingsPresenter.Remotes,
): SettingsPresenter.Links {
    // Outer triple slot one becomes mirroring.
    val fps = grants.first
    val accessTypes = grants.second
    // Devices triple; its third slot is the limits triple.
    val records = grants.third
    val status = records.first
    val labels = records.second
    // Ordered as screenStateLimits builds it: seen records, limit policy, nearby identifiers.
    val presence = records.third
    // remotes.pins is a pair: first becomes pins, second becomes now.
    return SettingsPresenter.Links(
        peers = peers,
        apps = apps,
        notifications = unread,
        mirroring = fps,
        control = remotes.control,
        access = accessTypes,
        remote = remotes.controlling,
        batteries = status,
        connections = labels,
        pins = remotes.pins.first,
        now = remotes.pins.second,
        seen = presence.first,
        terminals = remotes.terminals,
        limit = presence.second,
        nearby = presence.third,
    )
}
