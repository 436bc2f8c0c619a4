package x4

import java.util.Locale

/** Minutes since midnight as "HH:mm", e.g. 545 gives "09:05". */
fun minutesToTimeString(minutes: Int): String = String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60)
