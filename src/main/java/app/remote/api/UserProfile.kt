package app.remote.api

import android.net.Uri

import i5.OrderSettings

import m9.RxCompletable

interface UserProfile {
    /**
     * Returns RxCompletable rather than a value; profile fields are read through the getters.
     */
    fun observeProfile(): RxCompletable
    fun setAvatar(uri: Uri)
    fun getName(): String
    fun setName(name: String)
    fun isVerified(): Boolean
    fun observePhone(): RxCompletable
    fun getSettings(): OrderSettings
    fun isPremium(): Boolean
    fun setPhone(phone: String)
    fun setEmail(email: String)
    fun getEmail(): String
}
