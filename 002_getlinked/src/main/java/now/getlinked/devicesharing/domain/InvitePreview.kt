package now.getlinked.devicesharing.domain

// The preview of a share invite — who's sharing what. [perms], when known, carries
// the grant itself.
data class InvitePreview(
    val ownerName: String,
    val deviceName: String,
    val kind: ShareKind,
    val boundEmail: String?,
    val exp: Long,
    // Set when this device has already joined the share.
    val alreadyJoined: ShareId?,
    // The owner's profile photo; null when the owner has no photo set.
    val ownerPhoto: String? = null,
    // The grant the share carries, when known.
    val perms: SharePerms? = null
)
