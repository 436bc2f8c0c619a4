package app.remote.api

import g5.CountryInfo

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface CountryRepository {
    fun setCountry(country: String)
    /**
     * Verifies the SMS code and saves the country with the session, while setCountry and
     * setCurrency set their values one at a time.
     */
    fun saveCountry(country: String?, smsCode: String): Completable
    fun getCountry(): String
    fun checkCountry(phone: String?): Completable
    fun selectCountry(country: String?)
    fun setCurrency(currency: String?)
    fun clearCountries()
    fun getCountries(): Single<List<CountryInfo>>
    /**
     * Needs both the country code and the phone, and the emitted result is untyped.
     */
    fun findCountry(code: String?, phone: String?): Single<*>
    fun loadCountry(token: String): Completable
}
