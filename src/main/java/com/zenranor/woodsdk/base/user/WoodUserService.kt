/*
 * Forwards login, save and load requests to the account service, which is fetched through
 * UserServiceLocator on first use. Login waits on the device service and calls the account service
 * only once getDeviceInfo delivers the gaid, with a LoginResultAdapter converting the result. Save
 * and load pass token and uid straight through, log each success or failure, and relay it to the
 * caller's callback.
 */
package com.zenranor.woodsdk.base.user

import sdk.callback.AccountService as UserService
import sdk.callback.SaveCallback
import sdk.callback.StringCallback

import app.log.Logger

import androidx.annotation.Keep

import com.zenranor.woodsdk.WoodSdk
import com.zenranor.woodsdk.base.device.IDeviceCallback

class WoodUserService {
    private val lazyUserService: UserService by lazy(UserServiceLocator)

    @Keep
    fun login(game_server : String, callback: IWoodLoginCallback) {
        // If gaid never fires, no login is sent; each time it fires, another login request is
        // made.
        WoodSdk.getDeviceService().getDeviceInfo(object : IDeviceCallback{
            override fun gaid(gaid: String) {
                Logger.e("DeviceService", "gaid,did:$gaid")
                getUserService().login(game_server,LoginResultAdapter(this@WoodUserService, callback))
            }
        })
    }

    @Keep
    fun saveData(token : String,uid : String,data : String,iGearSaveDataCallback: IWoodSaveDataCallback){
        getUserService().saveUserData(token, uid, data, object : SaveCallback {
            override fun onSaveFail(code: Int, msg: String) {
                Logger.e("DeviceService", "onSaveFail,code:$code,msg:$msg")
                iGearSaveDataCallback?.onSaveFail(code,msg)
            }

            override fun onSaveSuc() {
                Logger.e("DeviceService", "onSaveSuc")
                iGearSaveDataCallback?.onSaveSuc()
            }
        })
    }

    @Keep
    fun getData(token : String,uid : String,callback: IWoodGetDataCallback){
        // Loading goes through requestToken, and the returned string reaches onGetSuc unchanged.
        getUserService().requestToken(token, uid, object : StringCallback {
            override fun onGetSuc(info: String) {
                Logger.e("DeviceService", "onSaveSuc")
                callback?.onGetSuc(info)
            }

            override fun onGetFail(code: Int, msg: String) {
                Logger.e("DeviceService", "onSaveFail,code:$code,msg:$msg")
                callback?.onGetFail(code,msg)
            }

        })
    }

    fun getUserService(): UserService {
        return  lazyUserService
    }
}
