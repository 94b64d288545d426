/*
 * Stand-in for the native renderer jof_native: it draws nothing. Each native method of
 * JungleofFlowersRenderer appends one line, its name and its arguments, to jof_native.log in the
 * cache folder that initJNI receives, so that a run shows what the renderer was told.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define JNI(name) JNIEXPORT void JNICALL Java_com_RaltaRen_JungleofFlowersLiveWallpaper_JungleofFlowersRenderer_##name

static char g_logPath[4096];

static void log_line(const char *format, ...)
{
	FILE *log;
	va_list args;
	if (!g_logPath[0] || !(log = fopen(g_logPath, "a")))
		return;
	va_start(args, format);
	vfprintf(log, format, args);
	va_end(args);
	fputc('\n', log);
	fclose(log);
}

JNI(initJNI)(JNIEnv *env, jobject self, jstring apkFilePath, jstring cacheDir)
{
	const char *cache = (*env)->GetStringUTFChars(env, cacheDir, NULL);
	const char *apk = apkFilePath ? (*env)->GetStringUTFChars(env, apkFilePath, NULL) : NULL;
	FILE *log;
	snprintf(g_logPath, sizeof g_logPath, "%s/jof_native.log", cache);
	if ((log = fopen(g_logPath, "w")))
		fclose(log);
	log_line("initJNI %s %s", apk ? apk : "null", cache);
	if (apk)
		(*env)->ReleaseStringUTFChars(env, apkFilePath, apk);
	(*env)->ReleaseStringUTFChars(env, cacheDir, cache);
}

JNI(setFlower)(JNIEnv *env, jobject self, jstring flowerfilename)
{
	const char *name = (*env)->GetStringUTFChars(env, flowerfilename, NULL);
	log_line("setFlower %s", name);
	(*env)->ReleaseStringUTFChars(env, flowerfilename, name);
}

JNI(setFFTWaveForm)(JNIEnv *env, jobject self, jbyteArray fft, jbyteArray waveform, jint captureSize, jint samplingRate)
{
	jsize n = (*env)->GetArrayLength(env, waveform);
	jbyte *bytes = (*env)->GetByteArrayElements(env, waveform, NULL);
	long sum = 0;
	for (jsize i = 0; i < n; i++)
		sum += (unsigned char)bytes[i];
	(*env)->ReleaseByteArrayElements(env, waveform, bytes, JNI_ABORT);
	log_line("setFFTWaveForm %d %d %ld", captureSize, samplingRate, sum);
}

JNI(setBGColors)(JNIEnv *env, jobject self, jfloat r1, jfloat g1, jfloat b1, jfloat r2, jfloat g2, jfloat b2)
{
	log_line("setBGColors %g %g %g %g %g %g", r1, g1, b1, r2, g2, b2);
}

JNI(setExcitementbyMusic)(JNIEnv *env, jobject self, jboolean bExcitementbyMusic)
{
	log_line("setExcitementbyMusic %d", bExcitementbyMusic);
}

JNI(onTouchEvent)(JNIEnv *env, jobject self, jfloat fx, jfloat fy, jint iEvent)
{
	log_line("onTouchEvent %g %g %d", fx, fy, iEvent);
}

#define NO_ARGS(name) JNI(name)(JNIEnv *env, jobject self) { log_line(#name); }
#define SIZE(name) JNI(name)(JNIEnv *env, jobject self, jint w, jint h) { log_line(#name " %d %d", w, h); }
#define INT(name) JNI(name)(JNIEnv *env, jobject self, jint i) { log_line(#name " %d", i); }
#define FLOAT(name) JNI(name)(JNIEnv *env, jobject self, jfloat f) { log_line(#name " %g", f); }

NO_ARGS(releaseJNI)
NO_ARGS(framemove)
NO_ARGS(render)
NO_ARGS(cleanup)
SIZE(init)
SIZE(changeRenderBufferSize)
INT(setWaveFormRenderMode)
INT(setWaveFormRendererColor1)
INT(setWaveFormRendererColor2)
INT(setCamMode)
FLOAT(setWaveFormRendererSize)
FLOAT(setWaveFormRendererAmplitudeFac)
FLOAT(setWaveFormRendererOpacity)
FLOAT(setCamHeight)
FLOAT(setLengthFac)
FLOAT(setVelocityFac)
FLOAT(setBranchingFac)
FLOAT(setLeafSizeFac)
FLOAT(setExcitement)
FLOAT(setPollenSizeFac)
FLOAT(setBeeSizeFac)
FLOAT(setButterflySizeFac)
FLOAT(setVolume)
