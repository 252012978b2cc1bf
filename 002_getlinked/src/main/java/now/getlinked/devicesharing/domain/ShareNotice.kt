package now.getlinked.devicesharing.domain

/** A one-off note about a share, such as a guest who left; [name] is the person it is about. */
data class ShareNotice(
    val id: String,
    val kind: ShareNoticeKind,
    val share: ShareId?,
    val deviceName: String,
    val name: String,
    val at: Long,
)
