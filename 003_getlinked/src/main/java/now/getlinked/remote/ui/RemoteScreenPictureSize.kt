package now.getlinked.remote.ui

/** Reports the picture's room size and fitted size to the screen. */
internal fun reportPictureSize(
    onEvent: (RemoteScreenEvent) -> Unit,
    roomWidth: Float,
    roomHeight: Float,
    fitWidth: Float,
    fitHeight: Float,
) = onEvent(RemoteScreenEvent.PictureSized(roomWidth, roomHeight, fitWidth, fitHeight))
