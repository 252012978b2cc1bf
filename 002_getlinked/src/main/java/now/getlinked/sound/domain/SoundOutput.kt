package now.getlinked.sound.domain

// An output device a Mac can play through.
data class SoundOutput(
	val id: String,
	val name: String,
	val kind: SoundOutputKind,
	val settable: Boolean,
)
