/*
 * Sets up the fixed-function GL state and a 533 by 320 design coordinate space whenever the
 * surface size changes. It then passes each frame and the GL-ready event to the GameView it was
 * built with. It shares the surface size, scale factors and GL handle through GameView's static
 * fields, which GameView's static drawing helpers read.
 */
package com.c.graphics;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer {
	GameView view;

	public GameRenderer(GameView view) {
		this.view = view;
	}

	public final void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glClearColor(0, 0, 0, 1);
		view.drawFrame();
	}

	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		GameView.screenWidth = width;
		GameView.screenHeight = height;
		// Scale factors map design units to pixels: a 1066 by 640 surface gives scaleX 2 and
		// scaleY 2.
		GameView.scaleX = width / 533.0f;
		GameView.scaleY = height / 320.0f;
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1f);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_DITHER);
		gl.glDisable(GL10.GL_LIGHTING);
		System.out.println("GLRender.onSurfaceChanged()");
		// Setup our view port.
		gl.glViewport(0, 0, width, height);
		// Set the background color to black ( rgba ).
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1);
		// Setup our screen in orthogonic perspective.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glBlendFunc(GL10.GL_DST_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// The projection spans width/scaleX by height/scaleY, which is 533 by 320 at any surface
		// size. Top and bottom are swapped, so y grows downward from the top-left corner.
		GLU.gluOrtho2D(gl, 0.0f, width / GameView.scaleX, height
				/ GameView.scaleY, 0.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glScissor(0, 0, width, height);
		view.redraw();
	}

	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		System.out.println("GLRender.onSurfaceCreated()");
		GameView.gl = gl;
		view.onGlReady(gl);
	}

}
