package now.getlinked.designsystem.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Remembers the decoded photo for [url], loading it on demand. Starts from
 * the cache when warm; loads otherwise; survives recomposition via [remember]. Returns
 * null while loading or when there's no [url].
 */
@Composable
fun rememberProfilePhoto(url: String?): ImageBitmap? {
    // Keyed on url, so a new URL drops the old bitmap. Seeding from the cache lets a warm hit
    // render on the first frame instead of the placeholder.
    val photo = remember(url) {
        mutableStateOf(url?.let { ProfilePhotoCache.cached(it) })
    }
    LaunchedEffect(url) {
        // Skips the load when the cache already supplied the photo. If load returns null, the
        // placeholder stays. A URL change cancels this effect and restarts it.
        if (url != null && photo.value == null) {
            photo.value = ProfilePhotoCache.load(url)
        }
    }
    return photo.value
}

/**
 * Reusable profile photo: a decoded bitmap from [ProfilePhotoCache] keyed by URL,
 * loaded asynchronously, with a placeholder initial.
 *
 * A null [url] or a photo not yet loaded shows a placeholder rendering of [initial]; a
 * warm cache hit renders the photo.
 */

/** Cache key under which [previewPhotoUrl] seeds the sample photo. */
const val SAMPLE_PHOTO_URL = "sample:photo"

@Composable
fun ProfilePhoto(
    url: String?,
    initial: String,
    modifier: Modifier = Modifier,
    size: Dp = LinkSizes.avatar,
    description: String? = null,
    container: Color = MaterialTheme.colorScheme.primaryContainer,
    content: Color = MaterialTheme.colorScheme.onPrimaryContainer,
) {
    val photo = rememberProfilePhoto(url)
    // Semantics go on the outer modifier in every branch. The Image passes a null
    // contentDescription so the label isn't announced twice.
    val described = if (description != null) modifier.semantics { contentDescription = description } else modifier
    if (photo != null) {
        Image(
            bitmap = photo, contentDescription = null,
            modifier = described.size(size).clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
    } else if (size >= LinkSizes.initialMin) {
        // Trims, takes the first character and uppercases it; " ana" gives "A". A blank initial
        // shows "?".
        val glyph = initial.trim().take(1).uppercase().ifEmpty { "?" }
        Avatar(initials = glyph, modifier = described, container = container, content = content, size = size)
    } else {
        // Below the Avatar minimum: a filled disc of the same size with the
        // initial scaled to half of it.
        Surface(
            modifier = described.size(size),
            shape = CircleShape,
            color = container,
            contentColor = content,
        ) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                val glyph = initial.trim().take(1).uppercase().ifEmpty { "?" }
                Text(
                    glyph,
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontSize = (size.value * 0.5f).sp,
                    ),
                )
            }
        }
    }
}

/**
 * Horizontal overlapping stack of [people] (url to initial pairs) as ringed photo
 * chips, capped at [max] heads.
 */
@Composable
fun ProfilePhotoStack(
    people: List<Pair<String?, String>>,
    modifier: Modifier = Modifier,
    size: Dp = LinkSizes.avatar,
    max: Int = 3,
) {
    val ring = MaterialTheme.colorScheme.surface
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(-(size * 0.3f)),
        verticalAlignment = Alignment.Top,
    ) {
        // Entries beyond max are dropped without an overflow count. A negative max makes take
        // throw IllegalArgumentException.
        people.take(max).forEach { (url, initial) ->
            Surface(modifier = Modifier.size(size), shape = CircleShape, color = ring) {
                // The photo is shrunk by twice the ring width and padded by it. The
                // surface-coloured disc then shows as a ring that separates overlapping heads.
                ProfilePhoto(
                    url, initial,
                    modifier = Modifier.padding(LinkSizes.stackRing),
                    size = size - LinkSizes.stackRing * 2,
                )
            }
        }
    }
}

/**
 * Profile-card avatar: an [LinkSizes.ownerAvatar] photo centred inside an
 * [LinkSizes.ownerAvatarSlot] slot.
 */
@Composable
fun OwnerAvatar(url: String?, name: String, description: String, modifier: Modifier = Modifier) {
    Box(modifier.size(LinkSizes.ownerAvatarSlot), contentAlignment = Alignment.Center) {
        ProfilePhoto(
            url, name,
            size = LinkSizes.ownerAvatar,
            description = description,
            container = MaterialTheme.colorScheme.primary,
            content = MaterialTheme.colorScheme.onPrimary,
        )
    }
}

/**
 * A [LinkSizes.ownerBadge] ringed photo disc overlapped onto the bottom-end corner
 * of [content], nudged outward by a quarter of its size.
 */
@Composable
fun OwnerBadged(
    url: String?,
    name: String,
    description: String,
    modifier: Modifier = Modifier,
    badgeModifier: Modifier = Modifier,
    ring: Color = LinkTheme.colors.surfaceLow,
    content: @Composable () -> Unit,
) {
    val badge = LinkSizes.ownerBadge
    // Box draws children in order, so the badge declared after content paints on top of it.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        content()
        Surface(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .offset(x = badge / 4, y = badge / 4)
                .size(badge),
            shape = CircleShape,
            color = ring,
        ) {
            ProfilePhoto(
                url, name,
                modifier = badgeModifier.padding(LinkSizes.ownerBadgeRing),
                size = badge - LinkSizes.ownerBadgeRing * 2,
                description = description,
                container = MaterialTheme.colorScheme.primary,
                content = MaterialTheme.colorScheme.onPrimary,
            )
        }
    }
}

// region Sample data (previews)

/** A sample photo bitmap for previews: a [color] square with a light silhouette. */
fun samplePhoto(color: Color = Color(0xFF6B8F71)): ImageBitmap {
    val size = 96
    val bitmap = ImageBitmap(size, size)
    val canvas = Canvas(bitmap)
    val paint = Paint().apply { this.color = color }
    canvas.drawRect(Rect(0f, 0f, size.toFloat(), size.toFloat()), paint)
    // A lighter head-and-shoulders silhouette so photos read as photos, not flat blocks.
    val light = Paint().apply { this.color = Color.White.copy(alpha = 0.85f) }
    // Head: radius 18 centred at (48, 38) on the 96px square.
    canvas.drawCircle(Offset(size / 2f, 38f), 18f, light)
    // Shoulders: radius 36 centred on the bottom edge, so only its upper half is drawn.
    canvas.drawCircle(Offset(size / 2f, size * 1.0f), 36f, light)
    return bitmap
}

/**
 * Returns a sample photo URL seeded into [ProfilePhotoCache], so previews render a real
 * photo without a network call.
 */
fun previewPhotoUrl(): String {
    val url = SAMPLE_PHOTO_URL
    // Seeds only once, so repeated previews reuse the same cached bitmap.
    if (ProfilePhotoCache.cached(url) == null) ProfilePhotoCache.keep(url, samplePhoto())
    return url
}

// endregion

@Preview
@Composable
private fun ProfilePhotoPreview() = LinkTheme(LinkDensity.Touch) {
    val url = previewPhotoUrl()
    Row {
        ProfilePhoto(url, "A")
        ProfilePhoto(null, "B")
        ProfilePhotoStack(listOf(url to "A", null to "B", null to "C"))
    }
}
