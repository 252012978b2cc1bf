package now.getlinked.browsefiles.domain

/** How a listing is ordered; the UI lists them in this order. */
enum class BrowseSort { NameAscending, NameDescending, NewestFirst, OldestFirst }
