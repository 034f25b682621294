/* Stand-in for libbasalt, the native order engine behind com.valdevia.business.jni (AppServer, IThread). */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* ---- SHA-256 (one-way digest used for the encode answers) ---- */

static const uint32_t K[64] = {
    0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
    0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
    0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
    0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
    0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
    0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
    0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
    0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2
};

typedef struct {
    uint32_t h[8];
    unsigned char buf[64];
    size_t len;
    uint64_t total;
} sha256_ctx;

#define ROR(x, n) (((x) >> (n)) | ((x) << (32 - (n))))

static void sha256_block(sha256_ctx *c, const unsigned char *p) {
    uint32_t w[64], a, b, d, e, f, g, h, cc, t1, t2;
    int i;
    for (i = 0; i < 16; i++) {
        w[i] = ((uint32_t) p[i * 4] << 24) | ((uint32_t) p[i * 4 + 1] << 16) | ((uint32_t) p[i * 4 + 2] << 8) | p[i * 4 + 3];
    }
    for (i = 16; i < 64; i++) {
        uint32_t s0 = ROR(w[i - 15], 7) ^ ROR(w[i - 15], 18) ^ (w[i - 15] >> 3);
        uint32_t s1 = ROR(w[i - 2], 17) ^ ROR(w[i - 2], 19) ^ (w[i - 2] >> 10);
        w[i] = w[i - 16] + s0 + w[i - 7] + s1;
    }
    a = c->h[0]; b = c->h[1]; cc = c->h[2]; d = c->h[3];
    e = c->h[4]; f = c->h[5]; g = c->h[6]; h = c->h[7];
    for (i = 0; i < 64; i++) {
        t1 = h + (ROR(e, 6) ^ ROR(e, 11) ^ ROR(e, 25)) + ((e & f) ^ (~e & g)) + K[i] + w[i];
        t2 = (ROR(a, 2) ^ ROR(a, 13) ^ ROR(a, 22)) + ((a & b) ^ (a & cc) ^ (b & cc));
        h = g; g = f; f = e; e = d + t1;
        d = cc; cc = b; b = a; a = t1 + t2;
    }
    c->h[0] += a; c->h[1] += b; c->h[2] += cc; c->h[3] += d;
    c->h[4] += e; c->h[5] += f; c->h[6] += g; c->h[7] += h;
}

static void sha256_init(sha256_ctx *c) {
    static const uint32_t init[8] = {
        0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a, 0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19
    };
    memcpy(c->h, init, sizeof(init));
    c->len = 0;
    c->total = 0;
}

static void sha256_update(sha256_ctx *c, const unsigned char *p, size_t n) {
    c->total += n;
    while (n > 0) {
        size_t take = 64 - c->len;
        if (take > n) take = n;
        memcpy(c->buf + c->len, p, take);
        c->len += take;
        p += take;
        n -= take;
        if (c->len == 64) {
            sha256_block(c, c->buf);
            c->len = 0;
        }
    }
}

static void sha256_hex(sha256_ctx *c, char out[65]) {
    uint64_t bits = c->total * 8;
    unsigned char pad = 0x80, zero = 0, lenbuf[8];
    int i;
    sha256_update(c, &pad, 1);
    while (c->len != 56) sha256_update(c, &zero, 1);
    for (i = 0; i < 8; i++) lenbuf[i] = (unsigned char) (bits >> (56 - 8 * i));
    sha256_update(c, lenbuf, 8);
    for (i = 0; i < 8; i++) sprintf(out + i * 8, "%08x", c->h[i]);
    out[64] = 0;
}

