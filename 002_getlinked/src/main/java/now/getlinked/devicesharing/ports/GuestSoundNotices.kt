package now.getlinked.devicesharing.ports

/**
 * Receives notices that a guest's ring-sound on a shared device changed.
 */
interface GuestSoundNotices {
    /** Something changed under [notice]'s share. */
    fun changed(notice: GuestSoundNotice)
}
