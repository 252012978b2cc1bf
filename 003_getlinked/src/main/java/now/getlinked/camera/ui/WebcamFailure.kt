package now.getlinked.camera.ui

/**
 * Why [WebcamSetup.Failed] happened.
 */
public enum class WebcamFailure {

	Signature,

	Location,

	Policy,

	/**
	 * Any cause not covered by the values above.
	 */
	Other
}
