/*
 * Stand-in for the native library dalneno_titan, which can't be had here: the two JNI calls the
 * Java code declares, computed from their input with the JVM's own MD5.
 * TitanParam.getSign(obj): MD5 of String.valueOf(obj), lower-case hex.
 * CommonParam.encryptByMD5(str): MD5 of str, lower-case hex.
 */
#include <jni.h>
#include <stdio.h>

static jstring md5_hex(JNIEnv *env, jstring text) {
    jclass digest_class = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID get_instance = (*env)->GetStaticMethodID(env, digest_class, "getInstance",
            "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jobject digest = (*env)->CallStaticObjectMethod(env, digest_class, get_instance,
            (*env)->NewStringUTF(env, "MD5"));
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jmethodID get_bytes = (*env)->GetMethodID(env, string_class, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, text, get_bytes,
            (*env)->NewStringUTF(env, "UTF-8"));
    jmethodID digest_bytes = (*env)->GetMethodID(env, digest_class, "digest", "([B)[B");
    jbyteArray hash = (jbyteArray) (*env)->CallObjectMethod(env, digest, digest_bytes, bytes);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jbyte raw[16];
    char hex[33];
    (*env)->GetByteArrayRegion(env, hash, 0, 16, raw);
    for (int i = 0; i < 16; i++) {
        snprintf(hex + 2 * i, 3, "%02x", (unsigned char) raw[i]);
    }
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL Java_com_dalneno_common_sign_TitanParam_getSign(JNIEnv *env, jclass cls, jobject value) {
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jmethodID value_of = (*env)->GetStaticMethodID(env, string_class, "valueOf",
            "(Ljava/lang/Object;)Ljava/lang/String;");
    return md5_hex(env, (jstring) (*env)->CallStaticObjectMethod(env, string_class, value_of, value));
}

JNIEXPORT jstring JNICALL Java_com_dalneno_common_fuid_CommonParam_encryptByMD5(JNIEnv *env, jclass cls, jstring text) {
    return md5_hex(env, text);
}
