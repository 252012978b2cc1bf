@file:JvmName("EchoedTextKt")

package now.getlinked.designsystem.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Remembers an [EchoedText] started from [value] and syncs it with each new [value]. */
@Composable
internal fun rememberEchoedText(value: String): EchoedText {
    val text = remember { EchoedText(value) }
    // This is called on every recomposition. sync ignores a value equal to the last one.
    text.sync(value)
    return text
}
