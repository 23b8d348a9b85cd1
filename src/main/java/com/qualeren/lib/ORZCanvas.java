/*
 * Provides a GLSurfaceView base that loads game images as OpenGL ES 1.x textures and draws them as
 * textured quads in screen coordinates, leaving per-game loading, drawing and touch handling to
 * subclasses through abstract methods. The constructor installs the renderer, switches to
 * on-demand rendering and prepares two direct float buffers: fixed texture coordinates and a
 * scratch vertex buffer that each quad-drawing method rewrites before its draw call. Images come
 * either from the resources listed in imgID, decoded lazily by loadImage into the images array, or
 * from a packed asset whose header initBuffer parses into masterImgData and whose bytes it reads
 * into buffer. The quad-drawing methods and setClip add the static offSet to x, and the clip
 * methods turn top-left rectangles into OpenGL's bottom-left scissor origin.
 */
package com.qualeren.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.nordevel.GameConfig;
import com.nordevel.GameMidlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public abstract class ORZCanvas extends GLSurfaceView implements GameConfig{
	public static int SCREEN_WIDTH = 533;
	public static int SCREEN_HEIGHT = 320;
	/**
	 * Texture-backed images, indexed by the same ids as imgID; an entry stays null until loadImage
	 * decodes it.
	 */
	public Image[] images = null;
	/**
	 * Filled by initBuffer: [i][0] is the index read from the file, [i][1] the cumulative end
	 * offset of image i inside buffer.
	 */
	public int[][] masterImgData = null;
	public byte[] buffer = null;
	/**
	 * Shared scratch buffer holding one quad (4 vertices of x,y); every quad-drawing call
	 * overwrites it, so draws must not overlap.
	 */
	public FloatBuffer vertexBuffer;
	public FloatBuffer textureBuffer;
	public int RenderIndex;
	public GL10 g;
	/**
	 * Horizontal shift added to x by the quad-drawing methods and the scissor in setClip and
	 * drawClipImage.
	 */
	public static int offSet;
	public static int offset2;
	public GLRender rl;

	public ORZCanvas(Context context) {
		super(context);
		// The surface's own renderer is set first because GLSurfaceView only accepts setRenderMode
		// after setRenderer.
		rl = new GLRender(this);
		setRenderer(rl);

		// 设置渲染的模式
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		// 8 floats times 4 bytes: four vertices of (u,v); direct and in native order so GL can
		// read the memory itself.
		textureBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		textureBuffer.position(0);
		// Corners in strip order top-left, top-right, bottom-left, bottom-right, matching the
		// vertex order written by the draw methods.
		textureBuffer.put(0.0f);
		textureBuffer.put(0.0f);
		textureBuffer.put(1.0f);
		textureBuffer.put(0.0f);
		textureBuffer.put(0.0f);
		textureBuffer.put(1.0f);
		textureBuffer.put(1.0f);
		textureBuffer.put(1.0f);
		textureBuffer.position(0);

		vertexBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		// 选择配置
		int[] version = new int[2];
		egl.eglInitialize(dpy, version);
		// Asks for an RGB565 colour buffer with a 16-bit depth buffer; only the first matching
		// config is kept.
		int[] configSpec = { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6,
				EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int num_config[] = new int[1];
		egl.eglChooseConfig(dpy, configSpec, configs, 1, num_config);
		EGLConfig config = configs[0];

		// 创建上下文
		EGLContext eglContext = egl.eglCreateContext(dpy, config,
				EGL10.EGL_NO_CONTEXT, null);
		g = (GL10) eglContext.getGL();
		images = new Image[imgID.length];
	}

	public abstract void drawCanvas(GL10 gl);

	public abstract void onLoad(GL10 gl);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputTouch(event);
		// Returning true consumes the event so the view keeps getting the move and up events of
		// the same gesture.
		return true;
	}

	public abstract void InputTouch(MotionEvent event);

	/**
	 * Reads three bytes as one little-endian 24-bit value; e.g. bytes 0x10, 0x02, 0x00 give 0x0210
	 * = 528.
	 */
	public static int getSpecUnitData(InputStream is) {
		int res = 0;
		try {
			int a0 = is.read();
			int a1 = is.read();
			int a2 = is.read();
			res |= a0;
			res |= (a1 << 8);
			res |= (a2 << 16);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
	}

	public void loadImage(GL10 gl, int img_Id, int filter) {

	}

	/**
	 * Decodes only the listed ids whose slot is still null, so repeated calls for the same id
	 * reuse the existing texture.
	 */
	public void loadImage(GL10 gl, int[] img_Id, int filter, GameMidlet MC) {
		for (int i = 0; i < img_Id.length; i++) {
			int j = img_Id[i];
			if (images[j] == null) {
				images[j] = new Image(gl, BitmapFactory.decodeResource(
						this.getResources(), imgID[j]), filter);
			}
		}
	}

	/**
	 * Deletes the GL texture of each loaded image whose textureId is not -1, then drops the view's
	 * drawing cache.
	 */
	public void Deletc(GL10 gl) {
		for (int j = 0; j < images.length; j++) {
			if (images[j] != null) {
				if (images[j].textureId != -1) {
					int[] tem = { images[j].textureId };
					gl.glDeleteTextures(1, IntBuffer.wrap(tem));
				}
			}
		}
		destroyDrawingCache();
	}

	/**
	 * Frees only the given ids and clears their slots so a later loadImage decodes them again; an
	 * entry with textureId -1 keeps its slot.
	 */
	public void Deletc(GL10 gl, int[] indices) {

		for (int j = 0; j < indices.length; j++) {
			if (images[indices[j]] != null) {
				if (images[indices[j]].textureId != -1) {
					int[] t = { images[indices[j]].textureId };
					gl.glDeleteTextures(1, IntBuffer.wrap(t));
					images[indices[j]] = null;
				}
			}
		}
		System.gc();
		destroyDrawingCache();
	}

	/**
	 * Start of image idx inside buffer is the cumulative end of the previous one; with lengths 100
	 * and 50, image 1 starts at 100.
	 */
	private int getImageBufferOffset(int idx) {
		if (idx > 0) {
			return masterImgData[idx - 1][1];

		} else {
			return 0;
		}
	}

	/**
	 * Length is the difference of two cumulative ends; with lengths 100 and 50, image 1 gives 150
	 * - 100 = 50.
	 */
	private int getImageBufferLen(int idx) {
		if (idx > 0) {
			return masterImgData[idx][1] - masterImgData[idx - 1][1];
		} else {
			return masterImgData[idx][1];
		}
	}

	/**
	 * Sizes the array from available() and fills it with one read; an IOException is printed and
	 * null is returned if it came before allocation.
	 */
	public byte[] readFile(String filename, Activity ac) {
		byte[] Buffer = null;
		try {
			InputStream is = ac.getAssets().open(filename);
			int size = is.available();
			Buffer = new byte[size];
			is.read(Buffer);
			is.close();
		}

		catch (IOException e) {
			e.printStackTrace();
		}

		return Buffer;
	}

	/**
	 * Layout is one count byte (0 to 255) followed by that many big-endian ints; e.g. a first byte
	 * of 3 reads 3 ints from the next 12 bytes.
	 */
	public int[] readFile2(String filename, Activity ac) {
		int[] Buffer = null;
		try {
			InputStream is = ac.getAssets().open(filename);
			DataInputStream dis = new DataInputStream(is);
			int size = dis.read();
			Buffer = new int[size];
			for (int i = 0; i < Buffer.length; i++) {
				Buffer[i] = dis.readInt();
			}
			dis.close();
			is.close();
			return Buffer;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Buffer;
	}

	/**
	 * Reads available()/4 big-endian ints, so trailing bytes past a multiple of 4 are ignored; a
	 * 10-byte asset gives 2 ints.
	 */
	public int[] readFile3(String filename, Activity ac) {
		int[] Buffer = null;
		try {
			InputStream is = ac.getAssets().open(filename);
			DataInputStream dis = new DataInputStream(is);
			int size = dis.available();
			Buffer = new int[size / 4];
			for (int i = 0; i < Buffer.length; i++) {
				Buffer[i] = dis.readInt();
			}
			dis.close();
			is.close();
			return Buffer;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Buffer;
	}

	public void setImageFile(String filename, GameMidlet ac) {
		initBuffer(filename, ac);
	}

	public void initBuffer(String resource, GameMidlet ac) {
		try {
			InputStream is = ac.getAssets().open(resource);
			// 第一个东西 整个数据里的图片总个数;
			// 第二个东西 图片的index,长度
			// 最后 图片数据
			int tempCount = getSpecUnitData(is);
			if (images == null) {
				images = new Image[tempCount];
			}
			if (masterImgData == null) {
				masterImgData = new int[tempCount][2];
			}

			int totalByte = 0;
			// Each header entry holds an index and a length; lengths are summed so [i][1] ends up
			// as the end offset, e.g. 100 and 50 give 100 and 150.
			for (int i = 0; i < tempCount; i++) {
				masterImgData[i][0] = getSpecUnitData(is);
				totalByte += getSpecUnitData(is);
				masterImgData[i][1] = totalByte;
			}

			buffer = new byte[totalByte];

			int rc;
			int offset = 0;
			// read may return fewer bytes than asked, so it loops until totalByte are in; on an
			// early end of stream the rest of buffer stays zero.
			while (offset < totalByte) {
				rc = is.read(buffer, offset, totalByte - offset);
				if (rc <= 0) {
					break;
				}
				offset += rc;
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void repaintCanvas() {
		try {
			requestRender();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void drawImage(GL10 gl, Image image, float x, float y, float anc) {
		gl.glPushMatrix();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, image.textureId);
		// A non-zero angle draws the quad centred on the origin after moving to the image centre,
		// so the rotation turns it about its middle; e.g. a 64x32 image at x=10, offSet 0 moves to
		// (42,16) with corners from (-32,-16) to (32,16).
		if (anc != 0) {
			gl.glTranslatef(image.getWidth() / 2.0f + x + offSet, image.getHeight()
					/ 2.0f + y, 0);
			vertexBuffer.position(0);
			vertexBuffer.put(-image.width / 2);
			vertexBuffer.put(-image.height / 2);
			vertexBuffer.put(-image.width / 2 + image.width);
			vertexBuffer.put(-image.height / 2);
			vertexBuffer.put(-image.width / 2);
			vertexBuffer.put(-image.height / 2 + image.height);
			vertexBuffer.put(image.width / 2);
			vertexBuffer.put(-image.height / 2 + image.height);
			vertexBuffer.position(0);

			gl.glRotatef(anc, 0, 0, 1);
		} else {
			gl.glTranslatef(x + offSet, y, 0);

			vertexBuffer.position(0);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(image.width);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(image.height);
			vertexBuffer.put(image.width);
			vertexBuffer.put(image.height);

			vertexBuffer.position(0);
		}

		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glTranslatef(-(x + offSet), -y, 0);

		gl.glPopMatrix();

	}

	public void drawColorImgage(GL10 gl, Image image, float x, float y,
			float r, float g, float b, float a) {
		gl.glPushMatrix();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, image.textureId);
		// The tint multiplies the texture colour and is reset to opaque white afterwards so later
		// draws are not tinted.
		gl.glColor4f(r, g, b, a);
		gl.glTranslatef(x + offSet, y, 0);

		vertexBuffer.position(0);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(image.width);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(image.height);
		vertexBuffer.put(image.width);
		vertexBuffer.put(image.height);

		vertexBuffer.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glPopMatrix();
	}

	public void drawImage(GL10 gl, Image image, float x, float y, float anc,
			float scl) {
		gl.glPushMatrix();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, image.textureId);
		// Only angle 0 with scale 1 uses the corner-anchored quad; otherwise the centred quad
		// makes both rotation and scale act about the image centre.
		if (anc == 0 && scl == 1) {

			gl.glTranslatef(x + offSet, y, 0);

			vertexBuffer.position(0);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(image.width);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(image.height);
			vertexBuffer.put(image.width);
			vertexBuffer.put(image.height);

			vertexBuffer.position(0);
		} else {
			gl.glTranslatef(image.getWidth() / 2.0f + x + offSet, image.getHeight()
					/ 2.0f + y, 0);
			vertexBuffer.position(0);
			vertexBuffer.put(-image.width / 2);
			vertexBuffer.put(-image.height / 2);
			vertexBuffer.put(-image.width / 2 + image.width);
			vertexBuffer.put(-image.height / 2);
			vertexBuffer.put(-image.width / 2);
			vertexBuffer.put(-image.height / 2 + image.height);
			vertexBuffer.put(image.width / 2);
			vertexBuffer.put(-image.height / 2 + image.height);
			vertexBuffer.position(0);
			gl.glRotatef(anc, 0, 0, 1);

		}
		// Applied after the rotation in matrix order, so vertices are scaled first, then rotated;
		// with scl 1 on the corner path it changes nothing.
		gl.glScalef(scl, scl, 1);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glPopMatrix();
	}

	public void drawImage(GL10 gl, Image image, float x, float y, float anc,
			float scl, int r, int g, int b, int a) {
		gl.glPushMatrix();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, image.textureId);
		if (anc != 0) {
			gl.glTranslatef(image.getWidth() / 2.0f + x + offSet, image.getHeight()
					/ 2.0f + y, 0);
			vertexBuffer.position(0);
			vertexBuffer.put(-image.width / 2);
			vertexBuffer.put(-image.height / 2);
			vertexBuffer.put(-image.width / 2 + image.width);
			vertexBuffer.put(-image.height / 2);
			vertexBuffer.put(-image.width / 2);
			vertexBuffer.put(-image.height / 2 + image.height);
			vertexBuffer.put(image.width / 2);
			vertexBuffer.put(-image.height / 2 + image.height);
			vertexBuffer.position(0);

			gl.glRotatef(anc, 0, 0, 1);
		} else {
			gl.glTranslatef(x + offSet, y, 0);

			vertexBuffer.position(0);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(image.width);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(image.height);
			vertexBuffer.put(image.width);
			vertexBuffer.put(image.height);

			vertexBuffer.position(0);
		}

		gl.glColor4f(r, g, b, a);
		gl.glScalef(scl, scl, 1);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glPopMatrix();
	}

	/**
	 * Draws the whole image shifted by (-srcCX,-srcCY) and lets the scissor keep only a srcCW x
	 * srcCH window at (x,y), so the source region appears at x,y.
	 */
	public void drawClipImage(GL10 gl, Image image, float x, float y,
			float srcCX, float srcCY, float srcCW, float srcCH) {

		vertexBuffer.position(0);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(image.width);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(image.height);
		vertexBuffer.put(image.width);
		vertexBuffer.put(image.height);

		vertexBuffer.position(0);
		gl.glPushMatrix();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, image.textureId);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);

		// Scissor uses a bottom-left origin: with SCREEN_HEIGHT 320, y=100 and srcCH=50 the box
		// starts at 320-100-50 = 170.
		gl.glScissor((int) x + offSet, (int) (SCREEN_HEIGHT - y - srcCH),
				(int) (srcCW), (int) srcCH);
		gl.glTranslatef((x - srcCX) + offSet, y - srcCY, 0);

		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		// Restores a full-screen scissor so later draws are not clipped to this image's window.
		gl.glScissor(offSet, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

		gl.glPopMatrix();

	}

	public void setClip(GL10 gl, int x, int y, int w, int h) {

		// Converts the top-left y to GL's bottom-left origin; e.g. y=20, h=100 gives 320-20-100 =
		// 200.
		int y1 = SCREEN_HEIGHT - y - h;
		gl.glScissor(offSet + x, y1, w, h);
	}

	public void resetClip(GL10 gl) {
		gl.glScissor(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}

	public void drawScaledImage(GL10 gl, Image image, float x, float y,
			float scl1, float scl2, float anc) {
		gl.glPushMatrix();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, image.textureId);
		// Unit scales keep the corner-anchored quad and ignore anc; any other scale uses the
		// centred quad so scaling and any rotation act about the image centre.
		if (scl1 == 1 && scl2 == 1) {

			vertexBuffer.position(0);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(image.width);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(image.height);
			vertexBuffer.put(image.width);
			vertexBuffer.put(image.height);

			vertexBuffer.position(0);
			gl.glTranslatef(x + offSet, y, 0);
		} else {
			vertexBuffer.position(0);
			vertexBuffer.put(-image.width / 2);
			vertexBuffer.put(-image.height / 2);
			vertexBuffer.put(-image.width / 2 + image.width);
			vertexBuffer.put(-image.height / 2);
			vertexBuffer.put(-image.width / 2);
			vertexBuffer.put(-image.height / 2 + image.height);
			vertexBuffer.put(image.width / 2);
			vertexBuffer.put(-image.height / 2 + image.height);
			vertexBuffer.position(0);
			gl.glTranslatef(image.getWidth() / 2.0f + x + offSet, image.getHeight()
					/ 2.0f + y, 0);
			// In matrix order this scale comes before the rotate, so each vertex is rotated first
			// and then stretched by scl1 along x and scl2 along y.
			gl.glScalef(scl1, scl2, 1);
			if (anc != 0) {
				gl.glRotatef(anc, 0, 0, 1);
			}
		}
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glPopMatrix();
	}

	/**
	 * Draws an untextured w x h rectangle at (x,y) by writing its size straight into the shared
	 * vertex buffer, with alpha fixed at 1.
	 */
	public void fillRect(GL10 gl, float x, float y, float w, float h,
			float r, float g, float b) {
		gl.glPushMatrix();

		vertexBuffer.position(0);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(w);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(0.0f);
		vertexBuffer.put(h);
		vertexBuffer.put(w);
		vertexBuffer.put(h);

		vertexBuffer.position(0);

		gl.glTranslatef(x + offSet, y, 0);
		gl.glColor4f(r, g, b, 1);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}

	/**
	 * Draws caller-supplied triangles with two floats per vertex in both buffers; count is a
	 * vertex count, so it should be a multiple of 3.
	 */
	public void drawHGE2(GL10 gl, Image image, FloatBuffer uv,
			FloatBuffer Vertx, int count) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, image.textureId);
		gl.glPushMatrix();
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, Vertx);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, uv);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, count);
		gl.glPopMatrix();
	}

}
