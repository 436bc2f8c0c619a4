/*
 * Implements the user profile API over the data source. Reads go straight to the source, while
 * setters edit one cached profile object and save it back. Both observe methods replace that cache
 * with OrderSettings(0) at once. They return a Completable that clears stores, user data and
 * settings, and nulls the current user, only when subscribed.
 */
package app.repository

import android.net.Uri
import app.remote.api.UserProfile
import datasource.GeneralDataSource
import io.reactivex.rxjava3.core.Completable
import model.OrderSettings

class ProfileRepository(private val source: GeneralDataSource) : UserProfile {
    /**
     * The stored profile, read once at construction. Every setter edits and saves this same object.
     */
    private var profileDraft = source.getProfile()

    override fun getName(): String = source.getUserName()

    override fun getEmail(): String = source.getUserEmail()

    override fun getSettings(): OrderSettings = source.getProfile().let {
        // In demo mode the profile is passed through OrderSettings.anonymized before it is
        // returned.
        if (source.isDemoMode()) OrderSettings.anonymized(it) else it
    }

    /**
     * Premium status here is simply whether demo mode is on.
     */
    override fun isPremium(): Boolean = source.isDemoMode()

    override fun isVerified(): Boolean = source.isVerified()

    override fun setPhone(value: String?) = source.savePhone(value)

    override fun setAvatar(uri: Uri) {
        profileDraft.setPhotoUri(uri)
        source.saveProfile(profileDraft)
    }

    override fun setName(name: String) {
        profileDraft.setName(name)
        source.saveProfile(profileDraft)
        // The name is saved twice: inside the profile, and as the separate user name that getName
        // reads.
        source.saveUserName(name)
    }

    override fun setEmail(email: String) {
        profileDraft.setEmail(email)
        source.saveProfile(profileDraft)
    }

    override fun observePhone(): Completable {
        // This reset happens on the call, not on subscription, so it applies even if the
        // Completable never runs.
        profileDraft = OrderSettings(0)
        return Completable.fromAction {
            source.orderStore().clear()
            source.addressStore().clear()
            source.clearUserData()
            source.resetSettings()
            source.currentUserRef().set(null)
        }
    }

    override fun observeProfile(): Completable {
        profileDraft = OrderSettings(0)
        return Completable.fromAction {
            // Unlike observePhone, this also clears the profile store.
            source.profileStore().clear()
            source.addressStore().clear()
            source.orderStore().clear()
            source.clearUserData()
            source.resetSettings()
            source.currentUserRef().set(null)
        }
    }
}
