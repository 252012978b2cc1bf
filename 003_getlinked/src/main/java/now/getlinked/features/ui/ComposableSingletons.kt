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
     * The first argument is the key that identifies this lambda's group, so each property here
     * uses a different one. Object properties are created once, so every call site shares the same
     * instance.
     */
    internal var `lambda$-1042856292`: @Composable () -> Unit = composableLambdaOf(-1042856292, false) @Composable {
        ExpandIcon(
            contentDescription = stringResource(Res.string.permissions_show_details),
        )
    }
        /**
         * Only this object can reassign these properties; other code in the module can read them
         * but not replace them.
         */
        private set

    /**
     * This is the same icon turned upside down, so it points the other way. A null description
     * keeps it out of accessibility announcements, unlike the labelled icon above.
     */
    internal var `lambda$1207990480`: @Composable () -> Unit = composableLambdaOf(1207990480, false) @Composable {
        ExpandIcon(
            contentDescription = null,
            modifier = Modifier.rotate(180f),
        )
    }
        private set

    /**
     * Each BoxScope lambda is the content of the wrapper declared right after it. The wrapper
     * reads this property only when it is invoked, so declaration order does not affect
     * initialization.
     */
    internal var `lambda$740775636`: @Composable BoxScope.() -> Unit = composableLambdaOf(740775636, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleDeviceEveryFeature(),
            onEvent = {},
        )
    })
        private set

    /**
     * Device samples use s4 padding, and the other samples use s6.
     */
    internal var `lambda$1844991862`: @Composable () -> Unit = composableLambdaOf(1844991862, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s4), content = `lambda$740775636`)
    }
        private set

    internal var `lambda$-131688486`: @Composable BoxScope.() -> Unit = composableLambdaOf(-131688486, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleTvFeatures(),
            onEvent = {},
            columns = 2,
        )
    })
        private set

    /**
     * The size is fixed to the TV screen before padding, so the padding eats into that size rather
     * than adding to it.
     */
    internal var `lambda$1421729020`: @Composable () -> Unit = composableLambdaOf(1421729020, false) @Composable {
        Wallpaper(
            modifier = Modifier.size(LinkSizes.tvScreen).padding(LinkTheme.spacing.s6),
            content = `lambda$-131688486`,
        )
    }
        private set

    internal var `lambda$1709474744`: @Composable BoxScope.() -> Unit = composableLambdaOf(1709474744, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleFeatures(),
            onEvent = {},
            columns = 2,
        )
    })
        private set

    internal var `lambda$1013885274`: @Composable () -> Unit = composableLambdaOf(1013885274, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s6), content = `lambda$1709474744`)
    }
        private set

    /**
     * Opens on the ByPermission view instead of the page's default.
     */
    internal var `lambda$558632542`: @Composable BoxScope.() -> Unit = composableLambdaOf(558632542, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleFeatures(),
            columns = 2,
            initialView = FeaturesView.ByPermission,
            onEvent = {},
        )
    })
        private set

    internal var `lambda$1471205632`: @Composable () -> Unit = composableLambdaOf(1471205632, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s6), content = `lambda$558632542`)
    }
        private set

    /**
     * A single column, unlike the two-column sample above.
     */
    internal var `lambda$204898545`: @Composable BoxScope.() -> Unit = composableLambdaOf(204898545, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleFeatures(),
            onEvent = {},
            columns = 1,
        )
    })
        private set

    internal var `lambda$616534415`: @Composable () -> Unit = composableLambdaOf(616534415, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s6), content = `lambda$204898545`)
    }
        private set

    /**
     * Same sample as the device preview further down, but pinned to the ByPermission view.
     */
    internal var `lambda$-1545149832`: @Composable BoxScope.() -> Unit = composableLambdaOf(-1545149832, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleDeviceFeatures(),
            initialView = FeaturesView.ByPermission,
            onEvent = {},
        )
    })
        private set

    internal var `lambda$-325290730`: @Composable () -> Unit = composableLambdaOf(-325290730, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s4), content = `lambda$-1545149832`)
    }
        private set

    /**
     * This is the smallest non-empty state: one group on this phone, holding one row with
     * Notifications already allowed.
     */
    internal var `lambda$-158230614`: @Composable BoxScope.() -> Unit = composableLambdaOf(-158230614, false, @Composable fun BoxScope.() {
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

    internal var `lambda$-1933235896`: @Composable () -> Unit = composableLambdaOf(-1933235896, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s4), content = `lambda$-158230614`)
    }
        private set

    internal var `lambda$702115673`: @Composable BoxScope.() -> Unit = composableLambdaOf(702115673, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleAllSetFeatures(),
            onEvent = {},
            columns = 2,
        )
    })
        private set

    internal var `lambda$824529787`: @Composable () -> Unit = composableLambdaOf(824529787, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s6), content = `lambda$702115673`)
    }
        private set

    /**
     * This is the all-set sample again, to set beside the plain two-column version above.
     */
    internal var `lambda$-125333659`: @Composable BoxScope.() -> Unit = composableLambdaOf(-125333659, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleAllSetFeatures(),
            onEvent = {},
            columns = 2,
        )
    })
        private set

    internal var `lambda$-1900338941`: @Composable () -> Unit = composableLambdaOf(-1900338941, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s6), content = `lambda$-125333659`)
    }
        private set

    internal var `lambda$919907180`: @Composable BoxScope.() -> Unit = composableLambdaOf(919907180, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleMacReadyFeatures(),
            onEvent = {},
            columns = 2,
        )
    })
        private set

    internal var `lambda$-1699213554`: @Composable () -> Unit = composableLambdaOf(-1699213554, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s6), content = `lambda$919907180`)
    }
        private set

    /**
     * Device samples pass no columns argument, so FeaturesPage uses its own default there.
     */
    internal var `lambda$499375859`: @Composable BoxScope.() -> Unit = composableLambdaOf(499375859, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleDeviceAllSetFeatures(),
            onEvent = {},
        )
    })
        private set

    internal var `lambda$944455697`: @Composable () -> Unit = composableLambdaOf(944455697, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s4), content = `lambda$499375859`)
    }
        private set

    internal var `lambda$-1435104873`: @Composable BoxScope.() -> Unit = composableLambdaOf(-1435104873, false, @Composable fun BoxScope.() {
        FeaturesPage(
            state = sampleDeviceFeatures(),
            onEvent = {},
        )
    })
        private set

    internal var `lambda$-522531783`: @Composable () -> Unit = composableLambdaOf(-522531783, false) @Composable {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s4), content = `lambda$-1435104873`)
    }
        private set
}
