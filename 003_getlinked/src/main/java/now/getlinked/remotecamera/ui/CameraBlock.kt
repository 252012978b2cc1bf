package now.getlinked.remotecamera.ui

/// What's in the way of capture.
enum class CameraBlock { Camera, Microphone, Both, Permission, Busy }