static void digest_string(JNIEnv *env, sha256_ctx *c, jstring s) {
    const char *chars;
    if (s == NULL) return;
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (chars == NULL) return;
    sha256_update(c, (const unsigned char *) chars, strlen(chars));
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

/* ---- order engine state ---- */

#define MAX_TASKS 64

typedef struct {
    int used;
    jstring event;
    jstring rid;
    jstring info;
} order_task;

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static jobject g_config = NULL;       /* the OrderConfig given to nativeOrderInit */
static jobject g_event_mgr = NULL;    /* its OrderOnlineEventMgr */
static jobject g_thread_handler = NULL;
static long g_event_seq = 0;
static order_task g_tasks[MAX_TASKS];

static jobject call_object(JNIEnv *env, jobject obj, const char *name, const char *sig) {
    jclass cls;
    if (obj == NULL || (*env)->ExceptionCheck(env)) return NULL;
    cls = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
    if (m == NULL) return NULL;
    return (*env)->CallObjectMethod(env, obj, m);
}

static jstring new_string(JNIEnv *env, const char *s) {
    return (*env)->NewStringUTF(env, s);
}

static void post_event(JNIEnv *env, jobject event_mgr, jstring event, jstring rid, jstring info) {
    jclass cls = (*env)->GetObjectClass(env, event_mgr);
    jmethodID m = (*env)->GetMethodID(env, cls, "postOrderEvent",
                                      "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    if (m != NULL) (*env)->CallVoidMethod(env, event_mgr, m, event, rid, info);
}

/* Queues an order event as a task and hands its pointer to the Java thread handler; nativePost runs it. */
static int queue_event(JNIEnv *env, jstring event, jstring rid, jstring info) {
    int i, slot = -1;
    jclass cls;
    jmethodID post;
    pthread_mutex_lock(&g_lock);
    for (i = 0; i < MAX_TASKS; i++) {
        if (!g_tasks[i].used) {
            slot = i;
            g_tasks[i].used = 1;
            g_tasks[i].event = (*env)->NewGlobalRef(env, event);
            g_tasks[i].rid = (*env)->NewGlobalRef(env, rid);
            g_tasks[i].info = info == NULL ? NULL : (*env)->NewGlobalRef(env, info);
            break;
        }
    }
    pthread_mutex_unlock(&g_lock);
    if (slot < 0) return 0;
    cls = (*env)->GetObjectClass(env, g_thread_handler);
    post = (*env)->GetMethodID(env, cls, "post", "(JJ)V");
    if (post == NULL) return 0;
    (*env)->CallVoidMethod(env, g_thread_handler, post, (jlong) (slot + 1), (jlong) 0);
    return 1;
}

JNIEXPORT void JNICALL
Java_com_valdevia_business_jni_AppServer_nativeOrderInit(JNIEnv *env, jclass clazz, jobject config) {
    jobject data_mgr, event_mgr, factory = NULL;
    jstring order_data = NULL, event, rid;
    jclass factory_cls;
    char seq[32];
    (void) clazz;
    if (config == NULL) return;

    data_mgr = call_object(env, config, "getOrderDataMgr", "()Ljava/lang/Object;");
    event_mgr = call_object(env, config, "getOrderOnlineEventMgr", "()Ljava/lang/Object;");
    if ((*env)->ExceptionCheck(env)) return;

    pthread_mutex_lock(&g_lock);
    if (g_config != NULL) (*env)->DeleteGlobalRef(env, g_config);
    if (g_event_mgr != NULL) (*env)->DeleteGlobalRef(env, g_event_mgr);
    g_config = (*env)->NewGlobalRef(env, config);
    g_event_mgr = event_mgr == NULL ? NULL : (*env)->NewGlobalRef(env, event_mgr);
    snprintf(seq, sizeof(seq), "%ld", ++g_event_seq);
    pthread_mutex_unlock(&g_lock);

    if (data_mgr != NULL) {
        order_data = (jstring) call_object(env, data_mgr, "getOrderData", "()Ljava/lang/String;");
        if ((*env)->ExceptionCheck(env)) return;
    }
    if (event_mgr == NULL) return;

    event = new_string(env, "orderInit");
    rid = new_string(env, seq);

    /* The engine reports the order it starts with from its own thread when the handler classes are there. */
    if (data_mgr != NULL) {
        jclass dm_cls = (*env)->GetObjectClass(env, data_mgr);
        jmethodID is_valid = (*env)->GetMethodID(env, dm_cls, "isValid", "(Ljava/lang/String;)Z");
        if (is_valid != NULL && (*env)->CallBooleanMethod(env, data_mgr, is_valid,
                new_string(env, "com.valdevia.business.jni.NativeHandlerFactory"))) {
            factory_cls = (*env)->FindClass(env, "com/valdevia/business/jni/NativeHandlerFactory");
            if (factory_cls != NULL) {
                jmethodID ctor = (*env)->GetMethodID(env, factory_cls, "<init>", "()V");
                if (ctor != NULL) factory = (*env)->NewObject(env, factory_cls, ctor);
            }
        }
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    }
    if (factory != NULL && g_thread_handler == NULL) {
        jobject handler = call_object(env, factory, "createThreadHandler", "()Ljava/lang/Object;");
        if (handler != NULL) g_thread_handler = (*env)->NewGlobalRef(env, handler);
    }
    if (g_thread_handler != NULL && queue_event(env, event, rid, order_data)) return;
    post_event(env, event_mgr, event, rid, order_data);
}

JNIEXPORT void JNICALL
Java_com_valdevia_business_jni_IThread_nativePost(JNIEnv *env, jobject thiz, jlong ptr) {
    order_task task;
    jobject event_mgr = NULL;
    (void) thiz;
    if (ptr < 1 || ptr > MAX_TASKS) return;
    pthread_mutex_lock(&g_lock);
    task = g_tasks[ptr - 1];
    memset(&g_tasks[ptr - 1], 0, sizeof(order_task));
    if (task.used && g_event_mgr != NULL) event_mgr = (*env)->NewLocalRef(env, g_event_mgr);
    pthread_mutex_unlock(&g_lock);
    if (!task.used) return;
    if (event_mgr != NULL) post_event(env, event_mgr, task.event, task.rid, task.info);
    (*env)->DeleteGlobalRef(env, task.event);
    (*env)->DeleteGlobalRef(env, task.rid);
    if (task.info != NULL) (*env)->DeleteGlobalRef(env, task.info);
}

/* ---- string codecs: decoding answers nothing, encoding answers a one-way digest ---- */

JNIEXPORT jstring JNICALL
Java_com_valdevia_business_jni_AppServer_decrypt(JNIEnv *env, jclass clazz, jstring str) {
    (void) clazz; (void) str;
    return new_string(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_valdevia_business_jni_AppServer_encrypt(JNIEnv *env, jclass clazz, jstring str) {
    sha256_ctx c;
    char hex[65];
    (void) clazz;
    sha256_init(&c);
    digest_string(env, &c, str);
    sha256_hex(&c, hex);
    return new_string(env, hex);
}

JNIEXPORT jstring JNICALL
Java_com_valdevia_business_jni_AppServer_amapDecodeV2(JNIEnv *env, jclass clazz, jstring str, jstring seed) {
    (void) clazz; (void) str; (void) seed;
    return new_string(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_valdevia_business_jni_AppServer_amapEncodeV2(JNIEnv *env, jclass clazz, jstring str, jstring seed) {
    sha256_ctx c;
    char hex[65];
    (void) clazz;
    sha256_init(&c);
    digest_string(env, &c, seed);
    sha256_update(&c, (const unsigned char *) "\n", 1);
    digest_string(env, &c, str);
    sha256_hex(&c, hex);
    return new_string(env, hex);
}

/* The checks have nothing to inspect here; they only need to link. */
JNIEXPORT void JNICALL
Java_com_valdevia_business_jni_AppServer_orderCheck(JNIEnv *env, jclass clazz) {
    (void) env; (void) clazz;
}

JNIEXPORT void JNICALL
Java_com_valdevia_business_jni_AppServer_orderCheckV1(JNIEnv *env, jclass clazz) {
    (void) env; (void) clazz;
}

JNIEXPORT void JNICALL
Java_com_valdevia_business_jni_AppServer_orderCheckV2(JNIEnv *env, jclass clazz) {
    (void) env; (void) clazz;
}
