package now.getlinked.designsystem.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Text state for a text field whose value is also set from outside.
 *
 * A [sync] with a text that [edit] has just reported is taken as an echo and discarded without touching the cursor; any other outside text replaces the field, with the cursor at its end.
 */
internal class EchoedText(
    initial: String,
) {
    /** What the field displays: the outside text with the person's local cursor or selection over it, as Compose's field expects. */
    var field by mutableStateOf(TextFieldValue(text = initial, selection = TextRange(initial.length)))
        private set

    /** The most recent text set from outside, so a repeat of the same snapshot is not applied twice. */
    private var outside = initial

    /** The texts [edit] reported, oldest first, that no [sync] has echoed back yet. Bounded to [MAX_PENDING] entries. */
    private val sent = ArrayDeque<String>()

    /** Applies the outside text. A text this has just reported being sent is an echo and is discarded, keeping the cursor. */
    fun sync(value: String) {
        // This runs on every recomposition, so an unchanged snapshot must return here without
        // touching the pending texts or the cursor.
        if (value == outside) return
        outside = value
        val index = sent.indexOf(value)
        if (index >= 0) {
            // Outside texts echo in the order they were sent. The matched text and every older
            // pending one are settled together.
            repeat(index + 1) { sent.removeFirst() }
            return
        }
        // An unknown text means the outside moved on. No pending text can still come back as an
        // echo.
        sent.clear()
        if (value != field.text) {
            field = TextFieldValue(text = value, selection = TextRange(value.length))
        }
    }

    /**
     * Applies a change the person made locally: the field updates straight away, and when the text changed it returns the new text to send onward. A selection-only move keeps showing and returns null.
     */
    fun edit(update: TextFieldValue): String? {
        val textChanged = update.text != field.text
        field = update
        if (!textChanged) return null
        sent.addLast(update.text)
        // Once 64 texts are pending, the oldest is dropped. Its later echo counts as new outside
        // text and moves the cursor to the end.
        while (sent.size > MAX_PENDING) sent.removeFirst()
        return update.text
    }

    private companion object {
        const val MAX_PENDING = 64
    }
}
