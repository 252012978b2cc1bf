package now.getlinked.link.domain

/**
 * A non-file action shelved on a device.
 *
 * @property feature The capability the target must advertise, or null when the action needs none.
 * @property reach What the action does on the target — see [ActionReach].
 */
enum class DeviceAction(
    val feature: String? = null,
    val reach: ActionReach = ActionReach.Acts,
) {
  /** Primary action: the phone sends what it holds to this device. */
  Send(feature = "share", reach = ActionReach.Opens),

  /** Sound on the target. */
  Sound(feature = "sound", reach = ActionReach.Opens),

  /** Screen mirror. */
  Mirror(feature = "screen", reach = ActionReach.Opens),

  /** Second-screen extend. */
  Extend(),

  /** Webcam: the phone's camera on the target. */
  Webcam(feature = "camera"),

  /** The target's files. */
  Finder(feature = "files", reach = ActionReach.Opens),

  /** Clipboard exchange with the target. */
  Clipboard(feature = "clipboard"),

  /** Live look through the target's cameras. */
  Look(feature = "cameras-watch", reach = ActionReach.Opens),

  /** Media controls. */
  Media(feature = "media", reach = ActionReach.Opens),

  /** Remote input to the target. */
  Remote(reach = ActionReach.Opens),

  /** Show on TV. */
  ShowOnTv(),

  /** Power controls. */
  Power(),

  /** Share; does not touch the target. */
  Share(reach = ActionReach.None),

  /** Device info. */
  About(reach = ActionReach.None),

  /** Make the target announce itself. */
  Ring(reach = ActionReach.None),
}
