/*
 * A function object that returns the AdjustService from ServiceLocator; lazy() uses it to put off
 * the lookup until first use.
 */
package com.velmerex.sortsdk.base.third

import attribution.ThirdService as AdjustService

import service.ServiceLocator

internal object AdjustServiceLocator : () -> AdjustService {
    override fun invoke(): AdjustService {
        return ServiceLocator.get(AdjustService::class.java)
    }
}
