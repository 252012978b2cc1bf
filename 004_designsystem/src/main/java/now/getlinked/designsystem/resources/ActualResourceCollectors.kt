@file:OptIn(InternalResourceApi::class)

package now.getlinked.designsystem.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * Built once on first read and then reused. Both drawable collectors write into one map, so a name
 * present in both keeps the entry from the later call.
 */
private val drawableResourceMap: Map<String, DrawableResource> by 
        lazy {
            mutableMapOf<String, DrawableResource>().apply {
                _collectCommonMainDrawable0Resources(this)
                _collectCommonMainDrawable1Resources(this)
            }
        }

/**
 * Only one string collector runs, so this map holds exactly the fourteen names it registers.
 */
private val stringResourceMap: Map<String, StringResource> by 
        lazy {
            mutableMapOf<String, StringResource>().apply {
                _collectCommonMainString0Resources(this)
            }
        }

/**
 * No collector fills this map, so the public getter always returns an empty map.
 */
@OptIn(ExperimentalResourceApi::class)
private val stringArrayResourceMap: Map<String, StringArrayResource> by 
        lazy {
            mutableMapOf<String, StringArrayResource>().apply {
            }
        }

@OptIn(ExperimentalResourceApi::class)
private val pluralStringResourceMap: Map<String, PluralStringResource> by 
        lazy {
            mutableMapOf<String, PluralStringResource>().apply {
            }
        }

/**
 * Keys are bare names such as "google_sans_code", without the "font:" prefix of the resource id.
 */
private val fontResourceMap: Map<String, FontResource> by 
        lazy {
            mutableMapOf<String, FontResource>().apply {
                _collectCommonMainFont0Resources(this)
            }
        }

/**
 * All drawable resources of this module, keyed by name.
 */
public val Res.allDrawableResources: Map<String, DrawableResource>
    get() = drawableResourceMap

/**
 * All string resources of this module, keyed by name.
 */
public val Res.allStringResources: Map<String, StringResource>
    get() = stringResourceMap

/**
 * All string array resources of this module, keyed by name.
 */
@OptIn(ExperimentalResourceApi::class)
public val Res.allStringArrayResources: Map<String, StringArrayResource>
    get() = stringArrayResourceMap

/**
 * All plural string resources of this module, keyed by name.
 */
@OptIn(ExperimentalResourceApi::class)
public val Res.allPluralStringResources: Map<String, PluralStringResource>
    get() = pluralStringResourceMap

/**
 * All font resources of this module, keyed by name.
 */
public val Res.allFontResources: Map<String, FontResource>
    get() = fontResourceMap
