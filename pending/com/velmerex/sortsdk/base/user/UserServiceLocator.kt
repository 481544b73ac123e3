package com.velmerex.sortsdk.base.user

import account.UserApi

import service.ServiceManager

/**
 * The lookup runs once through lazy in WaterSortUserService.
 */
internal object UserServiceLocator : () -> UserApi {
    override fun invoke(): UserApi {
        return ServiceManager.getService(UserApi::class.java)
    }
}
