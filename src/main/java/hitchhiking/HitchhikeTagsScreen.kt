package hitchhiking

/** The tags of a new hitchhiking ticket, under the name the fragment click routing uses. */
typealias HitchhikeTagsScreen = o6.HitchhikeTagsScreen
