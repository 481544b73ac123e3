/*
 * Finds and caches device identifiers and a country code in public static fields. getGaid and
 * getAnid check their field first, then a stored preference, then a platform source, and save what
 * they find back to prefs so later runs skip the platform call. getDid reads only the field and
 * prefs. getGaid may hand a refresh to BackgroundExecutor, so gaid can change after it returns.
 * getCountryCode tries the SIM, then the network, then locale settings, and records which step
 * answered in countrySource.
 */
package app.device;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.os.ConfigurationCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import app.activation.LogMessageBuilder;
import app.log.Logger;
import app.state.AppState;
import prefs.PrefsEditor;
import storage.Storage;
import util.task.BackgroundExecutor;

public abstract class DeviceUtils {
  /**
   * Set by getGaid before any advertising-id lookup starts and never cleared in this class, so a
   * cached id triggers at most one background refresh.
   */
  public static boolean gaidRequested = false;
  
  /**
   * Cache for getCountryCode; the value "Unknown" counts as not cached, so each call that sees it
   * repeats the lookup.
   */
  public static volatile String countryCode = "";
  
  /**
   * Set to "sim", "net" or "language" by a successful step; here it is assigned only string
   * literals, which getCountryCode compares by reference.
   */
  public static Object countrySource = "";
  
  /**
   * Cache for getAnid; an empty string marks a failed lookup and is retried on the next call.
   */
  public static String anid;

  public static String cachedToken = "";
  
  public static String did;
  
  public static String serialNumber = "";
  
  public static volatile String volatileText = "";
  
  public static String versionName;
  
  public static String language;
  
  public static String brand;
  
  public static String cachedOs = "";
  
  /**
   * The posted refresh task writes this field without holding the class lock that getGaid takes;
   * volatile makes that write visible to later readers.
   */
  public static volatile String gaid = "";

  public static String model;

  public static String cachedCarrier;

  public static String cachedIdentifier;

  public static String cachedLocale;

  public static String cachedName;

  public static String lguid;

  public static String simCountry;

  public static String networkCountry;

  public static String timeZone;

  public static String product;

  public static String board;

  public static String host;

