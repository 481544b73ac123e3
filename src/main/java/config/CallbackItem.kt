package config

import app.config.ConfigChangeListener

/**
 * A listener waiting for a config section's function.
 */
class CallbackItem(val section: String?, val function: String?, var listener: ConfigChangeListener?) {
    /**
     * The listener is left out, so a printed item shows only what it waits for.
     */
    override fun toString(): String = "CallbackItem(section=$section, function=$function)"
}
