/*
 * Holds preview lambdas for the features screen, plus two shared expand icons. Each preview comes
 * as a pair of properties. The first is a page lambda with a BoxScope receiver that calls
 * FeaturesPage with a sample state, a column count and sometimes a starting view. The second is a
 * wallpaper lambda that passes that page lambda as the content of Wallpaper with themed padding.
 * Each lambda is handed to composableLambdaOf with an integer and false. Every property has a
 * private setter, and nothing in this object reassigns one, so callers always read the lambda set
 * at initialization.
 */
package now.getlinked.features.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import now.getlinked.ui.composableLambdaOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import now.getlinked.access.domain.PhonePermission
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.permissions_show_details
import org.jetbrains.compose.resources.stringResource

// Shared composable lambdas for the expand icons and the FeaturesPage previews.
internal object ComposableSingletonsFeaturesPage {

    /**
     * The description is read through stringResource inside the composable body, so it is looked
     * up at each composition rather than fixed when the object is created.
     */
    internal var showDetailsIcon: @Composable () -> Unit = composableLambdaOf(-1042856292, false) @Composable {
        ExpandIcon(
            contentDescription = stringResource(Res.string.permissions_show_details),
        )
    }
        /**
         * Only code inside this object could replace the lambda, and none of the shown code does.
         */
        private set

    /**
     * The 180-degree rotation flips the same expand icon to point the other way. It has no content
     * description, so accessibility services treat it as decorative.
     */
    internal var expandIconUpsideDown: @Composable () -> Unit = composableLambdaOf(1207990480, false) @Composable {
        ExpandIcon(
            contentDescription = null,
            modifier = Modifier.rotate(180f),
        )
    }
        private set

