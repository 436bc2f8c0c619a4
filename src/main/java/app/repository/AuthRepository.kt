/*
 * Drives a phone sign-in flow over GeneralDataSource: findCountry requests a code and stores the
 * returned user id, and saveCountry verifies the SMS code and stores the session tokens, while the
 * other methods read or write single stored values. loadCountry, checkCountry and saveCountry read
 * getUserId() when the method runs, not on subscription, so they depend on findCountry's Single
 * having succeeded first.
 */
package app.repository

import app.remote.api.CountryRepository
import bus.MessageBus
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.gartebex.data.network.HiveApiException
import config.CountryConstants
import dto.CountryInfo
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import data.GeneralDataSource

class AuthRepository(
    private val generalDataSource: GeneralDataSource
) : CountryRepository {
    internal val dataSource: GeneralDataSource get() = generalDataSource

    override fun setCountry(isoCode: String) {
        generalDataSource.setCountryCode(isoCode)
    }

    override fun loadCountry(token: String): Completable =
        generalDataSource.confirmToken(token, generalDataSource.getUserId())

    override fun getCountry(): String = generalDataSource.getCountryCode()

    override fun checkCountry(phone: String?): Completable =
        generalDataSource.checkPhone(generalDataSource.getUserId(), phone)

    /**
     * Everything before the returned chain runs at call time, not on subscription. If code matches
     * the stored country code and message 0 has a current value, this returns "" with no request
     * and no bus messages. Otherwise messages 5 and 0 are sent, including for special codes, which
     * then return "" after the country is marked supported.
     */
    override fun findCountry(code: String?, phone: String?): Single<String> {
        val hasLoginMessage = MessageBus.Message(0).current() != null
        if (code == generalDataSource.getCountryCode() && hasLoginMessage) {
            return Single.just("")
        }
        MessageBus.Message(5).send()
        MessageBus.Message(0).send()
        for (special in CountryConstants.specialCountries) {
            if (code == special) {
                generalDataSource.setCountrySupported(true)
                return Single.just("")
            }
        }
        generalDataSource.setCountrySupported(false)
        // Only reached for codes outside specialCountries; the user id and the Crashlytics key are
        // set only on success, and a missing details text maps to "".
        return generalDataSource
            .requestCode(code, phone)
            .doOnSuccess { response ->
                generalDataSource.setUserId(response.userId)
                FirebaseCrashlytics.getInstance().setCustomKey("ClientPhoneNumber", phone)
            }
            .map { response -> response.details?.text ?: "" }
    }

    override fun getCountries(): Single<List<CountryInfo>> = generalDataSource.getCountries()

    override fun selectCountry(country: String?) {
        generalDataSource.setSelectedCountry(country)
    }

    override fun saveCountry(country: String?, smsCode: String): Completable {
        // Guest mode accepts only the fixed demo code
        if (generalDataSource.isGuest()) {
            return if (smsCode == "1123") {
                Completable.complete()
            } else {
                Completable.error(HiveApiException(-10008, "Incorrect confirmation code."))
            }
        }
        // Both mappers receive this repository. The tokens and the country, as both selected and
        // confirmed, are stored only after verification and both mappers succeed. The session
        // itself is then dropped by ignoreElement, and the guest branch above returns before any
        // of this runs.
        return generalDataSource
            .verifyCode(generalDataSource.getUserId(), smsCode)
            .flatMap(CompletionAfterSyncMapper(this)::invoke)
            .flatMap(CompletionMapper(this)::invoke)
            .doOnSuccess { session ->
                generalDataSource.setAccessToken(session.accessToken)
                generalDataSource.setRefreshToken(session.refreshToken)
                generalDataSource.setSelectedCountry(country)
                generalDataSource.setConfirmedCountry(country)
            }
            .ignoreElement()
    }

    override fun setCurrency(currency: String?) {
        generalDataSource.setCurrency(currency)
    }

    override fun clearCountries() {
        // Resets the user id to -1 and the currency to null, then sends the same two bus messages
        // as findCountry, in the same order.
        generalDataSource.setUserId(-1)
        generalDataSource.setCurrency(null)
        MessageBus.Message(5).send()
        MessageBus.Message(0).send()
    }
}
