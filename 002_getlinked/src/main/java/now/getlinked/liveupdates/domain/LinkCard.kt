package now.getlinked.liveupdates.domain

/** What the link card shows. [quiet] is the collapsed layout; [progress] adds the progress indicator
 * while the link is being established. */
data class LinkCard(val quiet: Boolean, val progress: Boolean) {
	/**
	 * Example: with no link, trying and LiveNotice.None, the card has quiet=false and
	 * progress=true; a Connecting notice turns progress off.
	 */
	companion object {
		/** [connected] is the link up; [trying] is it being established; [live] is the current notice.
		 * The card is quiet only when none of these is active. */
		fun of(connected: Boolean, trying: Boolean, live: LiveNotice): LinkCard = LinkCard(
			quiet = !connected && !trying && live == LiveNotice.None,
			progress = !connected && trying && live !is LiveNotice.Connecting,
		)
	}
}
