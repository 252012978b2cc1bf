/*
 * Bundles a step button's label, click action, pill style, enabled flag, optional focus requester
 * and optional test tag.
 */
package now.getlinked.onboarding.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.components.PillStyle

internal class StepButton(
    val text: String,
    val onClick: () -> Unit,
    val style: PillStyle,
    val enabled: Boolean = true,
    val focus: FocusRequester? = null,
    val tag: String? = null,
) {
    /**
     * Built anew on each read; without a tag it is the bare Modifier.
     */
    val modifier: Modifier get() = if (tag != null) Modifier.testTag(tag) else Modifier
}
