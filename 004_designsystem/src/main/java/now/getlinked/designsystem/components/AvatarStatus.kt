package now.getlinked.designsystem.components

/** The state dot on a [PersonAvatar]: none, a success dot or a warning dot. */
enum class AvatarStatus { None, Success, Warning }
