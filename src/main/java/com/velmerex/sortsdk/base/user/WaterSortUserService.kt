/*
 * Offers login, saving and loading of user data, and hands each one to the AccountService fetched
 * lazily through UserServiceLocator. Login first asks WoodSdk for device info and calls the
 * account login only inside the gaid callback, so it never starts before that callback fires. Save
 * and load pass the token and uid through, log the outcome and relay it to the caller's callback.
 */
package com.velmerex.sortsdk.base.user

import sdk.callback.StringCallback as GetDataCallback
import sdk.callback.SaveCallback as SaveDataCallback
import sdk.callback.AccountService as UserApi

import androidx.annotation.Keep

import com.zenranor.woodsdk.WoodSdk
import com.zenranor.woodsdk.base.device.IDeviceCallback

import app.log.Logger

class WaterSortUserService{

    private val userServiceLazy = lazy(UserServiceLocator)

    /**
     * The getter reads the lazy on every access, so ServiceLocator is queried only once, on first
     * access.
     */
    val userApi: UserApi
        get() = userServiceLazy.value

    @Keep
    fun login(game_server:String,callback: IWaterSortLoginCallback){

        WoodSdk.getDeviceService().getDeviceInfo(object : IDeviceCallback{
            override fun gaid(gaid: String) {
                Logger.e("DeviceService", "gaid,did:$gaid")

                // The gaid is only logged; the login call uses game_server and an adapter that
                // wraps the caller's callback.
                userApi.login(game_server, LoginCallbackAdapter(this@WaterSortUserService, callback))
            }
        })

    }

    @Keep
    fun saveData(token:String,uid:String,data:String,iGearSaveDataCallback: IWaterSortSaveDataCallback) {
        userApi.saveUserData(token, uid, data,object : SaveDataCallback{
            override fun onSaveFail(i: Int, msg: String) {
                Logger.e("DeviceService", "onSaveFail,code:$i,msg:$msg")
                iGearSaveDataCallback?.onSaveFail(i,msg)

            }

            override fun onSaveSuc() {
                Logger.e("DeviceService", "onSaveSuc")
                iGearSaveDataCallback?.onSaveSuc()

            }

        })
    }

    @Keep
    fun getData(token:String,uid:String,callback: IWaterSortGetDataCallback) {
        userApi.requestToken(token,uid,object : GetDataCallback{
            override fun onGetSuc(info: String) {
                Logger.e("DeviceService", "onSaveSuc")
                callback?.onGetSuc(info)

            }

            override fun onGetFail(i: Int, msg: String) {
                Logger.e("DeviceService", "onSaveFail,code:$i,msg:$msg")
                callback?.onGetFail(i,msg)

            }
        })
    }
}
