/* The native "keys" library that RastaApplication loads: one getter per native method of
 * KeysHidden. The values are this build's settings, handed in by pom.xml as -D defines. */
#include <jni.h>

#define GETTER(name, value) \
    JNIEXPORT jstring JNICALL Java_com_valletia_rasta_KeysHidden_##name(JNIEnv *env, jclass cls) { \
        return (*env)->NewStringUTF(env, value); \
    }

GETTER(getApiKeys, API_KEY)
GETTER(getNewApiKeys, API_KEY_NEW)
GETTER(getBaseUrlLive, BASE_URL)
GETTER(getBaseUrlStagging, BASE_URL)
GETTER(getWeatherKey, WEATHER_KEY)
GETTER(getAuthorization, AUTHORIZATION)
GETTER(getEChallaningUrl, ECHALLANING_URL)
GETTER(getVerifyLicenseUrl, VERIFY_LICENSE_URL)
GETTER(getTrackingLicenseUrl, TRACKING_LICENSE_URL)
