/*
 * Holds ready-made composable lambdas for previewing the feature guide: a success chip, the sample
 * state's guide laid out in two columns with expandAll off, and a preview-width padded wallpaper
 * that hosts that grid as its BoxScope content.
 */
package now.getlinked.features.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.features_chip_ready

import org.jetbrains.compose.resources.stringResource

/**
 * Each property is set once when the object initializes, so every caller reuses the same lambda;
 * the grid's no-op event handler is remembered so one instance survives recompositions, and
 * guide() yields an empty grid when the sample state has no own online device.
 */
internal object ComposableSingletonsFeaturesByFeature {
  /** Success chip marking a feature as ready. */
  internal val readyChip: @Composable () -> Unit = {
    Chip(stringResource(Res.string.features_chip_ready), style = ChipStyle.Success)
  }

  /** The sample guide in two columns, with its events ignored. */
  internal val featureGuideGrid: @Composable BoxScope.() -> Unit = {
    FeaturesByFeature(guide = sampleFeatures().guide(), onEvent = remember { { _: FeaturesEvent -> } }, columns = 2, expandAll = false)
  }

  /** Preview-width wallpaper framing the sample guide. */
  internal val featureGuideGridWallpaper: @Composable () -> Unit = {
    Wallpaper(modifier = Modifier.width(LinkSizes.gridPreviewWidth).padding(LinkTheme.spacing.s6), content = featureGuideGrid)
  }
}
