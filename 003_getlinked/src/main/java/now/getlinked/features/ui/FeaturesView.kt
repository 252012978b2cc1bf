package now.getlinked.features.ui

/** How the list is grouped. */
enum class FeaturesView {
    ByFeature,
    ByPermission
}
