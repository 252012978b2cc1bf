package now.getlinked.sound.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.MoreOrLess
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.TextAction
import now.getlinked.designsystem.components.rememberRecent
import now.getlinked.sound.domain.MacSound
import now.getlinked.sound.domain.SoundOutput
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.mac_sound_outputs
import org.jetbrains.compose.resources.stringResource

// Sound output picker: a title row, the recent-output list and a cancel action.
@Composable
private fun OutputList(
    sound: MacSound,
    onPick: (String) -> Unit,
    onCancel: () -> Unit = remember { { } },
    startOpen: Boolean = false,
) {
    val sp = LinkTheme.spacing
    Column(
        Modifier.fillMaxWidth().padding(sp.s4),
        verticalArrangement = Arrangement.spacedBy(sp.s3),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(sp.s3), verticalAlignment = Alignment.CenterVertically) {
            FeatureBadge(Feature.Sound, size = LinkSizes.featureBadgeSmall)
            Text(
                stringResource(Res.string.mac_sound_outputs),
                style = MaterialTheme.typography.titleMedium,
            )
        }
        val outputs = sound.outputs
        // Keyed on sound, so the predicate is rebuilt only when sound changes and keeps the same
        // lambda instance across other recompositions.
        val outputIsCurrent = remember(sound) { { o: SoundOutput -> outputListSelected(sound, o) } }
        // The same list object is passed to SegmentedList and MoreOrLess, so the sections and the
        // more/less control read one shared state and stay in step.
        val list = rememberRecent(outputs, isCurrent = outputIsCurrent, initiallyOpen = startOpen)
        SegmentedList(
            sections = {
                outputListSections(
                    list,
                    onPick,
                    sound,
                    this,
                )
            },
        )
        // The tag is matched as an exact string, so renaming it breaks anything that looks this
        // control up by tag.
        MoreOrLess(list, tag = "e2e:sound.macOutputs.more")
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextAction(
                label = stringResource(Res.string.action_cancel),
                onClick = onCancel,
            )
        }
    }
}
