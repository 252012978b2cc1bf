package now.getlinked.clipboard.domain

/** One clip in the clipboard history: [fromPhone] when it arrived from a phone, [at] when it was recorded. */
data class ClipEntry(
	val id: Long,
	val clip: Clip,
	val fromPhone: Boolean,
	val at: Long,
)
