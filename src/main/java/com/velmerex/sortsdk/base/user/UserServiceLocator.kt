/*
 * Returns the AccountService from ServiceLocator; WaterSortUserService wraps it in lazy() to put
 * off this lookup until first use.
 */
package com.velmerex.sortsdk.base.user

import sdk.callback.AccountService as UserApi

import service.ServiceLocator

internal object UserServiceLocator : () -> UserApi {
    override fun invoke(): UserApi {
        return ServiceLocator.get(UserApi::class.java)
    }
}
