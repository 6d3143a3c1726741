/*
 * Exposes a set of keys and URLs as public static readers, each returning the string from a
 * matching native method bound through JNI. The native library named "keys" must already be
 * loaded, which RastaApplication's static initializer does, or a call fails with
 * UnsatisfiedLinkError.
 */
package com.valletia.rasta;

public class KeysHidden {

    public static String readApiKey() {
        return getApiKeys();
    }

    public static String readApiKeyNew() {
        return getNewApiKeys();
    }

    public static String readApiKeyWeather() {
        return getWeatherKey();
    }

    public static String readUrl() {
        return getBaseUrlLive();
    }

    public static String readAuthorization() {
        return getAuthorization();
    }

    public static String readEchallaningUrl() {
        return getEChallaningUrl();
    }

    public static String readVerifyLicenseUrl() {
        return getVerifyLicenseUrl();
    }

    public static String readTrackingLicenseUrl() {
        return getTrackingLicenseUrl();
    }

    /**
     * Native declarations resolve by class and method name, so renaming or moving them breaks the
     * link to the library.
     */
    private static native String getApiKeys();

    private static native String getNewApiKeys();

    private static native String getBaseUrlLive();

    private static native String getBaseUrlStagging();

    private static native String getWeatherKey();

    private static native String getAuthorization();

    private static native String getEChallaningUrl();

    private static native String getVerifyLicenseUrl();

    private static native String getTrackingLicenseUrl();

}