  /**
   * Synchronized on the class, so concurrent callers wait for a blocking lookup instead of running
   * a second one at the same time.
   */
  public static synchronized String getGaid() {
    if (!isNotEmpty(gaid))
      gaid = ((PrefsEditor) Storage.getPrefs()).getString("deviceinfokey_gaid", null); 


    // Blocks on the platform advertising-id call, which cannot run on the main thread; any
    // throwable is logged and leaves adInfo null, so gaid keeps its earlier value.
    Runnable task = new Runnable() {
      public void run() {
        Logger.info("DeviceUtils", "get gaid");
        AdvertisingIdClient.Info adInfo = null;
        try {
          adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppState.sApplicationContext);
          Logger.info("DeviceUtils", "gaid:%s", new Object[] { adInfo.getId() });
        } catch (Throwable cause) {
          Logger.error("DeviceUtils", LogMessageBuilder.start("casue:")

              .append(cause.getCause())

              .append(",msg:")

              .append(cause.getMessage())

              .append(",local:")

              .append(cause.getLocalizedMessage())

              .toString());
        }
        if (adInfo != null) {
          // Any returned info overwrites gaid, even with a null or empty id, but only a non-empty
          // id is saved; a null is replaced from prefs on the next call.
          DeviceUtils.gaid = adInfo.getId();
          if (DeviceUtils.isNotEmpty(DeviceUtils.gaid))
            ((PrefsEditor) Storage.getPrefs()).putString("deviceinfokey_gaid", DeviceUtils.gaid);
        }
      }
    };
    // A cached id is returned at once and refreshed in the background a single time;
    // without one the lookup runs on the calling thread.
    if (isNotEmpty(gaid)) {
      if (!gaidRequested) {
        gaidRequested = true;
        BackgroundExecutor.post(task);
      }
      return gaid;
    }
    // Set on this path too, so once the blocking lookup has run, later calls that find a cached id
    // return it without posting a refresh.
    gaidRequested = true;
    task.run();
    // A null left by an absent preference and a failed lookup becomes "", so this path returns ""
    // instead of null.
    if (isEmpty(gaid))
      gaid = ""; 
    return gaid;
  }
  
  public static boolean isEmpty(String text) {
    return text == null || text.isEmpty();
  }
  
  /**
   * Saves a newly read ANDROID_ID in encoded form, so the next run finds it in prefs without
   * asking the platform.
   */
  public static String getAnid() {
    if (!isNotEmpty(anid)) {
      String str = ((PrefsEditor) Storage.getPrefs()).getString("deviceinfokey_anid", null);
      try {
        // The stored form is Base64 of the id's default-charset bytes with NO_WRAP, the same flag
        // used when saving.
        anid = str == null ? null : new String(Base64.decode(str, Base64.NO_WRAP));
        if (isNotEmpty(anid))
          return anid; 
        anid = Settings.Secure.getString(AppState.sApplicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (isNotEmpty(anid)) {
          byte[] idBytes = anid.getBytes();
          String encoded;
          try {
            // Base64 output is plain ASCII, and US-ASCII is always supported, so the
            // AssertionError branch is not expected to run.
            encoded = new String(Base64.encode(idBytes, Base64.NO_WRAP), "US-ASCII");
          } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
          }
          ((PrefsEditor) Storage.getPrefs()).putString("deviceinfokey_anid", encoded);
        } 
      } catch (Throwable cause) {
        // A stored value that is not valid Base64 makes decode throw and lands here; the platform
        // read is skipped for this call and anid becomes "" below.
        Logger.logThrowable("DeviceUtils", cause);
      } 
      if (isEmpty(anid))
        anid = ""; 
    } 
    return anid;
  }

  /**
   * Reads only memory and the deviceinfokey_did preference, which nothing in this class writes; a
   * missing value gives "".
   */
  public static String getDid() {
    if (isNotEmpty(did))
      return did;
    if (isNotEmpty(did = ((PrefsEditor) Storage.getPrefs()).getString("deviceinfokey_did", "")))
      return did;
    return "";
  }
  
  /**
   * Example: SIM country "fr" returns "FR" with source "sim"; with no SIM or network country and a
   * locale country of "gb", the result is "OTHERS"; when every step is empty, the result is
   * "Unknown".
   */
  public static String getCountryCode() {
    if (isNotEmpty(countryCode) && 
      !"Unknown".equals(countryCode))
      return countryCode;
    lookup: {
      try {
        TelephonyManager tm = getTelephonyManager();
        String simCountry = tm.getSimCountryIso();
        if (isNotEmpty(simCountry)) {
          countryCode = simCountry.toUpperCase(Locale.getDefault());
          if (isNotEmpty(countryCode)) {
            countrySource = "sim"; 
            break lookup;
          }
        } 
        String networkCountry = tm.getNetworkCountryIso();
        if (isNotEmpty(networkCountry)) {
          countryCode = networkCountry.toUpperCase(Locale.getDefault());
          if (isNotEmpty(countryCode)) {
            countrySource = "net"; 
            break lookup;
          }
        } 
        String defaultCountry = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(defaultCountry)) {
          Configuration conf = Resources.getSystem().getConfiguration();
          Locale locale = ConfigurationCompat.getLocales(conf).get(0);
          if (locale != null)
            defaultCountry = locale.getCountry(); 
        } 
        if (!TextUtils.isEmpty(defaultCountry)) {
          countrySource = "language";
          countryCode = defaultCountry.toUpperCase(Locale.getDefault());
        } 
      } catch (Exception ex) {
        ex.printStackTrace();
      }  
    }
    // Only a locale-derived US or GB is replaced; the same codes from the SIM or network are kept.
    if (countrySource == "language" && ("US"
      .equalsIgnoreCase(countryCode) || "GB"
      .equalsIgnoreCase(countryCode)))
      countryCode = "OTHERS"; 
    // An "Unknown" result is returned, but the check at the start of this method does not treat it
    // as cached.
    if (isEmpty(countryCode))
      countryCode = "Unknown"; 
    return countryCode;
  }
  
  public static TelephonyManager getTelephonyManager() {
    // A null result is reached by callers only through their exception handling.
    return (TelephonyManager)AppState.sApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);
  }
  
  public static boolean isNotEmpty(String text) {
    return !isEmpty(text);
  }
}
