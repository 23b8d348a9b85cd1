/*
 * Draws one cell of a grid-divided texture as a textured quad, with the cell chosen by a frame
 * number. The constructor derives cell size and per-cell texture steps from the texture's size,
 * fills a fixed vertex quad and computes texture coordinates for frame 0. setFrame recomputes the
 * coordinates, while setPostion and scale only affect the next paint call.
 */
package com.qualeren.lib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class Sprite {
	private int rows;
	private int columns;
	public float cellWidth;
	public float cellHeight;
	private float x;
	private float y;
	public float scale = 1.0f;
	private int frameTotal;
	public int frame;
	private float uStep;
	private float vStep;
	public Image texture;
	public FloatBuffer texCoordBuffer;
	public FloatBuffer vertexBuffer;

	public Sprite(GL10 g, Image texture, int rows, int cols) {
		if (texture == null) {
			throw new NullPointerException();
		} else {
			this.texture = texture;
			this.rows = rows;
			// rows sets the rows and cols the columns, so frameTotal = rows * cols.
			columns = cols;
			// With a 256-wide texture and 4 columns, cellWidth is 64 and uStep is 0.25, a quarter
			// of the texture's u range.
			cellWidth = (float) texture.width / columns;
			cellHeight = (float) texture.height / rows;
			frameTotal = rows * columns;
			uStep = cellWidth / texture.width;
			vStep = cellHeight / texture.height;
			ByteBuffer byteBuf = ByteBuffer.allocateDirect(32);
			byteBuf.order(ByteOrder.nativeOrder());
			texCoordBuffer = byteBuf.asFloatBuffer();
			byteBuf = ByteBuffer.allocateDirect(32);
			byteBuf.order(ByteOrder.nativeOrder());
			vertexBuffer = byteBuf.asFloatBuffer();
			// The quad is one cell in size with its top-left corner at the origin, so the glScalef
			// in paint scales it about that corner.
			vertexBuffer.position(0);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(cellWidth);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(0.0f);
			vertexBuffer.put(cellHeight);
			vertexBuffer.put(cellWidth);
			vertexBuffer.put(cellHeight);
			vertexBuffer.position(0);
			updateTexCoords();
			return;
		}
	}

	/**
	 * frame picks column frame % columns and row frame / columns: with 2 columns and 4 rows, frame
	 * 3 gives u 0.5 to 1.0 and v 0.25 to 0.5.
	 */
	private void updateTexCoords() {
		texCoordBuffer.position(0);
		texCoordBuffer.put((frame % columns) * uStep);
		texCoordBuffer.put((frame / columns) * vStep);
		texCoordBuffer.put((frame % columns) * uStep + uStep);
		texCoordBuffer.put((frame / columns) * vStep);
		texCoordBuffer.put((frame % columns) * uStep);
		texCoordBuffer.put((frame / columns) * vStep + vStep);
		texCoordBuffer.put((frame % columns) * uStep + uStep);
		texCoordBuffer.put((frame / columns) * vStep + vStep);
		texCoordBuffer.position(0);
	}

	public final void setPostion(float px, float py) {
		x = px;
		y = py;
	}

	/**
	 * Setting the public frame field directly does not update the texture coordinates; only this
	 * method does.
	 */
	public final void setFrame(int frame) {
		this.frame = frame;
		updateTexCoords();
	}

	public final void paint(GL10 g) {
		// Resets the current matrix before pushing, so any transform set before paint() is
		// discarded.
		g.glLoadIdentity();
		g.glPushMatrix();
		g.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
		// ORZCanvas.offSet is added to every sprite's x position.
		g.glTranslatef(x + ORZCanvas.offSet, y, 0);
		g.glScalef(scale, scale, 1);
		g.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		g.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		g.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		g.glTranslatef(-x + ORZCanvas.offSet, -y, 0);
		g.glPopMatrix();
	}
}
