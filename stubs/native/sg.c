/* Stand-in for libsg, the payload codec behind com.valdevia.business.jni.SGImp. */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

/* 64-bit FNV-1a digest of s, continued from h. */
static uint64_t digest(uint64_t h, const char *s) {
    while (*s) {
        h ^= (unsigned char) *s++;
        h *= 1099511628211ULL;
    }
    return h;
}

/* Decryption answers "" (SGImp.deCodeData then keeps the original text). */
JNIEXPORT jstring JNICALL
Java_com_valdevia_business_jni_SGImp_decryptData(JNIEnv *env, jobject thiz, jstring s) {
    return (*env)->NewStringUTF(env, "");
}

/* Encryption answers a one-way digest (16 hex digits) of "<text>\n<timestamp>\n<nonce>". */
JNIEXPORT jstring JNICALL
Java_com_valdevia_business_jni_SGImp_encryptData(JNIEnv *env, jobject thiz, jstring s, jint timestamp, jint nonce) {
    uint64_t h = 14695981039346656037ULL;
    char tail[48], hex[17];
    if (s != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
        h = digest(h, chars);
        (*env)->ReleaseStringUTFChars(env, s, chars);
    }
    snprintf(tail, sizeof(tail), "\n%d\n%d", (int) timestamp, (int) nonce);
    snprintf(hex, sizeof(hex), "%016llx", (unsigned long long) digest(h, tail));
    return (*env)->NewStringUTF(env, hex);
}
