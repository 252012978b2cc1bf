package now.getlinked.mac.screen.ports

import androidx.compose.ui.graphics.ImageBitmap

/**
 * Turns a video stream into pictures. [start] begins decoding a stream that will
 * be [width]×[height] and hands back the handle frames get fed through.
 */
interface VideoDecoders {
    /**
     * onFrame receives each decoded picture; feed bytes through the returned handle, then close
     * it.
     */
    fun start(width: Int, height: Int, onFrame: (ImageBitmap) -> Unit): VideoDecoder
}
