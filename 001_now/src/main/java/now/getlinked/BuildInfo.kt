package now.getlinked

import java.util.Properties

/** This build's version, build number and commit, written into `build-info.properties` by the build. */
object BuildInfo {
    private val properties = Properties().apply {
        BuildInfo::class.java.getResourceAsStream("/build-info.properties")?.use(::load)
    }

    val VERSION_NAME: String = properties.getProperty("version", "")
    val BUILD_NUMBER: String = properties.getProperty("build", "")
    val GIT_COMMIT: String = properties.getProperty("commit", "")
}
