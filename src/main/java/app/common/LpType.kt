package app.common

/** Loyalty program types of the service. */
enum class LpType(val lpType: String) { NONE("none"), BASIC("basic"), VIP("vip") }
