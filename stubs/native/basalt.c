/* Stand-in for libbasalt, the native order engine behind com.valdevia.business.jni (AppServer, IThread). */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>

/* 64-bit FNV-1a digest of s, as 16 hex digits: a one-way answer that carries nothing readable. */
static void digest_hex(JNIEnv *env, jstring s, char hex[17]) {
    uint64_t h = 14695981039346656037ULL;
    if (s != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, s, NULL), *p;
        for (p = chars; *p; p++) {
            h ^= (unsigned char) *p;
            h *= 1099511628211ULL;
        }
        (*env)->ReleaseStringUTFChars(env, s, chars);
    }
    snprintf(hex, 17, "%016llx", (unsigned long long) h);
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
static jobject g_event_mgr = NULL;    /* the OrderOnlineEventMgr of the last nativeOrderInit */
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
    if (g_event_mgr != NULL) (*env)->DeleteGlobalRef(env, g_event_mgr);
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

/* ---- string codec: encryption answers a one-way digest ---- */

JNIEXPORT jstring JNICALL
Java_com_valdevia_business_jni_AppServer_encrypt(JNIEnv *env, jclass clazz, jstring str) {
    char hex[17];
    digest_hex(env, str, hex);
    return new_string(env, hex);
}
