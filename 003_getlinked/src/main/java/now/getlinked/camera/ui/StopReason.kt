package now.getlinked.camera.ui

/**
 * What stopped the stream.
 */
public enum class StopReason {

	/** The user ended it. */
	User,

	/** The device is busy. */
	Busy,

	/** The device is unavailable. */
	Unavailable,

	/** The device disconnected. */
	Disconnected,

	/** No decoder could be brought up. */
	NoDecoder,
}
