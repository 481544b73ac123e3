package com.velmerex.sortsdk.base.third

import adjust.AdjustService

import service.ServiceManager

/**
 * This works as a lazy initializer, so the lookup runs once on first access.
 */
internal object AdjustServiceLocator : () -> AdjustService {
    override fun invoke(): AdjustService {
        return ServiceManager.getService(AdjustService::class.java)
    }
}
