/*
 * Suspends while ProfilePhotos loads the photo for a uid; its nullable bitmap result is passed
 * back unchanged.
 */
package now.getlinked.mac.app

import androidx.compose.ui.graphics.ImageBitmap

import now.getlinked.mac.account.adapters.ProfilePhotos

/** Loads a profile photo. */
internal class ProfilePhotoLoader(private val profilePhotos: ProfilePhotos) : suspend (String) -> ImageBitmap? {
    override suspend operator fun invoke(uid: String) = profilePhotos.load(uid)
}
