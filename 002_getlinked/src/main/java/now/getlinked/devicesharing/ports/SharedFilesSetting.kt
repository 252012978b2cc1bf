package now.getlinked.devicesharing.ports

import kotlinx.coroutines.flow.StateFlow

/**
 * Whether to ask before saving a received file: one reactive flag, same shape as
 * [InvitesSectionSetting].
 */
interface SharedFilesSetting {
    /**
     * Non-null flag, so readers always see a value; change it via setAskBeforeSaving.
     */
    val askBeforeSaving: StateFlow<Boolean>
    fun setAskBeforeSaving(ask: Boolean)
}
