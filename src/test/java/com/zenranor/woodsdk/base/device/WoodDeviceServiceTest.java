/*
 * Checks which id WoodDeviceService gives: with no did, the device info and bucket come from
 * Settings.Secure.ANDROID_ID, and once DelegateImpl.init has got a did from the GameServer,
 * getDeviceInfo returns the did instead.
 */
package com.zenranor.woodsdk.base.device;

import static delegateimpl.DelegateImplTest.await;
import static delegateimpl.DelegateImplTest.freshDevice;
import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.config.AppConfig;
import app.device.DeviceUtils;
import delegateimpl.DelegateImpl;
import device.DeviceIds;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class WoodDeviceServiceTest {
    private GameServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls until the callback has set a value, whether it answers at once or later.
     */
    private static String deviceInfo() throws InterruptedException {
        AtomicReference<String> id = new AtomicReference<>();
        new WoodDeviceService().getDeviceInfo(id::set);
        await(() -> id.get() != null);
        return id.get();
    }

    @Test
    public void deviceInfoGivesTheAndroidIdUntilTheDidIsIssuedAndTheBucketFollowsTheId() throws Exception {
        freshDevice();
        // Clears DeviceUtils.anid so the ANDROID_ID put next is the one read.
        DeviceUtils.anid = null;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", deviceInfo());
        // floorMod keeps the bucket in 0 to 99 even when hashCode is negative, where % could give
        // a negative id.
        assertEquals(Math.floorMod("a1b2c3".hashCode(), 100), new WoodDeviceService().getBucketInfo().getBucketId());
        assertEquals("AID", new WoodDeviceService().getBucketInfo().getBucketName());

        server = new GameServer();
        AppConfig.ServerUris.setBaseUris(server.baseUri(), server.baseUri());
        new DelegateImpl().init(RuntimeEnvironment.getApplication());
        await(() -> !DeviceIds.getDid().isEmpty());
        assertEquals(DeviceIds.getDid(), deviceInfo());
    }
}
