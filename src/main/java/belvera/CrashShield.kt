/*
 * Collects exceptions from guarded code. After enable, reportCrash marks the reporting object as
 * guarded and, if automatic event logging is on, passes the throwable to the Facebook SDK's
 * ExceptionAnalyzer and saves CrashShield instrument data. It then calls postCrashToMain. Before
 * enable, reports are dropped. Guarded objects sit in a weak-keyed set, so marking them does not
 * keep them alive.
 */
package belvera

import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import android.os.Handler
import android.os.Looper
import com.facebook.FacebookSdk
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {

    private val guardedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())
    private var enabled = false

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun reportCrash(throwable: Throwable?, fromObject: Any) {
        if (!enabled) return
        guardedObjects.add(fromObject)
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(throwable)
            InstrumentData.Builder.build(throwable, InstrumentData.Type.CrashShield).save()
        }
        postCrashToMain(throwable)
    }

    @JvmStatic
    fun shouldPostToMain() = false

    @JvmStatic
    fun isGuarded(obj: Any) = guardedObjects.contains(obj)

    @JvmStatic
    fun postCrashToMain(throwable: Throwable?) {
        if (shouldPostToMain()) {
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    // A runnable that reported itself while enabled is in the guarded set and
                    // returns here.
                    if (isGuarded(this)) {
                        return
                    }
                    try {
                        throw RuntimeException(throwable)
                    } catch (t: Throwable) {
                        reportCrash(t, this);
                    }
                }
            })
        }
    }
}
