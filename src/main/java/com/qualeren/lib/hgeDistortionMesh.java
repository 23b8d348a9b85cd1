/*
 * Deforms a textured rectangle with a grid of nodes and draws it through OpenGL ES. Callers give
 * it an image with SetTexture, then call SetTextureRect to give each node its texture coordinate
 * and rest position, then move nodes with SetDisplacement. Render turns each grid cell into two
 * triangles, shifted by dx and dy, and appends them to shared direct float buffers. It hands them
 * to GameDispy.drawHGE2 in batches, and mVertexCount carries the number of buffered vertices
 * between Render, ADDUV and flush.
 */
package com.qualeren.lib;

import com.nordevel.GameDispy;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class hgeDistortionMesh {

	public final int 	HGEDISP_NODE 		= 0;
	final int 	HGEDISP_TOPLEFT	 	= 1;
	final int 	HGEDISP_CENTER 		= 2;
	
	int 	MAX_VERTEX_BUFFER = 2048;
	
	Image quad;
	int 	nRows;		// number of rows in the mesh
	int 	nCols;		// number of columns in the mesh
	int mVertexCount;

	float 	cellw;		// width of the cell
	float 	cellh;		// height of the cell
	
	float  	tx;			// textured rectangle position
	float 	ty;
	float 	width;
	float 	height;
	
	Vertex[] disp_array;
	
	class Vertex2D{
		float x;
		float y;
	};
	class Vertex{
		float x;
		float y;
		float u;
		float v;
		float z;
	};
	Vertex2D[] points;
	public void  hgeDistortionMesh(){
		
	}
	
	public hgeDistortionMesh(int cols, int rows){

		// Each buffer holds MAX_VERTEX_BUFFER floats at 4 bytes each, so 1024 x,y or u,v pairs, in
		// native byte order for GL.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(MAX_VERTEX_BUFFER * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		mVertices = byteBuffer.asFloatBuffer();
		
		ByteBuffer byteBuffer2 = ByteBuffer.allocateDirect(MAX_VERTEX_BUFFER * 4);
		byteBuffer2.order(ByteOrder.nativeOrder());
		mUVs = byteBuffer2.asFloatBuffer();

		nRows = rows;
		nCols = cols;
	
		// Cells stay zero-sized until SetTextureRect derives them.
		cellh = cellw = 0.0f;
		
		int i;
		disp_array = new Vertex[rows*cols];
		for(i=0;i<rows*cols;i++)
			disp_array[i] = new Vertex();
		for(i=0;i<rows*cols;i++)
		{
			disp_array[i].x = 0.0f;
			disp_array[i].y = 0.0f;
			disp_array[i].u = 0.0f;
			disp_array[i].v = 0.0f;
			disp_array[i].z = 0.5f;
		}
	
	
		points = new Vertex2D[4];
		for(i=0;i<4;i++)
			points[i] = new Vertex2D();
	}

	
	

	FloatBuffer mVertices;
	FloatBuffer mUVs;

	public void  Render(GL10 gl, GameDispy disp, float dx, float dy){

		 int 	nRow;
		 int 	nCol;

		int		i;
		int x, y;
		final int a = 0;
		final int b = 1;
		final int c = 2;
		final int d = 3;
	
		
		// Create vertex list and calculate displacements
		for(nRow=0;nRow<nRows-1;nRow++)
			for(nCol=0;nCol<nCols-1;nCol++)
			{
				
				y = nRow;
				x = nCol;
				// i is the cell's top-left node, i+1 is the node to its right, and i+nCols is the
				// node below it.
				i = y*nCols+x;

				
				points[c].x = disp_array[i+nCols].x+dx;
				points[c].y = disp_array[i+nCols].y+dy;
				
				points[d].x = disp_array[i+nCols+1].x+dx;				
				points[d].y = disp_array[i+nCols+1].y+dy;
				
				points[b].x = disp_array[i+1].x+dx;
				points[b].y = disp_array[i+1].y+dy;
				
				points[a].x = disp_array[i].x+dx;
				points[a].y = disp_array[i].y+dy;
				
				
				// Each cell adds 6 vertices, which is 12 floats. At 1020 vertices, 2040 > 2036
				// triggers a flush, while at 1014 the cell still fits.
				if(mVertexCount*2>MAX_VERTEX_BUFFER-12)
					flush(gl, disp);
				
				// Texture coordinates come from the top-left node plus one cell's size, so
				// displacement moves the geometry but not the sampled region.
				ADDUV( points, disp_array[i].u,  disp_array[i].v, cellw, cellh, mVertexCount);
				
			}
		
		// Draws the last partial batch.
		if(mVertexCount > 0)
			flush(gl, disp);
	}   
	
	public int 	GetRows(){return 0;}
	public int 	GetCols(){return 0;}	
	public void   Clear(float z){
		int x, y;
		for(y=0;y<nRows;y++)
			for(x=0;x<nCols;x++)
			{	
				// Restores the undisplaced grid and sets depth, leaving u and v as they were.
				disp_array[y*nCols+x].x = x*cellw;
				disp_array[y*nCols+x].y = y*cellh;
				disp_array[y*nCols+x].z = z;

			}	
	}
	
	public void  SetTexture(Image tex){
		quad = tex;
		int i = 0;
		// Zeroes every node, so SetTextureRect must come afterwards.
		mVertexCount = 0;
		for(i=0;i<nRows*nCols;i++)
		{
			disp_array[i].x = 0.0f;
			disp_array[i].y = 0.0f;
			disp_array[i].u = 0.0f;
			disp_array[i].v = 0.0f;
			disp_array[i].z = 0.5f;
			
		}
	}
	
	
	public void  SetTextureRect(float x, float y, float w, float h){
		int		y1, x1;
		
		// Needs at least two columns and two rows. For example, w=256 with 5 columns gives
		// cellw=64.
		cellw = w/(nCols-1);
		cellh = h/(nRows-1);
		
		for(y1=0;y1<nRows;y1++)
			for(x1=0;x1<nCols;x1++)
			{
				disp_array[y1*nCols+x1].u = x+x1*cellw;
				disp_array[y1*nCols+x1].v = y+y1*cellh;
				disp_array[y1*nCols+x1].x = x1*cellw;
				disp_array[y1*nCols+x1].y = y1*cellh;

			}
	}
	public void   SetBlendMode(int blend){}
	public void   SetColor(int col, int row){
		
	}
	
	
	public void   SetDisplacement(int x, int y, float dx, float dy, int ref){
		
		// Indices past the last row or column are ignored.
		if(y >= nRows || x >= nCols) return;
	
		// NODE offsets from the node's rest position and CENTER offsets from the mesh centre.
		// TOPLEFT matches no case, so dx and dy are taken as-is from the top-left.
		switch(ref)
		{
		case HGEDISP_NODE:
			dx += x*cellw;
			dy += y*cellh;
			break;
			
		case HGEDISP_CENTER:
			// With cellw=64, 5 columns and dx=0, the node lands at x=128.
			dx += cellw*(nCols-1)/2.0f;
			dy += cellh*(nRows-1)/2.0f;
			break;
		}
	
		disp_array[y*nCols+x].x = dx;
		disp_array[y*nCols+x].y = dy;
		
		
	}


	
	public int 	GetBlendMode(){
		return 0;}
	
	public void   SetZ(int col, int row, float z){
		
		if(row >= nRows || col >= nCols) return;
		disp_array[row*nCols+col].z = z;
		
	}
	
	// Appends one cell as two triangles to the UV and vertex buffers
	public void   ADDUV(Vertex2D[] points, float newu, float newv, float cellWidth, float cellHeight, int index){
		// Turns pixel coordinates into 0..1 fractions of the image. For example, newu=64 with
		// cellWidth=64 on a 256-wide image gives 0.25..0.5.
		float _minU = newu/quad.width;
		float _maxU = (newu+cellWidth)/quad.width;

		float _minV = newv/quad.height;
		float _maxV = (newv+cellHeight)/quad.height;

		mUVs.put(_minU);
		mUVs.put(_minV);
		mUVs.put(_maxU);
		mUVs.put(_minV);
		mUVs.put(_minU);
		mUVs.put(_maxV);
		mUVs.put(_maxU);
		mUVs.put(_maxV);
		mUVs.put(_minU);
		mUVs.put(_maxV);
		mUVs.put(_maxU);
		mUVs.put(_minV);
		
		// The corners go out in the order a,b,c then d,c,b, making two triangles that match the UV
		// order above.
		mVertices.put(points[0].x);
		mVertices.put(points[0].y);
		
		mVertices.put(points[1].x);
		mVertices.put(points[1].y);
		
		mVertices.put(points[2].x);
		mVertices.put(points[2].y);
		
		mVertices.put(points[3].x);
		mVertices.put(points[3].y);
		
		mVertices.put(points[2].x);
		mVertices.put(points[2].y);
		
		mVertices.put(points[1].x);
		mVertices.put(points[1].y);
		
		mVertexCount += 6;
		
	}
	// Draws the buffered triangles and resets the buffers
	void flush(GL10 gl, GameDispy disp){
			
		((Buffer) mVertices).position(0);
		((Buffer) mUVs).position(0);			

		// Both buffers are rewound before the draw so it reads from the first float, and again
		// afterwards so the next ADDUV overwrites from the start.
		disp.drawHGE2(gl, quad, mUVs, mVertices, mVertexCount);
		
		
		((Buffer) mVertices).position(0);
		((Buffer) mUVs).position(0);	
		mVertexCount = 0;
		
	}
}
