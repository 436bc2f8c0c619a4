/*
 * Stand-in for Firebase Dynamic Links, whose links resolve on Google's servers: the link is the
 * intent's own data, or none.
 */
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task

class FirebaseDynamicLinks {
    /**
     * Yields the Uri itself, not the library's PendingDynamicLinkData.
     */
    fun getDynamicLink(intent: Intent?): Task<Uri> = Task(intent?.data, null)
}
