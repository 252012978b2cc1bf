/*
 * Shows how to install the app: a QR code of the install URL sits beside a title, a body text
 * picked by the selected install source, a Store/APK switch and the URL shown without its scheme.
 * The caller owns InstallUiState, and these composables only read it. A tap on the switch goes
 * back out through onSourceSelected as an InstallSource, and the caller must pass a new state for
 * the card to change. InstallQrCode and InstallSourceSwitch are public, so they can be used on
 * their own.
 */
package now.getlinked.install.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.QrCode
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.install.domain.InstallSource
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.install_body_apk
import now.getlinked.ui.resources.install_body_store
import now.getlinked.ui.resources.install_qr_description
import now.getlinked.ui.resources.install_source_apk
import now.getlinked.ui.resources.install_source_store
import now.getlinked.ui.resources.install_title

@Composable
fun InstallAppCard(
    state: InstallUiState,
    onSourceSelected: (InstallSource) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    TonalCard(
        modifier = modifier,
        contentPadding = PaddingValues(spacing.s5),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing.s5),
        ) {
            // The QR code keeps a fixed 168dp square on the left, and the column's weight(1f)
            // gives the text everything left of the row's width.
            InstallQrCode(state = state, size = 168.dp)
            Column(
                verticalArrangement = Arrangement.spacedBy(spacing.s3),
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = stringResource(Res.string.install_title),
                    style = MaterialTheme.typography.titleMedium,
                )
                // Only Store gets the store text; every other source gets the APK text.
                Text(
                    text = stringResource(
                        if (state.source == InstallSource.Store) {
                            Res.string.install_body_store
                        } else {
                            Res.string.install_body_apk
                        },
                    ),
                    style = MaterialTheme.typography.bodyMedium,
                    color = LinkTheme.colors.text2,
                )
                InstallSourceSwitch(
                    state = state,
                    onSourceSelected = onSourceSelected,
                    modifier = Modifier.fillMaxWidth(),
                    stretch = true,
                )
                Text(
                    text = state.url.removePrefix("https://"),
                    style = MaterialTheme.typography.bodySmall,
                    color = LinkTheme.colors.text3,
                    maxLines = 1,
                    softWrap = false,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

@Composable
fun InstallQrCode(
    state: InstallUiState,
    modifier: Modifier = Modifier,
    size: Dp = 168.dp,
) {
    // The QR code holds the full URL with its scheme, unlike the shortened label, and the URL is
    // also put into the accessibility description.
    QrCode(
        content = state.url,
        contentDescription = stringResource(Res.string.install_qr_description, state.url),
        modifier = modifier,
        size = size,
    )
}

@Composable
fun InstallSourceSwitch(
    state: InstallUiState,
    onSourceSelected: (InstallSource) -> Unit,
    modifier: Modifier = Modifier,
    stretch: Boolean = false,
) {
    // The labels are listed Store then APK, and the selected index and callback both use
    // InstallSource.entries, so the label order must match the enum order. The callback wrapper is
    // remembered with onSourceSelected as its key, so it is rebuilt only when the caller passes a
    // different lambda.
    Segmented(
        options = listOf(
            stringResource(Res.string.install_source_store),
            stringResource(Res.string.install_source_apk),
        ),
        selectedIndex = InstallSource.entries.indexOf(state.source),
        // Segment order follows InstallSource.entries
        onSelect = remember(onSourceSelected) { { index -> onSourceSelected(InstallSource.entries[index]) } },
        modifier = modifier,
        stretch = stretch,
    )
}

@Preview
@Composable
private fun InstallAppCardPreview() {
    // The preview uses Pointer density and the Store source, so it shows the store body text.
    LinkTheme(LinkDensity.Pointer) {
        InstallAppCard(
            state = InstallUiState(
                url = "https://app.example/install",
                source = InstallSource.Store,
            ),
            onSourceSelected = {},
        )
    }
}
