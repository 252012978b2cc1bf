/*
 * Declares three desktop-only string resources, each built lazily once as a StringResource that
 * points at a byte span of one shared strings file. A collector then registers all three under
 * their keys for the string table.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val resourcePrefix: String = "composeResources/now.getlinked.ui.resources/"

@OptIn(InternalResourceApi::class)
public val Res.string.apk_extras_action: StringResource by lazy { 
      StringResource(
  
    id = "string:apk_extras_action", 
    items = setOf(
    ResourceItem(setOf(), "${resourcePrefix}values/strings_apk_extras.desktopMain.cvr", 10, 41)
    ),
    key = "apk_extras_action",
    )
    }

@OptIn(InternalResourceApi::class)
public val Res.string.apk_extras_body: StringResource by lazy { 
      StringResource(
  
    id = "string:apk_extras_body", 
    items = setOf(
    ResourceItem(setOf(), "${resourcePrefix}values/strings_apk_extras.desktopMain.cvr", 52, 151)
    ),
    key = "apk_extras_body",
    )
    }

@OptIn(InternalResourceApi::class)
public val Res.string.apk_extras_title: StringResource by lazy { 
      StringResource(
  
    id = "string:apk_extras_title", 
    items = setOf(
    ResourceItem(setOf(), "${resourcePrefix}values/strings_apk_extras.desktopMain.cvr", 204, 80)
    ),
    key = "apk_extras_title",
    )
    }

/**
 * The map keys match each resource's key field. Because put overwrites, a repeated key in a later
 * collector would replace these entries in the string table.
 */
@InternalResourceApi
internal fun _collectDesktopMainString0Resources(map: MutableMap<String, StringResource>) {
  map.put("apk_extras_action", Res.string.apk_extras_action)
  map.put("apk_extras_body", Res.string.apk_extras_body)
  map.put("apk_extras_title", Res.string.apk_extras_title)
}
