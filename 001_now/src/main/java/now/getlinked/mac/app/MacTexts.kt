/*
 * Resolves every string the macOS shell shows through the suspending Compose resource calls once,
 * in load(), so later code can read them synchronously. Strings that take arguments are resolved
 * with NUL-wrapped index markers standing in for the arguments. Template.fill swaps those markers
 * for real values later, and Plural picks one pre-resolved Template per count. notificationLabels
 * wraps these in the lambdas that UserNotificationCenter.Labels expects.
 */
package now.getlinked.mac.app

import now.getlinked.connection.ui.word
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.RelayTransport
import now.getlinked.mac.notifications.adapters.UserNotificationCenter
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.label_cellular
import now.getlinked.ui.resources.label_direct
import now.getlinked.ui.resources.label_ethernet
import now.getlinked.ui.resources.label_hotspot
import now.getlinked.ui.resources.label_local
import now.getlinked.ui.resources.label_relay
import now.getlinked.ui.resources.label_relay_over
import now.getlinked.ui.resources.label_remote
import now.getlinked.ui.resources.label_usb
import now.getlinked.ui.resources.label_wifi
import now.getlinked.ui.resources.messages_new_window
import now.getlinked.ui.resources.messages_open_android_link
import now.getlinked.ui.resources.notification_reply_send
import now.getlinked.ui.resources.notification_summary
import now.getlinked.ui.resources.notification_summary_and
import now.getlinked.ui.resources.notification_summary_others
import now.getlinked.ui.resources.notification_summary_read
import now.getlinked.ui.resources.notification_summary_show
import now.getlinked.ui.resources.stats_title
import now.getlinked.ui.resources.store_restore_notice_body
import now.getlinked.ui.resources.store_restore_title
import org.jetbrains.compose.resources.getPluralString
import org.jetbrains.compose.resources.getString

/**
 * Strings the macOS shell needs, resolved once through the suspending resource API.
 */
class MacTexts(
    val send: String,
    val markAllRead: String,
    val show: String,
    val newWindow: String,
    val openApp: String,
    private val received: Plural,
    private val and: Template,
    private val others: Plural,
    val media: Map<ConnectionMedium, String>,
    val reaches: Map<ConnectionReach, String>,
    val relayOver: Map<RelayTransport, String>,
    val statsTitle: String,
    val proBackTitle: String,
    val proBackBody: String,
) {
    /**
     * A custom getter, so each read builds a new Labels. The received lambda picks the plural
     * template by count, then fills marker 0 with the count's digits and marker 1 with the sources
     * text. For example, count 3 and "Ann" uses template 3 and gives its text with "3" and "Ann"
     * in place.
     */
    val notificationLabels: UserNotificationCenter.Labels
        get() = UserNotificationCenter.Labels(
            send = send,
            markAllRead = markAllRead,
            show = show,
            received = { count, sources -> received.of(count).fill(count.toString(), sources) },
            and = { first, second -> and.fill(first, second) },
            others = { rest -> others.of(rest).fill(rest.toString()) },
        )

    /** A resolved string that still carries positional markers for the arguments filled later. */
    class Template(private val text: String) {
        // Replaces marker(0) with values[0], then marker(1) with values[1], and so on, in order. A
        // marker with no matching value stays in the text, and a value whose marker is absent
        // changes nothing.
        fun fill(vararg values: String): String = values.foldIndexed(text) { index, result, value ->
            result.replace(marker(index), value)
        }
    }

    /** One template per count; counts past the cached range reuse one with the same last two digits. */
    class Plural(private val templates: List<Template>) {
        /**
         * Relies on index always returning a position inside the list, which holds COUNTS entries.
         */
        fun of(count: Int): Template = templates[index(count)]

        companion object {
            /**
             * Traces: -3 gives 0, 7 gives 7, 199 gives 199, 250 gives 150, 1234 gives 134. Any
             * count of 200 or more lands in 100..199, so the result stays below 200.
             */
            fun index(count: Int): Int =
                if (count < 0) 0 else if (count < COUNTS) count else 100 + count % 100
        }
    }

    companion object {
        /**
         * Sizes both plural lists and bounds Plural.index. If this drops below 200, counts past it
         * map to indexes up to 199 and run off the list.
         */
        const val COUNTS = 200

        /**
         * The same function places markers at load time and finds them in fill, so both sides
         * always agree on the format.
         */
        fun marker(index: Int): String = "\u0000$index\u0000"

        /**
         * Resolves each string one after another, including 2 × COUNTS plural lookups. relayOver
         * gets a key for every RelayTransport entry. media and reaches hold only the keys listed
         * here, so reading any other key returns null.
         */
        suspend fun load(): MacTexts = MacTexts(
            send = getString(Res.string.notification_reply_send),
            markAllRead = getString(Res.string.notification_summary_read),
            show = getString(Res.string.notification_summary_show),
            newWindow = getString(Res.string.messages_new_window),
            openApp = getString(Res.string.messages_open_android_link),
            received = Plural(List(COUNTS) { Template(getPluralString(Res.plurals.notification_summary, it, marker(0), marker(1))) }),
            and = Template(getString(Res.string.notification_summary_and, marker(0), marker(1))),
            others = Plural(List(COUNTS) { Template(getPluralString(Res.plurals.notification_summary_others, it, marker(0))) }),
            media = mapOf(
                ConnectionMedium.WiFi to getString(Res.string.label_wifi),
                ConnectionMedium.Ethernet to getString(Res.string.label_ethernet),
                ConnectionMedium.Hotspot to getString(Res.string.label_hotspot),
                ConnectionMedium.Cellular to getString(Res.string.label_cellular),
                ConnectionMedium.Usb to getString(Res.string.label_usb),
            ),
            reaches = mapOf(
                ConnectionReach.Local to getString(Res.string.label_local),
                ConnectionReach.Direct to getString(Res.string.label_direct),
                ConnectionReach.Remote to getString(Res.string.label_remote),
                ConnectionReach.Relay to getString(Res.string.label_relay),
            ),
            relayOver = RelayTransport.entries.associateWith { getString(Res.string.label_relay_over, it.word()) },
            statsTitle = getString(Res.string.stats_title),
            proBackTitle = getString(Res.string.store_restore_title),
            proBackBody = getString(Res.string.store_restore_notice_body),
        )
    }
}
