package profile

/** The profile screen under the name the shared click routing uses. */
typealias ProfileScreen = com.gartebex.ui.main.profileScreen.ProfileFragment
