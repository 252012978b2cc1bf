package link.macapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * Every collector is an empty map built lazily on first access, so lookups by name find no
 * resource of any kind in this module.
 */
@InternalResourceApi
public val Res.allDrawableResources: Map<String, DrawableResource> by lazy { mutableMapOf() }

@InternalResourceApi
public val Res.allStringResources: Map<String, StringResource> by lazy { mutableMapOf() }

@InternalResourceApi
public val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy { mutableMapOf() }

@InternalResourceApi
public val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy { mutableMapOf() }

@InternalResourceApi
public val Res.allFontResources: Map<String, FontResource> by lazy { mutableMapOf() }
