/*
 * A function object that fetches the ThirdService from ServiceLocator, so it can be handed
 * straight to lazy.
 */
package com.zenranor.woodsdk.base.third

import attribution.ThirdService

import service.ServiceLocator

object ThirdServiceLocator : () -> ThirdService {
    override fun invoke(): ThirdService {
        return ServiceLocator.get(ThirdService::class.java) as ThirdService
    }
}
