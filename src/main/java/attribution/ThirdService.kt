package attribution

import com.zenranor.woodsdk.bean.AdjustAttributionInner

/**
 * Hands the install's attribution to its listeners.
 */
interface ThirdService {
    /**
     * ThirdServiceImpl calls it once per attribution, with a one-element list.
     */
    fun addAttributionListener(listener: (List<AdjustAttributionInner>) -> Unit)
}
