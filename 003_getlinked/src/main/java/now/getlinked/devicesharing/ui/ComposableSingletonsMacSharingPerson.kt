/*
 * Holds fixed composable lambdas that each render MacSharingPerson with a no-op event handler and
 * a different sample state, built from sampleMacPerson or MacSharingSamples. The variants each
 * change one thing from the base sample: a flag passed to sampleMacPerson, the person or its
 * device list, or the refusal on every shared entry.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.runtime.Composable
import now.getlinked.devicesharing.domain.ShareRefusal

internal object ComposableSingletonsMacSharingPerson {
    val macPersonDefault: @Composable () -> Unit = {
        MacSharingPerson(
            state = sampleMacPerson(),
            onEvent = {},
        )
    }
    val macPersonFirstFlag: @Composable () -> Unit = {
        MacSharingPerson(
            state = sampleMacPerson(confirming = true),
            onEvent = {},
        )
    }
    val macPersonSecondFlag: @Composable () -> Unit = {
        MacSharingPerson(
            state = sampleMacPerson(removing = true),
            onEvent = {},
        )
    }
    /**
     * Swaps the person for MacSharingSamples.priya with its devices list emptied, while every
     * other field of the sample state is kept.
     */
    val macPersonPriyaDevices: @Composable () -> Unit = {
        val state = sampleMacPerson().let { base ->
            base.copy(
                person = MacSharingSamples.priya.copy(devices = emptyList()),
            )
        }
        MacSharingPerson(state = state, onEvent = {})
    }
    val macTwoDevices: @Composable () -> Unit = {
        MacSharingPerson(state = MacSharingSamples.samPersonTwoDevices(), onEvent = {})
    }
    val macPersonOnTv: @Composable () -> Unit = {
        MacSharingPerson(state = MacSharingSamples.samOnTv(), onEvent = {})
    }
    /**
     * Each shared entry is copied in place, so the list keeps its size and order and only the
     * refusal changes.
     */
    val macPersonRefusedDevices: @Composable () -> Unit = {
        // Every shared entry reports an unknown refusal.
        val state = sampleMacPerson().let { base ->
            base.copy(
                shared = base.shared.map { g ->
                    g.copy(refusal = ShareRefusal.Unknown)
                },
            )
        }
        MacSharingPerson(state = state, onEvent = {})
    }
}
