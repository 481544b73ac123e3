/*
 * Keeps one typed configuration value for a section and function key pair, and republishes it when
 * the config source reports a change. On construction the value is read from ConfigKeys, falling
 * back to defaultValue when absent. It is then seeded into a StateFlow, and a change listener is
 * registered. Each successful change parses the new JSON into value, pushes it to the flow, then
 * calls onChanged.
 */
package app.config.function

import app.config.ConfigChangeListener
import app.log.Logger
import constant.ConfigKeys
import json.JsonHelper
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 功能配置持有者。
 *
 * 以非空 JSON 字符串为最新业务配置，以 value 为当前值。
 */
abstract class FunctionConfigHolder<T : Any>(
    val sectionKey: String,
    val functionKey: String,
    val clazz: Class<T>,
) {
    protected val logTag = "IBusinessFunction"
    /**
     * loadValue and defaultValue run here, during base-class construction and before any subclass
     * property initializers, so overrides must not rely on subclass state.
     */
    var value: T? = loadValue()
        protected set


    val liveData: MutableStateFlow<T?> = MutableStateFlow(value)

    protected open fun onChanged() {}

    private val listener = object : ConfigChangeListener {
        override fun onSuccess(section: String?, function: String?, data: String) {
            Logger.e(
                logTag,
                "registerChange-onConfig,this:%s,section:%s,function:%s,data:%s",
                this, section, function, data
            )
            // The value is replaced first so that the flow emits the new value and onChanged sees
            // it. onFailure below only logs and leaves both unchanged.
            applyData(data)
            liveData.value = value
            onChanged()
        }

        override fun onFailure(section: String?, function: String?, msg: String) {
            Logger.e(
                logTag,
                "registerChange-onFail,this:%s,section:%s,function:%s,msg:%s",
                this, section, function, msg
            )
        }
    }

    init {
        Logger.e(logTag, "init,section:%s,function:%s,data:%s", sectionKey, functionKey, value)
        // Registration comes last, so the listener only runs once value and liveData are
        // initialized.
        ConfigKeys.registerChange(sectionKey, functionKey, listener)
    }

    open fun loadValue(): T? {
        return ConfigKeys.getConfig(sectionKey, functionKey, clazz) ?: defaultValue()
    }

    abstract fun defaultValue(): T?

    open fun applyData(data: String) {
        value = JsonHelper.fromJson(data, clazz)
    }


    override fun toString(): String {
        return value?.toString() ?: "null"
    }

}
