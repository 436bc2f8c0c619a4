/*
 * Sits between the app and HiveApi. Persistent values go in one SharedPreferences file named
 * general and session-lived values in plain fields, and server calls are forwarded with the stored
 * user id filled in. Most API wrappers read getUserId() at call time, so they send -1 until
 * setUserId has run. appConfig, settingsPreference and defaultLocation re-read savedService on
 * every get. One GPS listener both updates the current fix and pushes it onto a stream.
 */
package app.datasource

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import android.os.Looper
import app.local.model.OrderSettingsData
import app.mapper.PayInfo
import app.domain.model.LoadedState
import app.remote.model.ServiceNetworkModel
import app.remote.model.ServiceRequest
import app.remote.model.ServiceSettings
import app.remote.model.TariffNetworkModel
import com.gartebex.data.network.HiveApi
import dto.HitchhikeOrderRequest
import geo.LocationInfo
import i5.Order
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject
import mapper.AddressMapper
import model.Address
import model.HitchhikeFilter
import model.OrderSettings
import model.PaymentOption
import network.DriverLocation
import network.EstimateRequest
import network.NearestDriversRequest
import network.PromoCodeRequest
import java.text.SimpleDateFormat
import java.util.Locale

/** A value read and written in one place. */
open class Ref<T>(private var value: T) {
    /**
     * The derived views below override this, so get() computes a fresh value instead of returning
     * the stored one.
     */
    open fun get(): T = value
    open fun set(value: T) {
        this.value = value
    }
}

/**
 * The app's data: settings, flags, tokens, user, country, currency and selections in
 * SharedPreferences; the order, addresses, profile data, user and the saved service with its hash
 * in memory (a restart loads the service afresh); the location; and the calls to the taxi
 * service's server.
 */
class GeneralDataSource(context: Context, private val api: HiveApi) {
    /**
     * The application context is held rather than the given one, so this long-lived source does
     * not keep an Activity alive.
     */
    private val appContext = context.applicationContext
    /**
     * Every key read or written below lives in this one private preferences file.
     */
    private val prefs = appContext.getSharedPreferences("general", Context.MODE_PRIVATE)

