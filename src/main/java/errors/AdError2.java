/*
 * Lists the ad load and show errors, each with a fixed code and message that are read through the
 * public fields.
 */
package errors;

import com.zenranor.woodsdk.base.ad.AdErrorType;

/**
 * The errors of ad loading and showing that the SDK reports with a code and a message.
 */
public enum AdError2 {
    ADPLACEMENT_ERROR(2001, "placement is null"),
    FORMAT_ERROR(2002, "format is empty"),
    ADREQUEST_ERROR(2003, "ad request is empty"),
    LOADER_ERROR(2004, "no loader for the ad requests"),
    UNITID_ERROR(2005, "unit id is empty"),
    ADAPTER_NULL(2006, "no adapter for the platform and format"),
    TIME_OUT(2007, "load time out"),
    AD_INVALID(2008, "loaded ad is null"),
    AD_CONFIG_VALID(2009, "ad config is not valid"),
    CONTEXT_NULL(2010, "context is null"),
    SHOW_AD_NOT_OK(2011, "ad is not ready to show"),
    SHOW_PLAY_ERROR(2012, "ad play error"),
    SHOW_ORIGINALAD_NULL(2013, "original ad is null"),
    SHOW_SERVICE_ERROR(2014, "ad service is null"),
    /**
     * Its code is taken from AdErrorType.SHOW_ERROR_NO_AD instead of the 20xx numbers around it,
     * so it keeps that type's value.
     */
    SHOW_NO_CACHE(AdErrorType.SHOW_ERROR_NO_AD, "no cache"),
    SHOW_FORMAT_ERROR(2016, "ad format error");

    /**
     * Set once for each constant in the constructor below.
     */
    public final int code;
    public final String message;

    AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
