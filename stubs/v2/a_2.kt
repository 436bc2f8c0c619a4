/*
 * Stand-in for Firebase Dynamic Links (mangled v2.a_2), whose links resolve on Google's servers:
 * the link is the intent's own data, or none.
 */
package v2

import a2.Task
import android.content.Intent
import android.net.Uri

class a_2 {
    /** getDynamicLink */
    fun a(intent: Intent?): Task<Uri> = Task(intent?.data, null)
}
