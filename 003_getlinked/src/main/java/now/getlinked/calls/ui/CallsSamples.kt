/*
 * Builds two fixed sample states for the calls screen. One online phone, five recent calls and
 * three contacts feed the Recents state. The Contacts state is derived from it by copying, so the
 * two stay in step when rows change.
 */
package now.getlinked.calls.ui

import now.getlinked.calls.domain.RecentCallKind
import now.getlinked.ui.SampleData

@SampleData
object CallsSamples {
    /**
     * The same phone is both the only entry in phones and the selected phone, and with online true
     * and access left null, canCall evaluates to true.
     */
    private val fold = CallsPhone(id = "ee01", name = "Pixel 10 Pro Fold", online = true)
    /**
     * Times are already formatted strings, and the rows cover missed, outgoing, incoming and
     * declined calls.
     */
    private val recentRows = listOf(
        RecentRow(
            id = "1",
            title = "Mum",
            number = "+447700900123",
            label = "Mobile",
            kind = RecentCallKind.Missed,
            time = "14:02",
            duration = 0,
        ),
        RecentRow(
            id = "2",
            title = "Anna Kowalska",
            number = "+447700900456",
            label = "Mobile",
            kind = RecentCallKind.Outgoing,
            time = "11:40",
            duration = 312,
        ),
        RecentRow(
            id = "3",
            title = "+44 20 7946 0018",
            number = "+442079460018",
            label = null,
            kind = RecentCallKind.Incoming,
            time = "Yesterday",
            duration = 48,
        ),
        RecentRow(
            id = "4",
            title = "",
            number = "",
            label = null,
            kind = RecentCallKind.Declined,
            time = "Mon",
            duration = 0,
        ),
        RecentRow(
            id = "5",
            title = "Dentist",
            number = "+442079460999",
            label = "Work",
            kind = RecentCallKind.Incoming,
            time = "12 Oct",
            duration = 4_210,
        ),
    )
    /**
     * Only contact "12" is a favorite, and contact "10" holds two numbers.
     */
    private val contactRows = listOf(
        ContactRow(
            id = "10",
            name = "Anna Kowalska",
            numbers = listOf(NumberRow("+447700900456", "Mobile"), NumberRow("+442079460111", "Work")),
        ),
        ContactRow(
            id = "11",
            name = "Dentist",
            numbers = listOf(NumberRow("+442079460999", "Work")),
        ),
        ContactRow(
            id = "12",
            name = "Mum",
            numbers = listOf(NumberRow("+447700900123", "Mobile")),
            favorite = true,
        ),
    )

    /**
     * Tab, search and access keep their defaults, so this state shows Recents with a partly typed
     * number and a placed call.
     */
    val recents = CallsUiState(
        phones = listOf(fold),
        phone = fold,
        recents = recentRows,
        contacts = contactRows,
        number = "07700 900",
        dialing = DialingStatus(name = "Anna Kowalska", phoneName = "Pixel 10 Pro Fold", state = DialingStatus.State.Placed),
    )

    /**
     * Copying keeps phones, rows and the typed number, opens contact "10" with its two numbers,
     * and clears dialing.
     */
    val contacts = recents.copy(tab = CallsTab.Contacts, openContact = "10", dialing = null)
}
