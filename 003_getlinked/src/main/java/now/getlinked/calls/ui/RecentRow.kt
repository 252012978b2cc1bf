package now.getlinked.calls.ui

import androidx.compose.ui.graphics.ImageBitmap

import now.getlinked.calls.domain.RecentCallKind

/**
 * One entry in the recent-calls list.
 *
 * [label] and [photo] are optional; [kind] tells how the call went.
 */
data class RecentRow(
    val id: String,
    val title: String,
    val number: String,
    val label: String?,
    val kind: RecentCallKind,
    val time: String,
    val duration: Long,
    val photo: ImageBitmap? = null,
) {
    /** True when the call was missed. */
    val missed: Boolean
        get() = kind == RecentCallKind.Missed
}
