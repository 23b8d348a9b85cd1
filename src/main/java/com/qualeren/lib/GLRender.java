/*
 * Renderer that passes GL surface events to an ORZCanvas. On creation it sets fixed GL state and
 * then calls onLoad. On resize it sets the viewport and a pixel-space 2D projection. Each frame it
 * clears to black, resets the modelview matrix and calls drawCanvas. All calls go through the
 * canvas's g field rather than the gl argument.
 */
package com.qualeren.lib;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRender implements GLSurfaceView.Renderer {

	ORZCanvas orz;

	public GLRender(ORZCanvas orz) {
		super();
		this.orz = orz;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		orz.g.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// Setting the clear colour after the clear affects the next frame's clear; the same black
		// is already set at creation.
		orz.g.glClearColor(0, 0, 0, 1.0f);

		orz.g.glMatrixMode(GL10.GL_MODELVIEW);
		orz.g.glLoadIdentity();

		orz.drawCanvas(orz.g);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		orz.g.glViewport(0, 0, width, height);

		orz.g.glMatrixMode(GL10.GL_PROJECTION);
		orz.g.glLoadIdentity();

		orz.g.glEnable(GL10.GL_BLEND);
		orz.g.glBlendFunc(GL10.GL_DST_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		orz.g.glEnable(GL10.GL_TEXTURE_2D);

		// Bottom and top are swapped so y grows downward: (0,0) is the top-left pixel and
		// (width,height) the bottom-right.
		GLU.gluOrtho2D(orz.g, 0, width, height, 0);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		orz.g.glClearColor(0, 0, 0, 1.0f);
		orz.g.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		orz.g.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		orz.g.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		orz.g.glEnable(GL10.GL_BLEND);
		orz.g.glEnable(GL10.GL_SCISSOR_TEST);
		// 打开2D贴图
		orz.g.glEnable(GL10.GL_TEXTURE_2D);
		// 关闭深度测试
		orz.g.glDisable(GL10.GL_DEPTH_TEST);
		// 关闭抖动
		orz.g.glDisable(GL10.GL_DITHER);
		// 关闭光照
		orz.g.glDisable(GL10.GL_LIGHTING);
		// 设置裁剪区域
		orz.g.glScissor(0, 0, ORZCanvas.SCREEN_WIDTH, ORZCanvas.SCREEN_HEIGHT);

		// Runs after all the state above is set, so anything onLoad does sees it.
		orz.onLoad(orz.g);
	}
}
