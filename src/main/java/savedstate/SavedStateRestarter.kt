/*
 * Attaches a SavedStateRegistry to its owner's lifecycle together with a Recreator observer,
 * restores it from a Bundle before the owner starts, and saves it into a Bundle. performRestore
 * attaches first if that has not yet happened, and attaching is allowed only while the lifecycle
 * is INITIALIZED. The suppression lets this file use androidx.savedstate members that are not
 * public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

/**
 * 负责SavedStateRegistry的附加、恢复与保存
 */
class SavedStateRestarter private constructor(private val owner: SavedStateRegistryOwner) {
    /**
     * Set by performAttach, so it records that attaching has happened, not that restoring has.
     */
    private var isRestored = false
    val savedStateRegistry = SavedStateRegistry()

    fun performAttach() {
        val lifecycle = owner.lifecycle
        // Throws IllegalStateException once the owner has moved past INITIALIZED, so a late attach
        // fails.
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }
        lifecycle.addObserver(Recreator(owner))
        savedStateRegistry.performAttach(lifecycle)
        isRestored = true
    }

    fun performRestore(bundle: Bundle?) {
        if(!isRestored) {
            performAttach()
        }
        val lifecycle = owner.lifecycle
        // Restoring is allowed only while the owner is INITIALIZED or CREATED.
        check(!lifecycle.currentState
            .isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }

        savedStateRegistry.performRestore(bundle)
    }

    fun performSave(outBundle: Bundle) {
        // Has no lifecycle check, so it can be called in any state.
        savedStateRegistry.performSave(outBundle)
    }

    companion object {
        @JvmStatic
        fun create(owner: SavedStateRegistryOwner): SavedStateRestarter = SavedStateRestarter(owner)
    }
}
