// Native part of the SoundTouch stand-in (libgdx.so): hands the work to Debian's libSoundTouch,
// which works on float samples, converting the game's 16-bit samples both ways.
#include <jni.h>
#include <vector>
#include <soundtouch/SoundTouch.h>

using soundtouch::SoundTouch;

#define METHOD(name) Java_com_badlogic_gdx_audio_transform_SoundTouch_##name
#define TOUCH(handle) reinterpret_cast<SoundTouch*>(handle)

extern "C" {

JNIEXPORT jlong JNICALL METHOD(newSoundTouch)(JNIEnv*, jclass) {
	return reinterpret_cast<jlong>(new SoundTouch());
}

JNIEXPORT void JNICALL METHOD(setChannels)(JNIEnv*, jclass, jlong handle, jint channels) {
	TOUCH(handle)->setChannels(channels);
}

JNIEXPORT void JNICALL METHOD(setSampleRate)(JNIEnv*, jclass, jlong handle, jint rate) {
	TOUCH(handle)->setSampleRate(rate);
}

JNIEXPORT void JNICALL METHOD(setTempo)(JNIEnv*, jclass, jlong handle, jfloat tempo) {
	TOUCH(handle)->setTempo(tempo);
}

JNIEXPORT void JNICALL METHOD(setPitch)(JNIEnv*, jclass, jlong handle, jfloat pitch) {
	TOUCH(handle)->setPitch(pitch);
}

JNIEXPORT void JNICALL METHOD(clear)(JNIEnv*, jclass, jlong handle) {
	TOUCH(handle)->clear();
}

JNIEXPORT void JNICALL METHOD(putSamples)(JNIEnv* env, jclass, jlong handle, jshortArray samples,
		jint offset, jint numSamples) {
	std::vector<jshort> in(numSamples);
	env->GetShortArrayRegion(samples, offset, numSamples, in.data());
	std::vector<float> out(in.begin(), in.end());
	for (float& sample : out) sample /= 32768.0f;
	TOUCH(handle)->putSamples(out.data(), numSamples / TOUCH(handle)->numChannels());
}

JNIEXPORT jint JNICALL METHOD(receiveSamples)(JNIEnv* env, jclass, jlong handle, jshortArray samples,
		jint offset, jint maxSamples) {
	int channels = TOUCH(handle)->numChannels();
	std::vector<float> in(maxSamples);
	int count = TOUCH(handle)->receiveSamples(in.data(), maxSamples / channels) * channels;
	std::vector<jshort> out(count);
	for (int i = 0; i < count; i++) {
		float sample = in[i] * 32768.0f;
		out[i] = (jshort) (sample > 32767.0f ? 32767.0f : sample < -32768.0f ? -32768.0f : sample);
	}
	env->SetShortArrayRegion(samples, offset, count, out.data());
	return count;
}

}
