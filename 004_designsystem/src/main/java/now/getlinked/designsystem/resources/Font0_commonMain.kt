/*
 * Declares two font resources, each built lazily on first read of its Res.font extension, and
 * registers both under bare names for the font map. Each has one unqualified item naming its own
 * .ttf under MD.
 */
@file:OptIn(InternalResourceApi::class)

package now.getlinked.designsystem.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/now.getlinked.designsystem.resources/"

private val googleSansCodeResource: FontResource by
        lazy { FontResource("font:google_sans_code", setOf(
                ResourceItem(setOf(),
            "${MD}font/google_sans_code.ttf", -1, -1),
        )) }

private val googleSansFlexResource: FontResource by
        lazy { FontResource("font:google_sans_flex", setOf(
                ResourceItem(setOf(),
            "${MD}font/google_sans_flex.ttf", -1, -1),
        )) }

public val Res.font.google_sans_code: FontResource
    get() = googleSansCodeResource

public val Res.font.google_sans_flex: FontResource
    get() = googleSansFlexResource

/**
 * Reading each getter forces both lazy values, so filling the map builds every font resource; the
 * keys drop the font: prefix of the ids.
 */
@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  map["google_sans_code"] = Res.font.google_sans_code
  map["google_sans_flex"] = Res.font.google_sans_flex
}
