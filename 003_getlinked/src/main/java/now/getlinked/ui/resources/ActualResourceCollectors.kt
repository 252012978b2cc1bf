/*
 * Builds lookup tables from resource key to resource object for each resource kind on Res, each
 * computed once on first access and then reused. Every filled table is a fresh mutable map handed
 * to a run of collector functions: drawables and plurals use one collector each, while strings use
 * the desktop collector followed by thirty common ones. The array and font tables stay empty.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

@OptIn(InternalResourceApi::class)
public val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
  val map = mutableMapOf<String, DrawableResource>()
  _collectCommonMainDrawable0Resources(map)
  map
}

@OptIn(InternalResourceApi::class)
public val Res.allStringResources: Map<String, StringResource> by lazy {
  val map = mutableMapOf<String, StringResource>()
  // This runs first, and put replaces existing keys, so any common collector below that registers
  // the same key wins over the desktop entry.
  _collectDesktopMainString0Resources(map)
  _collectCommonMainString20Resources(map)
  _collectCommonMainString19Resources(map)
  _collectCommonMainString2Resources(map)
  _collectCommonMainString24Resources(map)
  _collectCommonMainString6Resources(map)
  _collectCommonMainString23Resources(map)
  _collectCommonMainString1Resources(map)
  _collectCommonMainString27Resources(map)
  _collectCommonMainString5Resources(map)
  _collectCommonMainString14Resources(map)
  _collectCommonMainString29Resources(map)
  _collectCommonMainString10Resources(map)
  _collectCommonMainString17Resources(map)
  _collectCommonMainString8Resources(map)
  _collectCommonMainString13Resources(map)
  _collectCommonMainString12Resources(map)
  _collectCommonMainString9Resources(map)
  _collectCommonMainString16Resources(map)
  _collectCommonMainString11Resources(map)
  _collectCommonMainString28Resources(map)
  _collectCommonMainString15Resources(map)
  _collectCommonMainString4Resources(map)
  _collectCommonMainString26Resources(map)
  _collectCommonMainString0Resources(map)
  _collectCommonMainString22Resources(map)
  _collectCommonMainString7Resources(map)
  _collectCommonMainString25Resources(map)
  _collectCommonMainString3Resources(map)
  _collectCommonMainString18Resources(map)
  _collectCommonMainString21Resources(map)
  // The map is returned through the read-only Map type, so callers cannot add entries through it
  // even though the instance is mutable.
  map
}

/**
 * Empty like the font map; only drawables, strings and plurals have collectors.
 */
public val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
  mutableMapOf<String, StringArrayResource>()
}

@OptIn(InternalResourceApi::class)
public val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
  val map = mutableMapOf<String, PluralStringResource>()
  _collectCommonMainPlurals0Resources(map)
  map
}

public val Res.allFontResources: Map<String, FontResource> by lazy {
  // No collector runs here, so a lookup with any key returns null.
  mutableMapOf<String, FontResource>()
}
