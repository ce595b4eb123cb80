/*
 * Native part of PayActivity: builds the pay address from the payment address, the host's
 * package name (so that the server can tell which app is paying) and the encoded order string.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jstring JNICALL
Java_com_sj_pay_sdk_app_ui_view_PayActivity_getUrl(JNIEnv *env, jobject thiz,
		jstring sdkPaymentUrl, jstring packageName, jstring paramStr)
{
	const char *url, *pkg, *param;
	char *out;
	size_t len;
	jstring result;

	if (sdkPaymentUrl == NULL || packageName == NULL || paramStr == NULL) {
		return (*env)->NewStringUTF(env, "");
	}
	url = (*env)->GetStringUTFChars(env, sdkPaymentUrl, NULL);
	pkg = (*env)->GetStringUTFChars(env, packageName, NULL);
	param = (*env)->GetStringUTFChars(env, paramStr, NULL);
	len = strlen(url) + strlen(pkg) + strlen(param) + sizeof("paramStr=&packageName=");
	out = malloc(len);
	if (out != NULL) {
		snprintf(out, len, "%sparamStr=%s&packageName=%s", url, param, pkg);
	}
	(*env)->ReleaseStringUTFChars(env, sdkPaymentUrl, url);
	(*env)->ReleaseStringUTFChars(env, packageName, pkg);
	(*env)->ReleaseStringUTFChars(env, paramStr, param);
	if (out == NULL) {
		return (*env)->NewStringUTF(env, "");
	}
	result = (*env)->NewStringUTF(env, out);
	free(out);
	return result;
}
