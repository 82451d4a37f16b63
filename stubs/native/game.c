/*
 * Stand-in for the native game engine (libgame.so). It implements every native method the Java
 * code declares and logs each call, with its argument, through android.util.Log with tag "game".
 * The draw-frame call logs nothing.
 */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *message)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, message));
}

static void logString(JNIEnv *env, const char *call, jstring value)
{
	char line[1024];
	const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
	snprintf(line, sizeof line, "%s %s", call, chars ? chars : "null");
	if (chars)
		(*env)->ReleaseStringUTFChars(env, value, chars);
	logLine(env, line);
}

JNIEXPORT void JNICALL Java_com_eltanix_bf_1core_jni_Application_onHandleUrl(JNIEnv *env, jclass cls, jobject deepLinkData)
{
	jmethodID getUrl = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, deepLinkData), "getUrl", "()Ljava/lang/String;");
	logString(env, "onHandleUrl", (jstring)(*env)->CallObjectMethod(env, deepLinkData, getUrl));
}

JNIEXPORT void JNICALL Java_com_eltanix_bf_1core_jni_Application_onApplicationLaunch(JNIEnv *env, jclass cls)
{
	logLine(env, "onApplicationLaunch");
}

JNIEXPORT void JNICALL Java_com_eltanix_bf_1core_jni_Application_onApplicationPause(JNIEnv *env, jclass cls, jlong lifeTime)
{
	char line[64];
	snprintf(line, sizeof line, "onApplicationPause %lld", (long long)lifeTime);
	logLine(env, line);
}

JNIEXPORT void JNICALL Java_com_eltanix_bf_1core_jni_Application_onApplicationBecameActive(JNIEnv *env, jclass cls)
{
	logLine(env, "onApplicationBecameActive");
}

JNIEXPORT void JNICALL Java_com_eltanix_bf_1core_jni_Application_onApplicationResignedActive(JNIEnv *env, jclass cls)
{
	logLine(env, "onApplicationResignedActive");
}

JNIEXPORT void JNICALL Java_com_eltanix_native_1modules_NativeModules_nativeCallback(JNIEnv *env, jclass cls, jstring message)
{
	logString(env, "nativeCallback", message);
}

JNIEXPORT void JNICALL Java_com_eltanix_bf_1core_application_BFSEngineActivity_nativeSurfaceCreated(JNIEnv *env, jclass cls)
{
	logLine(env, "onSurfaceCreated");
}

JNIEXPORT void JNICALL Java_com_eltanix_bf_1core_application_BFSEngineActivity_nativeSurfaceChanged(JNIEnv *env, jclass cls, jint width, jint height)
{
	char line[64];
	snprintf(line, sizeof line, "onSurfaceChanged %dx%d", (int)width, (int)height);
	logLine(env, line);
}

JNIEXPORT void JNICALL Java_com_eltanix_bf_1core_application_BFSEngineActivity_nativeDrawFrame(JNIEnv *env, jclass cls)
{
}
