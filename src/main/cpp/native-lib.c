/*
 * native-lib: gives MainActivity the base URL of the video-status API.
 *
 * The base comes from a setting, not from this file: the Java system property
 * "app.api.base", or else the environment variable APP_API_BASE (for example
 * "http://127.0.0.1:8080/api/", the stand-in server in stubs/stubserver).
 * Without either setting the base is empty.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_com_zenverex_odiavideostatus_activity_MainActivity_stringFromJNI(JNIEnv *env, jobject thiz) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "app.api.base");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
    if (value != NULL) {
        return value;
    }
    const char *fromEnv = getenv("APP_API_BASE");
    return (*env)->NewStringUTF(env, fromEnv != NULL ? fromEnv : "");
}
