package app.remote.api

import android.net.Uri

import i5.OrderSettings

import io.reactivex.rxjava3.core.Completable

interface UserProfile {
    /**
     * Returns Completable rather than a value; profile fields are read through the getters.
     */
    fun observeProfile(): Completable
    fun setAvatar(uri: Uri)
    fun getName(): String
    fun setName(name: String)
    fun isVerified(): Boolean
    fun observePhone(): Completable
    fun getSettings(): OrderSettings
    fun isPremium(): Boolean
    fun setPhone(phone: String?)
    fun setEmail(email: String)
    fun getEmail(): String
}
