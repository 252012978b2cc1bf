/*
 * Declares fourteen string resources that all read from one shared values file, each given as a
 * byte offset and length within it. Each StringResource is built lazily on the first read of its
 * Res.string extension. The collector at the end registers all fourteen under their bare keys for
 * the all-strings map. Every resource has a single item with an empty qualifier set.
 */
@file:OptIn(InternalResourceApi::class)

package now.getlinked.designsystem.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * This is the same prefix that Res.readBytes and Res.getUri add, so item paths resolve inside this
 * module's composeResources directory.
 */
private const val MD: String = "composeResources/now.getlinked.designsystem.resources/"

/**
 * Offset 10 with length 27 covers bytes 10 through 36, and the next range starts at 38. Taken in
 * file order, every consecutive pair of ranges leaves exactly one byte between them, and the first
 * range begins after 10 bytes.
 */
private val actionBackResource: StringResource by
        lazy { StringResource("string:action_back", "action_back", setOf(
                ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 27),
        )) }

private val actionClearSearchResource: StringResource by
        lazy { StringResource("string:action_clear_search", "action_clear_search", setOf(
                ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38, 43),
        )) }

private val actionDismissResource: StringResource by
        lazy { StringResource("string:action_dismiss", "action_dismiss", setOf(
                ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 82, 34),
        )) }

private val actionMoreResource: StringResource by
        lazy { StringResource("string:action_more", "action_more", setOf(
                ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 117, 35),
        )) }

private val actionSearchResource: StringResource by
        lazy { StringResource("string:action_search", "action_search", setOf(
                ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 153, 29),
        )) }

private val appIconResource: StringResource by
        lazy { StringResource("string:app_icon", "app_icon", setOf(
                ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 183, 28),
        )) }

/**
 * Five entries of 150 bytes each sit at the highest offsets in declaration order: 290, 441, 592,
 * 743 and 894, each 151 apart.
 */
private val connectBookedMessageResource: StringResource by
        lazy { StringResource("string:connect_booked_message", "connect_booked_message", setOf(
                ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 290, 150),
        )) }

private val connectionLineCheckingResource: StringResource by
        lazy { StringResource("string:connection_line_checking", "connection_line_checking", setOf(
                ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 441, 150),
        )) }

private val connectionLineDegradedResource: StringResource by
        lazy { StringResource("string:connection_line_degraded", "connection_line_degraded", setOf(
                ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 592, 150),
        )) }

private val freePillActionResource: StringResource by
        lazy { StringResource("string:free_pill_action", "free_pill_action", setOf(
                ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 743, 150),
        )) }

private val pillFreeTranscriptionResource: StringResource by
        lazy { StringResource("string:pill_free_transcription", "pill_free_transcription", setOf(
                ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 894, 150),
        )) }

/**
 * pro_badge and the two recent_ entries are declared after the 150-byte ones but come before them
 * in the file. They occupy 212 to 288, just after app_icon ends at 210.
 */
private val proBadgeResource: StringResource by
        lazy { StringResource("string:pro_badge", "pro_badge", setOf(
                ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 212, 21),
        )) }

private val recentLessResource: StringResource by
        lazy { StringResource("string:recent_less", "recent_less", setOf(
                ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 234, 27),
        )) }

private val recentMoreResource: StringResource by
        lazy { StringResource("string:recent_more", "recent_more", setOf(
                ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 262, 27),
        )) }

/**
 * The getter returns the lazy value, so the first read builds the StringResource and later reads
 * get that same instance.
 */
public val Res.string.action_back: StringResource
    get() = actionBackResource

public val Res.string.action_clear_search: StringResource
    get() = actionClearSearchResource

public val Res.string.action_dismiss: StringResource
    get() = actionDismissResource

public val Res.string.action_more: StringResource
    get() = actionMoreResource

public val Res.string.action_search: StringResource
    get() = actionSearchResource

public val Res.string.app_icon: StringResource
    get() = appIconResource

public val Res.string.connect_booked_message: StringResource
    get() = connectBookedMessageResource

public val Res.string.connection_line_checking: StringResource
    get() = connectionLineCheckingResource

public val Res.string.connection_line_degraded: StringResource
    get() = connectionLineDegradedResource

public val Res.string.free_pill_action: StringResource
    get() = freePillActionResource

public val Res.string.pill_free_transcription: StringResource
    get() = pillFreeTranscriptionResource

public val Res.string.pro_badge: StringResource
    get() = proBadgeResource

public val Res.string.recent_less: StringResource
    get() = recentLessResource

public val Res.string.recent_more: StringResource
    get() = recentMoreResource

/**
 * Each right-hand side goes through a getter, so running the collector builds all fourteen lazy
 * resources. Each key equals the resource's key argument, which is its id without the string:
 * prefix. A repeated key would keep only the last assignment.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  map["action_back"] = Res.string.action_back
  map["action_clear_search"] = Res.string.action_clear_search
  map["action_dismiss"] = Res.string.action_dismiss
  map["action_more"] = Res.string.action_more
  map["action_search"] = Res.string.action_search
  map["app_icon"] = Res.string.app_icon
  map["connect_booked_message"] = Res.string.connect_booked_message
  map["connection_line_checking"] = Res.string.connection_line_checking
  map["connection_line_degraded"] = Res.string.connection_line_degraded
  map["free_pill_action"] = Res.string.free_pill_action
  map["pill_free_transcription"] = Res.string.pill_free_transcription
  map["pro_badge"] = Res.string.pro_badge
  map["recent_less"] = Res.string.recent_less
  map["recent_more"] = Res.string.recent_more
}