    /**
     * Every page lambda passes an empty onEvent, so taps and toggles in a preview do nothing. The
     * BoxScope receiver matches the content slot that the paired wallpaper lambda fills.
     */
    internal var deviceEveryFeaturePage: @Composable BoxScope.() -> Unit = composableLambdaOf(740775636, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleDeviceEveryFeature(),
            onEvent = {},
        )
    })
        private set

    /**
     * The device samples in this object use spacing.s4 around the page, while the other samples
     * use the larger s6. Only the theme spacing scale decides the real sizes.
     */
    internal var deviceEveryFeatureWallpaper: @Composable () -> Unit = composableLambdaOf(1844991862, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s4), content = deviceEveryFeaturePage)
    }
        private set

    /**
     * The TV sample is laid out in two columns.
     */
    internal var tvFeaturesPage: @Composable BoxScope.() -> Unit = composableLambdaOf(-131688486, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleTvFeatures(),
            onEvent = {},
            columns = 2,
        )
    })
        private set

    /**
     * size comes before padding, so the whole wallpaper is held at LinkSizes.tvScreen and the s6
     * padding insets the page within that fixed box instead of adding to it.
     */
    internal var tvFeaturesWallpaper: @Composable () -> Unit = composableLambdaOf(1421729020, false) @Composable {
        Wallpaper(
            modifier = Modifier.size(LinkSizes.tvScreen).padding(LinkTheme.spacing.s6),
            content = tvFeaturesPage,
        )
    }
        private set

    /**
     * This sample uses the same state as the one- and two-column by-permission samples below, so
     * only the layout arguments differ between them.
     */
    internal var featuresTwoColumnsPage: @Composable BoxScope.() -> Unit = composableLambdaOf(1709474744, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleFeatures(),
            onEvent = {},
            columns = 2,
        )
    })
        private set

    internal var featuresTwoColumnsWallpaper: @Composable () -> Unit = composableLambdaOf(1013885274, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s6), content = featuresTwoColumnsPage)
    }
        private set

    /**
     * Opens on the ByPermission view instead of the page's default.
     */
    internal var featuresByPermissionPage: @Composable BoxScope.() -> Unit = composableLambdaOf(558632542, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleFeatures(),
            columns = 2,
            initialView = FeaturesView.ByPermission,
            onEvent = {},
        )
    })
        private set

    /**
     * Wraps the by-permission page. Apart from the starting view, it matches the plain two-column
     * wallpaper.
     */
    internal var featuresByPermissionWallpaper: @Composable () -> Unit = composableLambdaOf(1471205632, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s6), content = featuresByPermissionPage)
    }
        private set

    /**
     * A single column, unlike the two-column sample above.
     */
    internal var featuresOneColumnPage: @Composable BoxScope.() -> Unit = composableLambdaOf(204898545, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleFeatures(),
            onEvent = {},
            columns = 1,
        )
    })
        private set

    internal var featuresOneColumnWallpaper: @Composable () -> Unit = composableLambdaOf(616534415, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s6), content = featuresOneColumnPage)
    }
        private set

    /**
     * No columns argument is passed here, so FeaturesPage's own default applies, as it does for
     * the other device samples that omit it.
     */
    internal var deviceFeaturesByPermissionPage: @Composable BoxScope.() -> Unit = composableLambdaOf(-1545149832, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleDeviceFeatures(),
            initialView = FeaturesView.ByPermission,
            onEvent = {},
        )
    })
        private set

    internal var deviceFeaturesByPermissionWallpaper: @Composable () -> Unit = composableLambdaOf(-325290730, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s4), content = deviceFeaturesByPermissionPage)
    }
        private set

    /**
     * This is the smallest non-empty state in the object. FeaturesUiState gets exactly one group
     * for PermissionPlace.ThisPhone, holding one row: the phone Notifications permission marked
     * Allowed. Every other FeaturesUiState field is left at its default.
     */
    internal var oneAllowedRowPage: @Composable BoxScope.() -> Unit = composableLambdaOf(-158230614, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = FeaturesUiState(
                groups = listOf(
                    PermissionGroup(
                        place = PermissionPlace.ThisPhone,
                        rows = listOf(
                            PermissionRow(
                                PermissionItem.Phone(PhonePermission.Notifications),
                                PermissionStatus.Allowed,
                            ),
                        ),
                    ),
                ),
            ),
            onEvent = {},
        )
    })
        private set

    /**
     * Pairs the single-row page with the device-style s4 padding.
     */
    internal var oneAllowedRowWallpaper: @Composable () -> Unit = composableLambdaOf(-1933235896, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s4), content = oneAllowedRowPage)
    }
        private set

    /**
     * The all-set sample is drawn in two columns.
     */
    internal var allSetFeaturesPage: @Composable BoxScope.() -> Unit = composableLambdaOf(702115673, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleAllSetFeatures(),
            onEvent = {},
            columns = 2,
        )
    })
        private set

    internal var allSetFeaturesWallpaper: @Composable () -> Unit = composableLambdaOf(824529787, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s6), content = allSetFeaturesPage)
    }
        private set

    /**
     * This is the all-set sample again, to set beside the plain two-column version above.
     */
    internal var allSetFeaturesBesidePage: @Composable BoxScope.() -> Unit = composableLambdaOf(-125333659, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleAllSetFeatures(),
            onEvent = {},
            columns = 2,
        )
    })
        private set

    /**
     * Same arguments and padding as allSetFeaturesWallpaper. The only difference is that it wraps
     * the separate allSetFeaturesBesidePage lambda.
     */
    internal var allSetFeaturesBesideWallpaper: @Composable () -> Unit = composableLambdaOf(-1900338941, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s6), content = allSetFeaturesBesidePage)
    }
        private set

    /**
     * The state comes from sampleMacReadyFeatures and is laid out in two columns, like the other
     * non-device samples.
     */
    internal var macReadyFeaturesPage: @Composable BoxScope.() -> Unit = composableLambdaOf(919907180, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleMacReadyFeatures(),
            onEvent = {},
            columns = 2,
        )
    })
        private set

    internal var macReadyFeaturesWallpaper: @Composable () -> Unit = composableLambdaOf(-1699213554, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s6), content = macReadyFeaturesPage)
    }
        private set

    /**
     * The device all-set sample leaves both columns and the starting view at FeaturesPage's
     * defaults.
     */
    internal var deviceAllSetFeaturesPage: @Composable BoxScope.() -> Unit = composableLambdaOf(499375859, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleDeviceAllSetFeatures(),
            onEvent = {},
        )
    })
        private set

    /**
     * Uses s4 padding like the other device wallpapers.
     */
    internal var deviceAllSetFeaturesWallpaper: @Composable () -> Unit = composableLambdaOf(944455697, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s4), content = deviceAllSetFeaturesPage)
    }
        private set

    /**
     * The plain device sample passes only a state and the empty event handler, so every other
     * FeaturesPage argument keeps its default.
     */
    internal var deviceFeaturesPage: @Composable BoxScope.() -> Unit = composableLambdaOf(-1435104873, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleDeviceFeatures(),
            onEvent = {},
        )
    })
        private set

    /**
     * The last device wallpaper in this object, again padded with s4.
     */
    internal var deviceFeaturesWallpaper: @Composable () -> Unit = composableLambdaOf(-522531783, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s4), content = deviceFeaturesPage)
    }
        private set
}
