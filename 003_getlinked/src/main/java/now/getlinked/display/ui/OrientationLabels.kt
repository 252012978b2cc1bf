/*
 * Maps each display orientation preference to the resources the UI uses to show it: a string
 * resource for its name and a drawable for its icon. Labels are chosen per value, so each
 * preference gets its own text. Icons are chosen by the preference's base orientation, so several
 * preferences can share one icon.
 */
package now.getlinked.display.ui

import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_orientation_landscape
import now.getlinked.designsystem.resources.ic_orientation_portrait
import now.getlinked.designsystem.resources.ic_screen_rotation
import now.getlinked.display.domain.DisplayOrientation
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.orientation_auto
import now.getlinked.ui.resources.orientation_landscape
import now.getlinked.ui.resources.orientation_landscape_upside_down
import now.getlinked.ui.resources.orientation_portrait
import now.getlinked.ui.resources.orientation_portrait_upside_down
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/** The display name for this orientation preference. */
val DisplayOrientation.label: StringResource
    get() = when (this) {
        // The when has no else branch, so it must name every DisplayOrientation value, and a new
        // value will not compile until it gets a label here.
        DisplayOrientation.Auto -> Res.string.orientation_auto
        DisplayOrientation.Landscape -> Res.string.orientation_landscape
        DisplayOrientation.Portrait -> Res.string.orientation_portrait
        DisplayOrientation.LandscapeUpsideDown -> Res.string.orientation_landscape_upside_down
        DisplayOrientation.PortraitUpsideDown -> Res.string.orientation_portrait_upside_down
    }

/** The icon representing this preference: chosen by its base orientation, with the
 *  neutral rotation symbol for anything that is neither landscape nor portrait. */
val DisplayOrientation.icon: DrawableResource
    get() = when (base) {
        // Matching on base rather than on the value itself means every preference whose base is
        // Landscape or Portrait gets that icon.
        DisplayOrientation.Landscape -> DesignRes.drawable.ic_orientation_landscape
        DisplayOrientation.Portrait -> DesignRes.drawable.ic_orientation_portrait
        else -> DesignRes.drawable.ic_screen_rotation
    }
