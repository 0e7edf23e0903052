/*
 * Stand-in for the native library "MemeWrapper" (libMemeWrapper.so) of the MEME plugin, used
 * because the original native library is not available. It implements
 * org.soltetor.plugin.meme.wrapper.MemeWrapper.execute(): it runs the program named by
 * arguments[0], searched on PATH, with the object's String[] field "arguments" as its argument
 * vector, waits for it and returns its exit status (-1 when it could not be started or did not
 * exit normally). With a real MEME 4 on PATH, that one runs; otherwise the stand-in in stubs/meme.
 */
#include <errno.h>
#include <jni.h>
#include <spawn.h>
#include <stdlib.h>
#include <string.h>
#include <sys/types.h>
#include <sys/wait.h>

extern char **environ;

JNIEXPORT jint JNICALL
Java_org_soltetor_plugin_meme_wrapper_MemeWrapper_execute(JNIEnv *env, jobject self)
{
    jclass cls = (*env)->GetObjectClass(env, self);
    jfieldID field = (*env)->GetFieldID(env, cls, "arguments", "[Ljava/lang/String;");
    if (field == NULL) {
        return -1;
    }
    jobjectArray arguments = (jobjectArray) (*env)->GetObjectField(env, self, field);
    if (arguments == NULL) {
        return -1;
    }
    jsize count = (*env)->GetArrayLength(env, arguments);
    if (count == 0) {
        return -1;
    }
    char **argv = calloc((size_t) count + 1, sizeof(char *));
    for (jsize i = 0; i < count; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, arguments, i);
        const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
        argv[i] = strdup(chars);
        if (s) {
            (*env)->ReleaseStringUTFChars(env, s, chars);
            (*env)->DeleteLocalRef(env, s);
        }
    }

    int result = -1;
    pid_t pid;
    if (posix_spawnp(&pid, argv[0], NULL, NULL, argv, environ) == 0) {
        int status;
        while (waitpid(pid, &status, 0) < 0) {
            if (errno != EINTR) {
                status = -1;
                break;
            }
        }
        if (status != -1 && WIFEXITED(status)) {
            result = WEXITSTATUS(status);
        }
    }

    for (jsize i = 0; i < count; i++) {
        free(argv[i]);
    }
    free(argv);
    return result;
}
