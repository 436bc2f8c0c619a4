/*
 * Shared fixtures for the hitchhiking tests: scheduler overrides, recording dynamic proxies for
 * view and API interfaces, and a started MainActivity that hosts routed screens. Every proxy made
 * by one kit appends to the same calls list, so argsOf sees view and API calls together, in call
 * order. The constructor installs global Rx hooks, so reset must run after each test.
 */
package com.gartebex.ui.main.hitchhiking

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import by.bertel.taxi2266.client.R
import com.gartebex.App
import com.gartebex.ui.main.MainActivity
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** Debounce timers run on [timers]; io and main-thread work runs at once. */
class HitchhikingTestKit {
    val timers = TestScheduler()
    val app = RuntimeEnvironment.getApplication() as App
    /**
     * Each entry is a method name with its arguments; hashCode and equals are never recorded.
     */
    val calls = mutableListOf<Pair<String, List<Any?>>>()

    init {
        // The computation scheduler drives the debounce timers, so they wait for advanceTimeBy,
        // while io and main-thread work runs inline on the calling thread.
        RxJavaPlugins.setComputationSchedulerHandler { timers }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    /** A view or API double that records each call and answers with [answer]. */
    inline fun <reified T> record(crossinline answer: (String, List<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            val arguments = args?.toList().orEmpty()
            // The proxy answers hashCode and equals by identity itself, so it can be compared and
            // stored like an ordinary object. Other calls are recorded after answer returns, so a
            // call whose answer throws is not recorded.
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === arguments[0]
                else -> answer(method.name, arguments).also { calls += method.name to arguments }
            }
        } as T

    fun argsOf(name: String) = calls.filter { it.first == name }.map { it.second }

    /** The started app, whose container shows the screens the app's router opens. */
    fun host(): FragmentActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun FragmentActivity.shown(): Fragment? {
        // Idles first, so pending router commands and fragment transactions have committed before
        // the container is read.
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.findFragmentById(R.id.main_container)
    }

    fun reset() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        // The navigator holder belongs to the app, which outlives each test's activity, so the
        // host's navigator is removed here.
        app.navigatorHolder.removeNavigator()
    }
}
