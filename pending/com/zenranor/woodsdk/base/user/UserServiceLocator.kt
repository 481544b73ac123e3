package com.zenranor.woodsdk.base.user

import account.UserService

import locator.ServiceLocator

/**
 * Lazy initializer for the user service; the cast fails if nothing is registered.
 */
object UserServiceLocator : () -> UserService {
    override fun invoke(): UserService {
        return ServiceLocator.get(UserService::class.java) as UserService
    }
}
