/*
 * Plain stand-in, written for this project, for the device's GPU driver (EGL), which cannot be
 * had here. Every call succeeds with a plain answer; nothing is shown on screen.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
	private static final class Display extends EGLDisplay {
	}

	private static final class Surface extends EGLSurface {
	}

	private static final class Config extends EGLConfig {
	}

	private final EGLDisplay display = new Display();
	private long nextContext = 1;

	public EGLImpl() {
	}

	@Override
	public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs,
			int config_size, int[] num_config) {
		// attrib_list is ignored and one config is always reported as matching, where a real
		// driver reports only the configs that meet the requested attributes.
		if (configs != null && configs.length > 0 && config_size > 0) {
			configs[0] = new Config();
		}
		if (num_config != null && num_config.length > 0) {
			num_config[0] = 1;
		}
		return true;
	}

	@Override
	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) {
		return true;
	}

	@Override
	public synchronized EGLContext eglCreateContext(EGLDisplay display, EGLConfig config,
			EGLContext share_context, int[] attrib_list) {
		return new EGLContextImpl(nextContext++);
	}

	@Override
	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config,
			int[] attrib_list) {
		return new Surface();
	}

	@Override
	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config,
			Object native_pixmap, int[] attrib_list) {
		return new Surface();
	}

	@Override
	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config,
			Object native_window, int[] attrib_list) {
		return new Surface();
	}

	@Override
	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return true;
	}

	@Override
	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	@Override
	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute,
			int[] value) {
		return true;
	}

	@Override
	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size,
			int[] num_config) {
		return true;
	}

	@Override
	public EGLContext eglGetCurrentContext() {
		// Android's EGLImpl answers EGL_NO_CONTEXT, not null, when no context is current; this
		// stub always returns null, because eglMakeCurrent records nothing.
		return null;
	}

	@Override
	public EGLDisplay eglGetCurrentDisplay() {
		// This gives null where Android gives EGL_NO_DISPLAY, and eglGetCurrentSurface gives null
		// where Android gives EGL_NO_SURFACE.
		return null;
	}

	@Override
	public EGLSurface eglGetCurrentSurface(int readdraw) {
		return null;
	}

	@Override
	public EGLDisplay eglGetDisplay(Object native_display) {
		return display;
	}

	@Override
	public int eglGetError() {
		return EGL_SUCCESS;
	}

	@Override
	public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
		return true;
	}

	@Override
	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw,
			EGLSurface read, EGLContext context) {
		return true;
	}

	@Override
	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute,
			int[] value) {
		return true;
	}

	@Override
	public String eglQueryString(EGLDisplay display, int name) {
		return null;
	}

	@Override
	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute,
			int[] value) {
		return true;
	}

	@Override
	public boolean eglReleaseThread() {
		return true;
	}

	@Override
	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	@Override
	public boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	@Override
	public boolean eglWaitGL() {
		return true;
	}

	@Override
	public boolean eglWaitNative(int engine, Object bindTarget) {
		return true;
	}
}
