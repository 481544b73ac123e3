package config2

import com.zenranor.woodsdk.bean.config.PreloadControl

/**
 * Which scenes preload ads, and which formats, from the remote config; null when it gives none.
 */
object PreloadControlHolder : ConfigFunction<PreloadControl>("preload_control", PreloadControl::class.java) {
    /**
     * There is no built-in default, so callers of preloadControl must handle null.
     */
    override fun defaultValue(): PreloadControl? = null

    val preloadControl: PreloadControl?
        get() = value
}
