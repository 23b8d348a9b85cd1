/*
 * Plain stand-in, written for this project, for the device's GPU driver, which cannot be had
 * here. Every context hands out the same GL10 object; it accepts every call and draws nothing,
 * but it gives out texture ids and counts the quads drawn with each texture, so a test can see
 * what would have been drawn.
 */
package com.google.android.gles_jni;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Map;
import java.util.TreeMap;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class EGLContextImpl extends EGLContext {
	private static final Object LOCK = new Object();
	private static final Map<Integer, Integer> QUADS = new TreeMap<>();
	private static int nextTextureId = 1;
	private static int boundTexture = 0;
	/**
	 * In Android each EGLContextImpl holds its own GL object, so state such as the bound texture
	 * belongs to one context there, but here it is shared by all contexts.
	 */
	private static final GL10 SHARED_GL = (GL10) Proxy.newProxyInstance(
			GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, new Handler());

	private final long handle;

	// The Android classes build EGL10.EGL_NO_CONTEXT with this constructor (handle 0).
	public EGLContextImpl(long handle) {
		this.handle = handle;
	}

	@Override
	public GL getGL() {
		return SHARED_GL;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof EGLContextImpl && ((EGLContextImpl) o).handle == handle;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(handle);
	}

	/** Texture id to number of quads drawn with it since the last reset (a sorted copy). */
	public static Map<Integer, Integer> drawnQuads() {
		synchronized (LOCK) {
			return new TreeMap<>(QUADS);
		}
	}

	/** Forgets the quads counted so far. */
	public static void resetDrawnQuads() {
		synchronized (LOCK) {
			QUADS.clear();
		}
	}

	private static final class Handler implements InvocationHandler {
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			String name = method.getName();
			if (method.getDeclaringClass() == Object.class) {
				switch (name) {
				case "equals":
					return proxy == args[0];
				case "hashCode":
					return System.identityHashCode(proxy);
				default:
					return "GL10 stand-in";
				}
			}
			switch (name) {
			case "glGenTextures":
				genTextures(args);
				return null;
			case "glBindTexture":
				synchronized (LOCK) {
					boundTexture = (Integer) args[1];
				}
				return null;
			case "glDrawArrays":
				countQuads((Integer) args[0], (Integer) args[2]);
				return null;
			default:
				// Every other call, including queries such as glGetError or glGetString, gets
				// zero, false or null from emptyAnswer, so no GL error or driver string is ever
				// reported, unlike a real driver.
				return emptyAnswer(method.getReturnType());
			}
		}
	}

	private static void genTextures(Object[] args) {
		int n = (Integer) args[0];
		synchronized (LOCK) {
			if (args[1] instanceof int[]) {
				int[] ids = (int[]) args[1];
				int offset = (Integer) args[2];
				for (int i = 0; i < n; i++) {
					ids[offset + i] = nextTextureId++;
				}
			} else if (args[1] instanceof IntBuffer) {
				IntBuffer ids = (IntBuffer) args[1];
				int pos = ids.position();
				for (int i = 0; i < n; i++) {
					ids.put(pos + i, nextTextureId++);
				}
			}
		}
	}

	private static void countQuads(int mode, int count) {
		int quads;
		if (mode == GL10.GL_TRIANGLES) {
			quads = count / 6;
		} else if (mode == GL10.GL_TRIANGLE_STRIP || mode == GL10.GL_TRIANGLE_FAN) {
			quads = Math.max(0, (count - 2) / 2);
		} else {
			quads = 0;
		}
		if (quads > 0) {
			synchronized (LOCK) {
				QUADS.merge(boundTexture, quads, Integer::sum);
			}
		}
	}

	private static Object emptyAnswer(Class<?> type) {
		if (type == boolean.class) {
			return false;
		} else if (type == int.class) {
			return 0;
		} else if (type == long.class) {
			return 0L;
		} else if (type == float.class) {
			return 0f;
		} else if (type == double.class) {
			return 0d;
		} else if (type == short.class) {
			return (short) 0;
		} else if (type == byte.class) {
			return (byte) 0;
		} else if (type == char.class) {
			return (char) 0;
		}
		return null;
	}
}
