package now.getlinked.mac.app

import now.getlinked.account.domain.AccountDevice
import now.getlinked.devicesharing.application.SharedDeviceEntries
import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.tvplay.ui.PlayOnTvTarget

/**
 * Builds the Play-on-TV target list: TVs among your own devices (settings name, else the account
 * name) plus TVs shared with you, labelled with the owner's first name.
 */
internal class PlayTargetsBuilder(
    private val macApp: MacApp,
) : suspend (List<AccountDevice>, List<DeviceShare>) -> List<PlayOnTvTarget> {
    /**
     * A name set in settings wins over the account name, and own TVs come before shared ones.
     */
    override suspend fun invoke(
        own: List<AccountDevice>,
        shared: List<DeviceShare>,
    ) = own
        .filter { it.tv }
        .map { PlayOnTvTarget(it.fingerprint.value, macApp.settings.settings.value.deviceNames[it.fingerprint.value] ?: it.name) } +
        SharedDeviceEntries.playOnTv(shared).map {
            // A name with no space is kept whole, while a leading space gives an empty label.
            PlayOnTvTarget(it.device.value, it.deviceName, it.ownerName.substringBefore(' '))
        }
}
