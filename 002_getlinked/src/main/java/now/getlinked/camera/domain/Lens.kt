/*
 * Names the two directions the camera can face, serialized as "back" and "front"; other gives the
 * opposite one.
 */
package now.getlinked.camera.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Which way the phone's camera faces.
 */
@Serializable
enum class Lens {
    @SerialName("back")
    Back,

    @SerialName("front")
    Front,
    ;

    val other: Lens get() = if (this == Back) Front else Back
}
