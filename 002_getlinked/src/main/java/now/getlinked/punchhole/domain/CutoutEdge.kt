package now.getlinked.punchhole.domain

/** Which edge the cutout sits on. */
enum class CutoutEdge { Top, Bottom, Left, Right }
