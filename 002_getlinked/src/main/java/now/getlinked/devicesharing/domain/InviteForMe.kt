package now.getlinked.devicesharing.domain

/**
 * joinRef parses back through forMeId only when id is 16 lowercase hex digits.
 */
data class InviteForMe(
    val id: String,
    val ownerName: String,
    val deviceName: String,
    val kind: ShareKind,
    val exp: Long,
    val at: Long,
    // The owner's profile photo, if any.
    val ownerPhoto: String? = null
) {
    // The reference a join sends to accept this invite.
    val joinRef: String get() = InviteCode.forMe(id)
}
