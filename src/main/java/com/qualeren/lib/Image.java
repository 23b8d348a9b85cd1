/*
 * Uploads an Android bitmap as a GL texture and keeps the texture id and a logical width and
 * height. The first constructor resizes any side not in its power-of-two list before upload, while
 * width and height keep the original size. The second uploads the bitmap unchanged and records the
 * caller's size. Both recycle the bitmap they receive, so callers must not use it afterwards.
 */
package com.qualeren.lib;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public class Image{

	/**
	 * -1 until loadTexture stores the generated texture name.
	 */
	public int textureId = -1;
	public int width,height;
	public Image(GL10 g,Bitmap img,int filter){
		width = img.getWidth();
		height = img.getHeight();
		if (!isPowerOfTwo(width) || !isPowerOfTwo(height)){
			Bitmap scaled = Bitmap.createScaledBitmap(img,sizeToPowerOfTwo(width),sizeToPowerOfTwo(height), false);
			// The original is freed once scaled, and the scaled copy is freed after upload below.
			img.recycle();
			img = scaled;
		}
		loadTexture(g,filter,img);
		img.recycle();
	}
	
	public Image(GL10 g,Bitmap img,int filter,int w,int h){
		width = w;
		height = h;
		loadTexture(g,filter,img);
		img.recycle();
	}

	
	/**
	 * Needs a current GL context; the new texture stays bound on return, uses one filter for
	 * minify and magnify, and wraps by repeating.
	 */
	protected void loadTexture(GL10 gl,int filter,Bitmap img) {
		int[] tmp_tex = new int[1];
		gl.glGenTextures(1, tmp_tex, 0);
		textureId = tmp_tex[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,	GL10.GL_TEXTURE_MIN_FILTER, filter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, img, 0);
	}
	
	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
	
	public int sizeToPowerOfTwo(int w) {
		// 取相近的2的幂尺寸, 如2^4=16 2^5=32 2^8=256
		return w <= 16 ? 16 : w <= 32 ? 32 : w <= 64 ? 64 : w <= 150 ? 128 : w <= 300 ? 256
				: w < 533 ? 512 : 1024;
	}

	public boolean isPowerOfTwo(int wh) {
		boolean temp = false;
		// Only 16 to 1024 are listed, so sizes such as 8 or 2048 are treated as needing a resize.
		if (wh == 16 || wh == 32 || wh == 64 || wh == 128 || wh == 256 || wh == 512 || wh == 1024)
			temp = true;
		return temp;
	}
}
