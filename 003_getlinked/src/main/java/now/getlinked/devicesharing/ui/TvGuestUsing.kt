package now.getlinked.devicesharing.ui

// A TV a guest is using, with the guest's name and the owner's first name.
data class TvGuestUsing(
    val deviceName: String,
    val guestName: String,
    val ownerFirstName: String,
)
