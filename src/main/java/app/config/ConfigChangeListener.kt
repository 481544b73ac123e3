package app.config

/**
 * Told what the server answered for a config section's function.
 */
interface ConfigChangeListener {
    /**
     * data is the answer's body; section and function may be null.
     */
    fun onSuccess(section: String?, function: String?, data: String)

    fun onFailure(section: String?, function: String?, msg: String)
}
