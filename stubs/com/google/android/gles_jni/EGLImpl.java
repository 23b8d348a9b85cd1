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

	// Keeps the attribute list it was chosen with, so attribute queries can answer from it.
	private static final class Config extends EGLConfig {
		final int[] spec;

		Config(int[] spec) {
			this.spec = spec == null ? new int[] { EGL_NONE } : spec.clone();
		}

		int get(int attribute) {
			for (int i = 0; i + 1 < spec.length && spec[i] != EGL_NONE; i += 2) {
				if (spec[i] == attribute) {
					return spec[i + 1];
				}
			}
			return 0;
		}
	}

	private final EGLDisplay display = new Display();
	private long nextContext = 1;
	private EGLDisplay currentDisplay = EGL_NO_DISPLAY;
	private EGLContext currentContext = EGL_NO_CONTEXT;
	private EGLSurface currentDraw = EGL_NO_SURFACE;
	private EGLSurface currentRead = EGL_NO_SURFACE;

	public EGLImpl() {
	}

	@Override
	public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs,
			int config_size, int[] num_config) {
		if (configs != null && configs.length > 0 && config_size > 0) {
			configs[0] = new Config(attrib_list);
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
		if (value != null && value.length > 0) {
			value[0] = config instanceof Config ? ((Config) config).get(attribute) : 0;
		}
		return true;
	}

	@Override
	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size,
			int[] num_config) {
		return eglChooseConfig(display, null, configs, config_size, num_config);
	}

	@Override
	public synchronized EGLContext eglGetCurrentContext() {
		return currentContext;
	}

	@Override
	public synchronized EGLDisplay eglGetCurrentDisplay() {
		return currentDisplay;
	}

	@Override
	public synchronized EGLSurface eglGetCurrentSurface(int readdraw) {
		return readdraw == EGL_READ ? currentRead : currentDraw;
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
		if (major_minor != null && major_minor.length >= 2) {
			major_minor[0] = 1;
			major_minor[1] = 0;
		}
		return true;
	}

	@Override
	public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw,
			EGLSurface read, EGLContext context) {
		currentDisplay = display;
		currentDraw = draw;
		currentRead = read;
		currentContext = context;
		return true;
	}

	@Override
	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute,
			int[] value) {
		if (value != null && value.length > 0) {
			value[0] = 0;
		}
		return true;
	}

	@Override
	public String eglQueryString(EGLDisplay display, int name) {
		if (name == EGL_VERSION) {
			return "1.0";
		} else if (name == EGL_VENDOR) {
			return "stand-in";
		}
		return "";
	}

	@Override
	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute,
			int[] value) {
		if (value != null && value.length > 0) {
			value[0] = 0;
		}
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
