/*
 * Holds composable lambdas as stored values, so each use reuses the same instance. Each Content
 * lambda builds a sample remote state (sometimes changed with copy), pairs it with a remembered
 * handler that ignores events, and draws TvRemoteWindow. Most Preview lambdas wrap their matching
 * Content in a Wallpaper held to LinkSizes.tvRemoteWindow width. The picture lambdas take a
 * Modifier and either draw nothing or pass it to SamplePicture.
 */
package now.getlinked.tvremote.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.tvview.domain.TvViewPhase
import now.getlinked.tvview.ui.SamplePicture
import now.getlinked.tvview.ui.sampleTvView

// Shared composable lambdas used by TvRemotePage.
internal object ComposableSingletons {
    /**
     * Draws nothing and ignores the Modifier; blankPictureContent below behaves the same.
     */
    internal val emptyPictureContent: @Composable (Modifier) -> Unit = {}

    internal val blankPictureContent: @Composable (Modifier) -> Unit = {}

    /**
     * Passes the caller's Modifier straight to SamplePicture.
     */
    internal val samplePictureContent: @Composable (Modifier) -> Unit = { SamplePicture(it) }

    /**
     * remember keeps one handler instance across recompositions, so TvRemoteWindow gets the same
     * onEvent each time.
     */
    internal val defaultRemoteContent: @Composable BoxScope.() -> Unit = {
        val state = sampleTvRemote()
        val handler = remember<(TvRemoteEvent) -> Unit> { { } }
        TvRemoteWindow(state = state, onEvent = handler)
    }

    /**
     * Wallpaper runs the content lambda in its BoxScope.
     */
    internal val defaultRemotePreview: @Composable () -> Unit = {
        Wallpaper(modifier = Modifier.width(LinkSizes.tvRemoteWindow), content = defaultRemoteContent)
    }

    /**
     * Unlike the other previews, this one goes through PagePreview, with the sample state switched
     * to the Unreachable phase.
     */
    internal val unreachablePagePreview: @Composable () -> Unit = {
        PagePreview(sampleTvRemote().copy(phase = TvRemotePhase.Unreachable))
    }

    /**
     * Same body as samplePictureContent; this is the instance given as video in
     * tvViewRemoteContent.
     */
    internal val liveSamplePictureContent: @Composable (Modifier) -> Unit = { SamplePicture(it) }

    /**
     * The only content that passes a view and video, rendering the window with a
     * TV view in the Showing phase.
     */
    internal val tvViewRemoteContent: @Composable BoxScope.() -> Unit = {
        val state = sampleTvRemote()
        val handler = remember<(TvRemoteEvent) -> Unit> { { } }
        val tvViewState = sampleTvView(TvViewPhase.Showing(1920, 1080))
        TvRemoteWindow(state = state, onEvent = handler, view = tvViewState, video = liveSamplePictureContent)
    }

    internal val tvViewRemotePreview: @Composable () -> Unit = {
        Wallpaper(modifier = Modifier.width(LinkSizes.tvRemoteWindow), content = tvViewRemoteContent)
    }

    /**
     * copy replaces only the app list, with twelve sample apps; every other field keeps its sample
     * value.
     */
    internal val appsRemoteContent: @Composable BoxScope.() -> Unit = {
        val state = sampleTvRemote().copy(apps = sampleTvApps(12))
        val handler = remember<(TvRemoteEvent) -> Unit> { { } }
        TvRemoteWindow(state = state, onEvent = handler)
    }

    internal val appsRemotePreview: @Composable () -> Unit = {
        Wallpaper(modifier = Modifier.width(LinkSizes.tvRemoteWindow), content = appsRemoteContent)
    }

    /**
     * Twelve apps while connecting, to show the busy state with a full app list.
     */
    internal val busyAppsRemoteContent: @Composable BoxScope.() -> Unit = {
        val state = sampleTvRemote().copy(apps = sampleTvApps(12), phase = TvRemotePhase.Connecting)
        val handler = remember<(TvRemoteEvent) -> Unit> { { } }
        TvRemoteWindow(state = state, onEvent = handler)
    }

    internal val busyAppsRemotePreview: @Composable () -> Unit = {
        Wallpaper(modifier = Modifier.width(LinkSizes.tvRemoteWindow), content = busyAppsRemoteContent)
    }

    /**
     * An empty app list shows the window with no apps at all.
     */
    internal val noAppsRemoteContent: @Composable BoxScope.() -> Unit = {
        val state = sampleTvRemote().copy(apps = emptyList())
        val handler = remember<(TvRemoteEvent) -> Unit> { { } }
        TvRemoteWindow(state = state, onEvent = handler)
    }

    internal val noAppsRemotePreview: @Composable () -> Unit = {
        Wallpaper(modifier = Modifier.width(LinkSizes.tvRemoteWindow), content = noAppsRemoteContent)
    }
}
