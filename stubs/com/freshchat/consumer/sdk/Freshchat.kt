/*
 * Stand-in for the Freshchat support-chat SDK (not served; its conversations live on Freshchat's
 * servers). Opening the conversations does nothing here.
 */
package com.freshchat.consumer.sdk

import android.content.Context

object Freshchat {
    /**
     * The real SDK's showConversations opens its conversations screen.
     */
    @JvmStatic
    fun showConversations(context: Context) {}
}
