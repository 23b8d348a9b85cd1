/*
 * Abstract GLSurfaceView base that holds a table of textures indexed like the resource ids passed
 * to its constructor. Its drawing helpers place textured quads in the design space that
 * GameRenderer sets up. Subclasses supply onGlReady, drawFrame and onTouch: GameRenderer calls the
 * first when the surface is created and the second on each frame, and touch events arrive through
 * onTouchEvent. Frames are drawn only on request, so callers use redraw after changing state. The
 * GL handle, scale factors, screen size and offset are static, so every instance shares one set of
 * these values.
 */
package com.c.graphics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract class GameView extends GLSurfaceView {

	public static float scaleX, scaleY;
	public static int offsetX;
	public static int viewMode;

	/**
	 * Resource ids to decode. loadTextures and releaseTextures take indices into this array, and
	 * textures has the same length, so slot i holds resource i.
	 */
	private int[] resourceIds = null;
	public Texture[] textures = null;
	public static GL10 gl;
	public GameRenderer renderer;
	public static Paint paint = new Paint();

	public FloatBuffer texCoordBuffer;
	public FloatBuffer vertexBuffer;

	public static int designWidth = 533;
	public static int designHeight = 320;

	public static int screenWidth = 320;
	public static int screenHeight = 320;

	public int selectedIndex;

	public GameView(Context context, int[] textures) {
		super(context);

		paint.setAntiAlias(true);

		if (renderer == null) {
			renderer = new GameRenderer(this);
			setRenderer(renderer);
			// With RENDERMODE_WHEN_DIRTY no frame is drawn until requestRender is called, which
			// redraw wraps.
			setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}
		this.resourceIds = textures;
		// Texture coordinates for the corners in strip order top-left, top-right, bottom-left,
		// bottom-right. This matches the vertex order the draw helpers write, so the whole texture
		// maps onto the quad.
		texCoordBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		texCoordBuffer.position(0);
		texCoordBuffer.put(0.0f);
		texCoordBuffer.put(0.0f);
		texCoordBuffer.put(1.0f);
		texCoordBuffer.put(0.0f);
		texCoordBuffer.put(0.0f);
		texCoordBuffer.put(1.0f);
		texCoordBuffer.put(1.0f);
		texCoordBuffer.put(1.0f);
		texCoordBuffer.position(0);

		// Shared scratch buffer of four x,y pairs; drawAt, drawScaled and drawTinted each rewrite
		// it before drawing.
		vertexBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		this.textures = new Texture[textures.length];
	}

	public static final void setScissor(int x, int y, int width, int height) {
		// Converts a design-space rectangle with a top-left origin into window pixels with GL's
		// bottom-left origin. With screenHeight 640, scaleY 2, y 10 and height 100, newY is 640 -
		// 110 * 2 = 420.
		int newY = (int) (GameView.screenHeight - (y + height) * GameView.scaleY);
		GameView.gl.glScissor((int) ((GameView.offsetX + x) * GameView.scaleX),
				newY, (int) (width * GameView.scaleX),
				(int) (height * GameView.scaleY));
	}

	/**
	 * vertexCount must be a multiple of 3 and within both buffers.
	 */
	public static final void drawTextureBuffers(Texture texture,
			FloatBuffer texCoordBuffer, FloatBuffer vertexBuffer, int vertexCount) {
		GameView.gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
		GameView.gl.glPushMatrix();
		GameView.gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		GameView.gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		GameView.gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertexCount);
		GameView.gl.glPopMatrix();
	}

	public abstract void onTouch(MotionEvent event);

	public abstract void drawFrame();

	public final void drawAt(Texture texture, float x, float y) {
		gl.glPushMatrix();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
		// offsetX shifts the x position of drawAt and drawScaled. The quad spans the width and
		// height stored in the Texture, not the size of the uploaded image.
		gl.glTranslatef(offsetX + x, y, 0);
		vertexBuffer.position(0);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(texture.width);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(texture.height);
		vertexBuffer.put(texture.width);
		vertexBuffer.put(texture.height);
		vertexBuffer.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glTranslatef(-(offsetX + x), -y, 0);
		gl.glPopMatrix();
	}

	public final void drawScaled(Texture texture, float x, float y, float scale) {
		gl.glPushMatrix();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
		// At scale 1 the translation and quad match drawAt. The other branch builds the quad
		// around the origin first, so the glScalef below acts about its middle.
		if (scale == 1) {
			gl.glTranslatef(offsetX + x, y, 0);
			vertexBuffer.position(0);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(texture.width);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(texture.height);
			vertexBuffer.put(texture.width);
			vertexBuffer.put(texture.height);
			vertexBuffer.position(0);
		} else {
			// Scale around the texture's centre
			gl.glTranslatef(texture.width / 2.0f + x + offsetX,
					texture.height / 2.0f + y, 0);
			vertexBuffer.position(0);
			vertexBuffer.put(-texture.width / 2);
			vertexBuffer.put(-texture.height / 2);
			vertexBuffer.put(-texture.width / 2 + texture.width);
			vertexBuffer.put(-texture.height / 2);
			vertexBuffer.put(-texture.width / 2);
			vertexBuffer.put(-texture.height / 2 + texture.height);
			vertexBuffer.put(texture.width / 2);
			vertexBuffer.put(-texture.height / 2 + texture.height);
			vertexBuffer.position(0);
			gl.glRotatef(0, 0, 0, 1);
		}
		gl.glScalef(scale, scale, 1);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}

	public final void drawTinted(Texture texture, float r, float g, float b,
			float a) {
		gl.glPushMatrix();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
		// The tint multiplies the texture colour. The quad is drawn at the current origin,
		// ignoring offsetX.
		gl.glColor4f(r, g, b, a);
		gl.glTranslatef(0, 0, 0);
		vertexBuffer.position(0);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(texture.width);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(texture.height);
		vertexBuffer.put(texture.width);
		vertexBuffer.put(texture.height);
		vertexBuffer.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		// Restores opaque white so later draws are not tinted.
		gl.glColor4f(1, 1, 1, 1);
		gl.glPopMatrix();
	}

	public final void loadTextures(int[] textures) {
		// Each entry is an index into resourceIds, and slots already loaded are skipped, so
		// repeated calls decode nothing new. The static gl handle must already be set by
		// onSurfaceCreated, and an index outside the arrays throws.
		for (int i = 0; i < textures.length; i++) {
			if (this.textures[textures[i]] == null) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						resourceIds[textures[i]]);
				this.textures[textures[i]] = new Texture(gl, bitmap);
			}
		}
	}

	public final void releaseTextures(int[] textures) {
		for (int i = 0; i < textures.length; i++) {
			if (this.textures[textures[i]] == null)
				continue;
			// Deleting the GL texture and nulling the slot lets a later loadTextures call reload
			// it; a slot holding textureId -1 is left in place.
			if (this.textures[textures[i]].textureId != -1) {
				int[] texture = new int[] { this.textures[textures[i]].textureId };
				gl.glDeleteTextures(1, IntBuffer.wrap(texture));
				this.textures[textures[i]] = null;
			}
		}
		System.gc();
		destroyDrawingCache();
	}

	public abstract void onGlReady(GL10 gl);

	public final void redraw() {
		requestRender();
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch event after handing it to the subclass.
		onTouch(event);
		return true;
	}

	public static void resetScissor() {
		// Restores the scissor box to the whole window, undoing setScissor.
		gl.glScissor(0, 0, screenWidth, screenHeight);
	}

	public static byte[] readAssetBytes(String filename, Activity activity) {
		byte[] buffer = null;
		try {
			InputStream is = activity.getAssets().open(filename);
			// Sizes the buffer by available() and fills it with one read call. On IOException the
			// stack trace is printed and null is returned.
			int size = is.available();
			buffer = new byte[size];
			is.read(buffer);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}

	public static int[] readAssetInts(String filename, Activity activity) {
		int[] data = null;
		try {
			InputStream is = activity.getAssets().open(filename);
			DataInputStream dis = new DataInputStream(is);
			// The first byte holds the number of ints that follow
			data = new int[dis.read()];
			// The count from the first byte is at most 255, and each int is read big-endian as
			// DataInputStream defines. If a read fails partway, the partly filled array is still
			// returned; a failure before allocation returns null.
			int i = 0;
			while (i < data.length) {
				data[i] = dis.readInt();
				if (i == 5)
					System.out.println(filename + "buff att=" + data[i]);
				i++;
			}
			dis.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
}
