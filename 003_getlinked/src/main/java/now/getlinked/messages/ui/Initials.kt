package now.getlinked.messages.ui

import now.getlinked.designsystem.components.AvatarTone

/** First letters of up to two words, upper-cased; "?" when there are none. */
fun String.initials(): String =
    split(' ').filter(String::isNotBlank).take(2).joinToString("") { it.take(1) }.uppercase().ifEmpty { "?" }

/** The avatar accent of a name, the same for the same name. */
fun String.toneOf(): AvatarTone = AvatarTone.forIndex(hashCode())
