/*
 * Stand-in for the RTC engine's native side of the speech-insights extension (on a phone the engine's extension
 * framework is native code; it can't be had on the JVM). It implements only the native method that
 * ai.velsarix.android.extension.VelsarixAIFilterManager declares, nativeSendDataCallback(key, value), and does
 * what the engine does with it: hands each result to the extension observer the engine was created with
 * (RtcEngineConfig.mExtensionObserver; in this app App's AgoraIMediaExtensionObserver) as
 * onEvent(vendor, filter, key, value), with the names of ExtensionManager ("symblai", "SYMBLAI").
 * With no engine running there is no observer, and the result is dropped. Built by stubs/jni/build.sh.
 */
#include <jni.h>

/* The observer of the app's running engine: App.getInstance().mRtcEngine.extensionObserver, or NULL. */
static jobject engine_observer(JNIEnv *env) {
    jclass app_class = (*env)->FindClass(env, "com/elvelia/elvelia/utils/App");
    if (app_class == NULL) return NULL;
    jmethodID get_instance = (*env)->GetStaticMethodID(env, app_class, "getInstance", "()Lcom/elvelia/elvelia/utils/App;");
    if (get_instance == NULL) return NULL;
    jobject app = (*env)->CallStaticObjectMethod(env, app_class, get_instance);
    if (app == NULL || (*env)->ExceptionCheck(env)) return NULL;
    jfieldID engine_field = (*env)->GetFieldID(env, app_class, "mRtcEngine", "Lio/agora/rtc2/RtcEngine;");
    if (engine_field == NULL) return NULL;
    jobject engine = (*env)->GetObjectField(env, app, engine_field);
    if (engine == NULL) return NULL;
    jclass engine_class = (*env)->GetObjectClass(env, engine);
    jfieldID observer_field = (*env)->GetFieldID(env, engine_class, "extensionObserver", "Lio/agora/rtc2/IMediaExtensionObserver;");
    if (observer_field == NULL) return NULL;
    return (*env)->GetObjectField(env, engine, observer_field);
}

static jobject extension_name(JNIEnv *env, const char *field) {
    jclass names = (*env)->FindClass(env, "ai/velsarix/android/extension/ExtensionManager");
    if (names == NULL) return NULL;
    jfieldID id = (*env)->GetStaticFieldID(env, names, field, "Ljava/lang/String;");
    if (id == NULL) return NULL;
    return (*env)->GetStaticObjectField(env, names, id);
}

JNIEXPORT void JNICALL
Java_ai_velsarix_android_extension_VelsarixAIFilterManager_nativeSendDataCallback(JNIEnv *env, jclass clazz,
                                                                                  jstring key, jstring value) {
    jobject observer = engine_observer(env);
    jobject vendor = observer == NULL ? NULL : extension_name(env, "EXTENSION_VENDOR_NAME");
    jobject filter = vendor == NULL ? NULL : extension_name(env, "EXTENSION_FILTER_NAME");
    if (filter == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jclass observer_class = (*env)->FindClass(env, "io/agora/rtc2/IMediaExtensionObserver");
    if (observer_class == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jmethodID on_event = (*env)->GetMethodID(env, observer_class, "onEvent",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    if (on_event == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    (*env)->CallVoidMethod(env, observer, on_event, vendor, filter, key, value);
    /* the engine calls its observer from its own thread: an observer's exception never reaches the extension */
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}
