package com.zenranor.woodsdk.base.user

import account.DataCallback
import account.SaveDataCallback
import account.UserService

import logging.Logger

import androidx.annotation.Keep

import com.zenranor.woodsdk.WoodSdk
import com.zenranor.woodsdk.base.device.IDeviceCallback

class WoodUserService {
    /**
     * Looked up on first use through UserServiceLocator.
     */
    private val userService: UserService by lazy(UserServiceLocator)

    @Keep
    fun login(game_server : String, callback: IWoodLoginCallback) {
        // Login waits for the device callback to deliver a gaid; if that callback never fires,
        // login never starts.
        WoodSdk.getDeviceService().getDeviceInfo(object : IDeviceCallback{
            override fun gaid(gaid: String) {
                Logger.e("DeviceService", "gaid,did:$gaid")
                getUserService().login(game_server,LoginResultAdapter(this@WoodUserService, callback))
            }
        })
    }

    @Keep
    fun saveData(token : String,uid : String,data : String,iGearSaveDataCallback: IWoodSaveDataCallback){
        getUserService().saveData(token, uid, data, object : SaveDataCallback {
            override fun onSaveFail(code: Int, msg: String) {
                Logger.e("DeviceService", "onSaveFail,token:$token,uid:$uid,data:$data,code:$code,msg:$msg")
                iGearSaveDataCallback?.onSaveFail(code,msg)
            }

            override fun onSaveSuc() {
                Logger.e("DeviceService", "onSaveSuc,token:$token,uid:$uid,data:$data")
                iGearSaveDataCallback?.onSaveSuc()
            }
        })
    }

    @Keep
    fun getData(token : String,uid : String,callback: IWoodGetDataCallback){
        getUserService().getData(token, uid, object : DataCallback {
            override fun onGetSuc(info: String) {
                Logger.e("DeviceService", "onSaveSuc,token:$token,uid:$uid,info:$info")
                callback?.onGetSuc(info)
            }

            override fun onGetFail(code: Int, msg: String) {
                Logger.e("DeviceService", "onSaveFail,token:$token,uid:$uid,code:$code,msg:$msg")
                callback?.onGetFail(code,msg)
            }

        })
    }

    /**
     * Accessor that triggers the lazy lookup.
     */
    fun getUserService(): UserService {
        return  userService
    }
}
