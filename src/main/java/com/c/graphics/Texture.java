/*
 * Wraps one GL texture object created from a bitmap, together with the size used for drawing its
 * quads. The first constructor resizes any bitmap whose sides are not in the 16 to 1024
 * power-of-two list, uploads the result and recycles the bitmaps. Callers must not use a bitmap
 * after passing it in.
 */
package com.c.graphics;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public final class Texture {

	public int width;
	public int height;
	public int textureId;

	public Texture(GL10 gl, Bitmap bitmap) {
		textureId = -1;
		// width and height keep the bitmap's original size, so draw helpers size quads by it even
		// though the uploaded image may be larger or smaller.
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		if (!isPowerOfTwo(width) || !isPowerOfTwo(height)) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
					sizeToPowerOfTwo(width), sizeToPowerOfTwo(height), false);
			bitmap.recycle();
			bitmap = scaled;
		}
		uploadTexture(gl, bitmap);
		bitmap.recycle();
	}

	public Texture(GL10 gl, Bitmap bitmap, int width) {
		textureId = -1;
		this.width = width;
		this.height = 512;
		uploadTexture(gl, bitmap);
		bitmap.recycle();
	}

	private static int sizeToPowerOfTwo(int size) {
		if (size <= 16)
			return 16;
		if (size <= 32)
			return 32;
		if (size <= 64)
			return 64;
		// Sizes 129 to 150 round down to 128, and every size of 533 or more becomes 1024; for
		// example, 100 gives 128 and 200 gives 256.
		if (size <= 150)
			return 128;
		if (size <= 300)
			return 256;
		if (size < 533)
			return 512;
		else
			return 1024;
	}

	private void uploadTexture(GL10 gl, Bitmap bitmap) {
		int textures[] = new int[1];
		gl.glGenTextures(1, textures, 0); // Get a texture pointer .
		textureId = textures[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId); // Bind to that
															// texture.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		// Actually upload the texture.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	}

	private static boolean isPowerOfTwo(int size) {
		return size == 16 || size == 32 || size == 64 || size == 128
				|| size == 256 || size == 512 || size == 1024;
	}
}
