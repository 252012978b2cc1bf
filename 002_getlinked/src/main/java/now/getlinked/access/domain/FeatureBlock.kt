package now.getlinked.access.domain

/**
 * Why a feature or capability is not available on this device. A block that
 * is recoverable can present as a button; one that isn't is just text.
 */
sealed interface FeatureBlock {
    /** A phone-side permission is missing. */
    data class NeedsPermission(val permission: DevicePermission) : FeatureBlock

    /** The feature is switched off. */
    data object Disabled : FeatureBlock

    /** The feature is not supported. There is no button. */
    data object Unsupported : FeatureBlock

    /** The feature is busy. There is no button. */
    data object Busy : FeatureBlock

    /** This client has not been approved for this capability yet -- tap to ask. */
    data object NeedsApproval : FeatureBlock

    /** Does a button exist that can resolve this block? */
    val askable: Boolean
        get() = this is Disabled || this is NeedsPermission || this is NeedsApproval
}
