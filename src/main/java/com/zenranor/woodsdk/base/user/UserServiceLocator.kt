/*
 * A function object that fetches the account service, imported as UserService, from ServiceLocator
 * for use as a lazy initializer.
 */
package com.zenranor.woodsdk.base.user

import sdk.callback.AccountService as UserService

import service.ServiceLocator

object UserServiceLocator : () -> UserService {
    override fun invoke(): UserService {
        return ServiceLocator.get(UserService::class.java) as UserService
    }
}
