package now.getlinked.tvplay.ui

import androidx.compose.runtime.Composable
import now.getlinked.tvplay.domain.PlayKind
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun PlayOnTvChoosingPreview() {
    PhonePreview(samplePlayOnTv())
}

@Preview
@Composable
private fun PlayOnTvChoosingFreePreview() {
    PhonePreview(samplePlayOnTv(free = true))
}

@Preview
@Composable
private fun PlayOnTvYouTubePreview() {
    // A link item with isLinkOrYouTube = true. The Opened preview reuses the same item.
    PhonePreview(
        samplePlayOnTv(
            item = PlayOnTvItem(
                reference = "https://youtu.be/dQw4w9WgXcQ",
                kind = PlayKind.Link,
                isLinkOrYouTube = true,
            )
        )
    )
}

@Preview
@Composable
private fun PlayOnTvNoTvsPreview() {
    // Starts from the default sample and clears only tvs, to show the empty list.
    PhonePreview(samplePlayOnTv().copy(tvs = emptyList()))
}

@Preview
@Composable
private fun PlayOnTvConnectingPreview() {
    PhonePreview(samplePlayOnTv(PlayOnTvPhase.Connecting(tvName = "Living room TV")))
}

@Preview
@Composable
private fun PlayOnTvSendingPreview() {
    PhonePreview(samplePlayOnTv(PlayOnTvPhase.Sending(tvName = "Living room TV", progress = 0.35f)))
}

@Preview
@Composable
private fun PlayOnTvPlayingPreview() {
    // 83_000 of 245_000 ms is 1:23 of 4:05, about 34%. The paused preview below uses the same
    // numbers.
    PhonePreview(
        samplePlayOnTv(
            PlayOnTvPhase.Video(
                tvName = "Living room TV",
                playing = true,
                positionMs = 83_000,
                durationMs = 245_000,
            )
        )
    )
}

@Preview
@Composable
private fun PlayOnTvPausedPreview() {
    PhonePreview(
        samplePlayOnTv(
            PlayOnTvPhase.Video(
                tvName = "Living room TV",
                playing = false,
                positionMs = 83_000,
                durationMs = 245_000,
            )
        )
    )
}

@Preview
@Composable
private fun PlayOnTvBufferingPreview() {
    // No positionMs or durationMs is passed, so this buffering state rests on progress = 0.2f
    // alone.
    PhonePreview(
        samplePlayOnTv(
            PlayOnTvPhase.Video(
                tvName = "Living room TV",
                playing = true,
                buffering = true,
                progress = 0.2f,
            )
        )
    )
}

@Preview
@Composable
private fun PlayOnTvEndedPreview() {
    // positionMs equals durationMs (245_000 ms is 4:05), so the ended state is shown at the very
    // end of the video.
    PhonePreview(
        samplePlayOnTv(
            PlayOnTvPhase.Video(
                tvName = "Living room TV",
                playing = false,
                ended = true,
                positionMs = 245_000,
                durationMs = 245_000,
            )
        )
    )
}

@Preview
@Composable
private fun PlayOnTvShowingPhotoPreview() {
    PhonePreview(
        samplePlayOnTv(
            PlayOnTvPhase.Showing(tvName = "Living room TV"),
            item = PlayOnTvItem(reference = "IMG_2041.jpg", kind = PlayKind.Photo),
        )
    )
}

@Preview
@Composable
private fun PlayOnTvOpenedPreview() {
    PhonePreview(
        samplePlayOnTv(
            PlayOnTvPhase.Opened(tvName = "Living room TV"),
            item = PlayOnTvItem(
                reference = "https://youtu.be/dQw4w9WgXcQ",
                kind = PlayKind.Link,
                isLinkOrYouTube = true,
            ),
        )
    )
}

@Preview
@Composable
private fun PlayOnTvNotIncludedPreview() {
    // Pairs the NotIncluded problem with free = true, the same flag used by the free Choosing
    // preview.
    PhonePreview(samplePlayOnTv(
        PlayOnTvPhase.Problem(tvName = "Living room TV", problem = PlayOnTvProblem.NotIncluded),
        free = true,
    ))
}

@Preview
@Composable
private fun PlayOnTvNotIncludedGuestPreview() {
    // Same phase, problem and free flag as the preview above. Only the TV name differs, so any
    // change in output comes from that name.
    PhonePreview(samplePlayOnTv(
        PlayOnTvPhase.Problem(tvName = "Alex's TV", problem = PlayOnTvProblem.NotIncluded),
        free = true,
    ))
}

@Preview
@Composable
private fun PlayOnTvRelayPreview() {
    PhonePreview(
        samplePlayOnTv(PlayOnTvPhase.Problem(tvName = "Living room TV", problem = PlayOnTvProblem.Relay))
    )
}