    private fun string(key: String): String? = prefs.getString(key, null)
    /**
     * apply() updates the in-memory preferences at once and writes to disk later, so a read right
     * after already sees the new value.
     */
    private fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    /**
     * A missing flag reads as false, so every flag starts off until it is set.
     */
    private fun flag(key: String) = prefs.getBoolean(key, false)
    private fun putFlag(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    // In-memory stores
    private val orders = ArrayList<Order>()
    private val addresses = ArrayList<Address>()
    /**
     * saveProfile stores the name here, under the key name, rather than in preferences.
     */
    private val profileData = HashMap<String, Any?>()
    private val currentUser = Ref<Any?>(null)
    /**
     * setSelectedOptions merges into this map and resetSettings empties it.
     */
    private val selectedOptions = HashMap<Long, List<PaymentOption>>()
    private var selectedTariff: TariffNetworkModel? = null
    private val estimateOptions = ArrayList<Long>()

    /**
     * Expected to hold a ServiceNetworkModel or null; service below casts it on every read.
     */
    val savedService = Ref<Any?>(null)
    val serviceHash = Ref<Any?>(null)
    /**
     * Recomputed on every access, so a new savedService value shows up immediately in every
     * derived view.
     */
    private val service get() = savedService.get() as ServiceNetworkModel?

    fun orderStore(): MutableList<Order> = orders
    fun addressStore(): MutableList<Address> = addresses
    fun profileStore(): MutableMap<String, Any?> = profileData
    fun currentUserRef() = currentUser

    // Settings derived from the saved service
    class AppConfig(private val mode: String, private val tariffs: List<TariffNetworkModel>?) {
        fun mode() = mode
        fun tariffs() = tariffs
    }

    /**
     * The AppConfig passed to the constructor is never returned. get() rebuilds one from the
     * current service, with an empty mode and null tariffs when no service is saved.
     */
    fun appConfig() = object : Ref<AppConfig>(AppConfig("", null)) {
        override fun get() = AppConfig(service?.settings?.mode ?: "", service?.tariffs)
    }

    /**
     * Falls back to a default ServiceSettings when no service is saved, so callers never receive
     * null.
     */
    fun settingsPreference() = object : Ref<ServiceSettings>(ServiceSettings()) {
        override fun get() = service?.settings ?: ServiceSettings()
    }

    // User, session and tokens
    fun getUserId(): Long = prefs.getLong("user_id", -1)
    fun setUserId(userId: Long) = prefs.edit().putLong("user_id", userId).apply()
    fun setAccessToken(token: String?) = putString("access_token", token)
    fun setRefreshToken(token: String?) = putString("refresh_token", token)
    fun getAccessToken() = string("access_token")
    fun getToken(): String? = string("push_token")
    fun setToken(token: String?) = putString("push_token", token)
    /**
     * Logged in means only that an access token is stored; its validity is not checked here.
     */
    fun isLoggedIn() = getAccessToken() != null
    /**
     * Also requires a user id other than the -1 that getUserId returns when none is stored.
     */
    fun isSessionActive() = isLoggedIn() && getUserId() != -1L
    fun isGuest() = flag("guest")
    fun setGuest(guest: Boolean) = putFlag("guest", guest)
    fun isDemoMode() = flag("demo")
    fun setDemoMode(demo: Boolean) = putFlag("demo", demo)
    /**
     * True once setConfirmedCountry has stored a country; clearUserData removes it again.
     */
    fun isVerified() = string("confirmed_country") != null
    fun isActive() = flag("active")
    fun setActive(active: Boolean) = putFlag("active", active)
    /**
     * Only the tokens are removed, so isSessionActive turns false while getUserId still returns
     * the old id.
     */
    fun clearSession() {
        setAccessToken(null)
        setRefreshToken(null)
    }

    fun syncSession() = api.syncSession(getUserId())
    fun refreshSession() = api.refreshSession(getUserId())
    /**
     * Passes phone first and code second to the api, the reverse of this method's parameter order.
     */
    fun requestCode(code: String?, phone: String?) = api.requestCode(phone, code)
    fun verifyCode(userId: Long, smsCode: String) = api.verifyCode(userId, smsCode)
    fun confirmToken(token: String, userId: Long) = api.confirmToken(token, userId)
    fun checkPhone(userId: Long, phone: String?) = api.checkPhone(userId, phone)
    /**
     * Sends the push token with the stored user id without saving it locally; setToken does the
     * saving.
     */
    fun sendToken(token: String) = api.sendToken(getUserId(), token)

    // Country and currency
    fun getCountryCode(): String = string("country_code") ?: ""
    fun setCountryCode(code: String?) = putString("country_code", code)
    fun setCountrySupported(supported: Boolean) = putFlag("country_supported", supported)
    /**
     * False until setCountrySupported(true) has run, since missing flags read false.
     */
    fun isCountrySupported() = flag("country_supported")
    fun setSelectedCountry(country: String?) = putString("selected_country", country)
    fun setConfirmedCountry(country: String?) = putString("confirmed_country", country)
    fun getCountries() = api.getCountries()
    fun setCurrency(currency: String?) = putString("currency", currency)
    class Currency(private val code: String) {
        fun code() = code
    }

    /**
     * Falls back to EUR when no currency has been stored.
     */
    fun getCurrency() = Currency(string("currency") ?: "EUR")
    /**
     * With no stored choice, follows the device locale's language code, such as en.
     */
    fun getLanguageAcronym(): String = string("language") ?: Locale.getDefault().language
    fun setLanguageAcronym(acronym: String) = putString("language", acronym)

    // User data
    fun getPhone() = string("phone")
    fun savePhone(phone: String?) = putString("phone", phone)
    fun sendPhone(phone: String) = api.sendPhone(getUserId(), phone)
    /**
     * A missing name reads as an empty string, never null.
     */
    fun getUserName(): String = string("user_name") ?: ""
    fun saveUserName(name: String) = putString("user_name", name)
    fun getUserEmail(): String = string("user_email") ?: ""
    /**
     * The id is narrowed to Int, so it is -1 when unset. Name and email default to empty, and the
     * photo becomes a Uri only when one is stored.
     */
    fun getProfile() = OrderSettings(getUserId().toInt(), getUserName(), getUserEmail(), string("photo")?.let(android.net.Uri::parse))
    /**
     * Persists email and photo, but the name goes only into the in-memory profileData. getProfile
     * therefore keeps returning the name last stored by saveUserName.
     */
    fun saveProfile(profile: OrderSettings) {
        prefs.edit().putString("user_email", profile.email()).putString("photo", profile.photoUri()?.toString()).apply()
        profileData["name"] = profile.name()
    }
    /**
     * Drops identity, tokens and the confirmed country, so isLoggedIn, isSessionActive and
     * isVerified all turn false. Flags, country code, currency, language and pay selections
     * survive.
     */
    fun clearUserData() {
        prefs.edit().remove("user_id").remove("user_name").remove("user_email").remove("photo").remove("phone")
            .remove("access_token").remove("refresh_token").remove("confirmed_country").apply()
    }

    // Flags
    fun isFeatureEnabled() = flag("flag_one")
    fun isPaymentEnabled() = flag("flag_two")
    fun isCardRequired() = flag("flag_three")
    fun isPromoEnabled() = flag("flag_four")
    fun isSomeFlagSet() = flag("flag_five")
    fun isProfileComplete() = flag("flag_six")
    fun setFlagOne(flag: Boolean) = putFlag("flag_one", flag)
    fun setFlagTwo(flag: Boolean) = putFlag("flag_two", flag)
    fun setFlagThree(flag: Boolean) = putFlag("flag_three", flag)
    fun setFlagFour(flag: Boolean) = putFlag("flag_four", flag)
    fun setFlagFive(flag: Boolean) = putFlag("flag_five", flag)
    fun setFlagSix(flag: Boolean) = putFlag("flag_six", flag)
    /**
     * Removes flag_one through flag_six in one edit; afterwards each reads false.
     */
    fun resetFlags() = prefs.edit().apply { listOf("one", "two", "three", "four", "five", "six").forEach { remove("flag_$it") } }.apply()

    /** Selections and settings back to none. */
    fun resetSettings() {
        // The pay-method keys and loyalty info leave preferences, and the hash, tariff and option
        // selections are cleared in memory; savedService itself is kept.
        prefs.edit().remove("pay_kind").remove("pay_id").remove("pay_name").remove("pay_type")
            .remove("lp_info").apply()
        serviceHash.set(null)
        selectedTariff = null
        selectedOptions.clear()
    }

    // Selections
    fun getSavedPayMethod(): OrderSettingsData? = string("pay_kind")?.let {
        // A saved method exists only when pay_kind is stored. A missing name or type becomes an
        // empty string, while a missing id stays null.
        OrderSettingsData(it, string("pay_id"), string("pay_name") ?: "", string("pay_type") ?: "")
    }
    /**
     * putString with null removes the key, so a null id is read back as null by getSavedPayMethod.
     */
    fun saveOrderSettings(data: OrderSettingsData) = prefs.edit().putString("pay_kind", data.kind)
        .putString("pay_id", data.id).putString("pay_name", data.name).putString("pay_type", data.type).apply()
    /**
     * With nothing saved, falls back to PayInfo.NoPayMethod(0) without storing it.
     */
    fun getSelectedPayment(): OrderSettingsData = getSavedPayMethod() ?: PayInfo.NoPayMethod(0).let {
        OrderSettingsData(it.kind, it.id, it.name, it.type)
    }
    /**
     * Stores NoPayMethod(0) as the saved method, so getSavedPayMethod no longer returns null
     * afterwards.
     */
    fun resetSelectedPayment() = getSelectedPayment().let {
        PayInfo.NoPayMethod(0).run { saveOrderSettings(OrderSettingsData(kind, id, name, type)) }
    }
    fun getSelectedTariff() = selectedTariff
    fun setSelectedTariff(tariff: TariffNetworkModel?) {
        selectedTariff = tariff
    }
    /**
     * putAll merges, so keys absent from the argument keep their earlier lists until resetSettings
     * clears the map.
     */
    fun setSelectedOptions(options: Map<Long, List<PaymentOption>>) = selectedOptions.putAll(options)
    /**
     * Returns the live map, so later setSelectedOptions calls show through a result taken earlier.
     */
    fun getPaymentOptionsByTariff(): Map<Long, List<PaymentOption>> = selectedOptions
    fun getEstimateOptions(): List<Long> = estimateOptions
    fun saveLpInfo(info: String?) = putString("lp_info", info)
    fun getSavedItems(): List<Address> = addresses

    // Service, payment and time
    fun loadServiceInfo(request: ServiceRequest) = api.getServiceInfo(request)
    /**
     * Each server entry is rebuilt as a PayInfo.TariffDetails from its kind, id, name and type.
     */
    fun loadPayMethods(): Single<List<PayInfo.TariffDetails>> = api.getPayMethods(getUserId()).map { list ->
        list.map { PayInfo.TariffDetails(it.kind, it.id, it.name, it.type) }
    }
    fun getLoadedState() = api.getActiveOrders(getUserId()).map { LoadedState(it) }
    fun updateTimestamp(value: Long) = api.updateTimestamp(getUserId(), value)
    fun getServerTime() = api.getServerTime()
    fun saveServerTime(time: String) = putString("server_time", time)

    /** The offset of the device clock from the saved server time text, in milliseconds. */
    fun applyServerTime() {
        // Returns without storing anything when no server time text has been saved.
        val text = string("server_time") ?: return
        // The pattern reads English date-header text: weekday, day, month name, year, time and a
        // numeric zone.
        val serverMillis = SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(text)?.time ?: return
        // Positive when the device clock is ahead. For example, a device reading 10000 ms against
        // a parsed server time of 7000 ms stores 3000.
        prefs.edit().putLong("server_time_offset", System.currentTimeMillis() - serverMillis).apply()
    }
    /**
     * Zero until applyServerTime has stored an offset.
     */
    fun getServerTimeOffset() = prefs.getLong("server_time_offset", 0)

    // Order
    fun getPickupOrder(): Order? = orders.firstOrNull()
    /**
     * The first route point, from getPickupOrder, is the pickup and the rest are destinations;
     * with one point or none this list is empty.
     */
    fun getDestinationOrders(): List<Order> = orders.drop(1)
    /**
     * Clears the same list OrderUseCase uses as its route, so its points vanish there too.
     */
    fun clearOrder() = orders.clear()
    fun getEstimates(request: EstimateRequest) = api.getEstimates(request)
    fun getNearestDrivers(request: NearestDriversRequest) = api.getNearestDrivers(request)
    fun getDriverLocation(orderId: Long): Single<DriverLocation> = api.getDriverLocation(orderId)
    /**
     * LoyaltyUseCase and OrderProcessingUseCase call this with null as well as with a single id.
     */
    fun getOrder(orderId: Long?) = api.getOrders(getUserId(), orderId)
    fun deleteOrder(orderId: Long) = api.deleteOrder(getUserId(), orderId)
    fun checkPromoCode(request: PromoCodeRequest) = api.checkPromoCode(getUserId(), request)

    // Cards
    fun getCards() = api.getCards(getUserId())
    /**
     * Fetches all cards and keeps those whose type is credit_card.
     */
    fun getCreditCards() = api.getCards(getUserId()).map { cards -> cards.filter { it.type == "credit_card" } }
    /**
     * Emits only the number of cards.
     */
    fun getCardSummary() = api.getCards(getUserId()).map { it.size }
    fun addCard(clientToken: String?) = api.addCard(getUserId(), clientToken)
    fun deleteCard(id: String) = api.deleteCard(getUserId(), id)

    // Addresses
    fun searchAddresses(query: String, latitude: Double?, longitude: Double?) = api.searchAddresses(query, latitude, longitude)
    /**
     * Keeps only the address part of each client address entry, whereas getOrderAddresses returns
     * the entries whole.
     */
    fun getAddressesForOrder() = api.getClientAddresses(getUserId()).map { list -> list.map { it.address } }
    fun getOrderAddresses() = api.getClientAddresses(getUserId())
    fun getNearestAddresses(location: Location) = api.getNearestAddresses(location.latitude, location.longitude)

    /** Saved addresses, nearest to the location first. */
    fun getSavedAddresses(location: Location): List<Address> = addresses.sortedBy { address ->
        address.coordinates()?.let { FloatArray(1).also { d -> Location.distanceBetween(location.latitude, location.longitude, it.latitude, it.longitude, d) }[0] } ?: Float.MAX_VALUE
    }

    // Hitchhiking
    fun getHitchhikeStatus() = api.getHitchhikeStatus()
    fun getDriversTickets(filter: HitchhikeFilter) = api.getDriversTickets(filter)
    fun getClientTickets() = api.getClientTickets(getUserId())
    fun getHistoryTickets(fromId: Long?, limit: Int?) = api.getHistoryTickets(getUserId(), fromId, limit)
    fun getDriverTicket(driverId: Long, orderId: Long) = api.getDriverTicket(driverId, orderId)
    fun getHitchhikeRoute(pattern: String, offset: Long?) = api.getHitchhikeRoute(pattern, offset)
    fun createHitchhikeOrder(request: HitchhikeOrderRequest) = api.createHitchhikeOrder(getUserId(), request)
    fun deleteHitchhikeOrder(orderId: Long) = api.deleteHitchhikeOrder(getUserId(), orderId)
    fun deleteHitchhikeHistoryOrder(orderId: Long) = api.deleteHitchhikeHistoryOrder(getUserId(), orderId)
    fun editHitchhikeOrder(orderId: Long, request: HitchhikeOrderRequest): Completable =
        api.editHitchhikeOrder(getUserId(), orderId, request)

    // Location
    private val cached = Ref<Location?>(null)
    /**
     * The GPS listener writes each fix here, and currentLocation exposes this Ref to other code.
     */
    private val current = Ref<Location?>(null)
    /**
     * A PublishSubject, so subscribers get only the fixes that arrive after they subscribe, never
     * the last one.
     */
    private val locations = PublishSubject.create<LocationInfo>()
    /**
     * Looked up from the system on each access rather than cached.
     */
    private val locationManager get() = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Kept as one instance so that stopLocationUpdates removes exactly what startLocationUpdates
     * registered.
     */
    private val listener = LocationListener { location ->
        current.set(location)
        locations.onNext(LocationInfo(location))
    }

    /**
     * Handed out for callers to fill; getCurrentPosition falls back to it.
     */
    fun cachedLocation() = cached
    fun currentLocation() = current
    fun getLastLocation(): Location? = current.get()

    /** The service's own point, else 0,0. */
    fun defaultLocation() = Location("default").apply {
        // Without a saved service or settings, both coordinates are 0.0.
        latitude = service?.settings?.latitude ?: 0.0
        longitude = service?.settings?.longitude ?: 0.0
    }

    /**
     * Prefers the latest GPS fix, then the cached fix, then the service's default point.
     */
    fun getCurrentPosition(): Location = getLastLocation() ?: cached.get() ?: defaultLocation()
    /**
     * LATEST keeps only the newest undelivered fix when a subscriber falls behind.
     */
    fun getLocationStream(): Flowable<LocationInfo> = locations.toFlowable(BackpressureStrategy.LATEST)

    /** Updates from GPS each second; without the permission nothing starts. */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        // A SecurityException is logged and swallowed, so callers get neither an error nor any
        // updates.
        try {
            // Uses a 1000 ms minimum interval and a 0 m minimum distance, so fixes arrive at most
            // once a second however small the move. Callbacks run on the main thread.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, listener, Looper.getMainLooper())
        } catch (e: SecurityException) {
            timber.log.Timber.d(e)
        }
    }

    fun stopLocationUpdates() = locationManager.removeUpdates(listener)
    /**
     * Reflects whether location is switched on in system settings, not whether the permission is
     * granted.
     */
    fun isLocationEnabled() = LocationManagerCompat.isLocationEnabled(locationManager)
    fun callDispatcher() = api.callDispatcher(getUserId())
    fun getChatMessages(orderId: Long) = api.getChatMessages(orderId)
}
