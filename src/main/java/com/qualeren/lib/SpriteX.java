/*
 * Turns a binary sheet into three tables, read once by load: atlas rectangles in regions,
 * per-sprite tile rows in spriteData, and frame lists in animations. Frames map to sprite indices
 * through animations, tiles map to regions, and regions become UVs by dividing by the texture
 * size. Two draw routes share the lazily built geometry. SetBUFF copies transformed vertices into
 * caller-owned batch buffers and calls GameDispy.drawImage when they fill. paint and paintSpriteX
 * bind the texture and call glDrawArrays themselves. currentAnim and sequenceIndex, moved by
 * setAction, setFrame and nextFrame, pick the sprite for paint and for the current-frame queries,
 * which add the setPosition offset.
 */
package com.qualeren.lib;

import android.content.Context;

import com.nordevel.GameDispy;

import java.io.DataInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Loads a sprite file from assets and draws its sprites as textured triangle lists. Each sprite's
 * geometry is built on first draw and cached per index in vertexBuffers and texCoordBuffers.
 * vertexCounts[i] == 0 means sprite i is not built yet.
 */
public class SpriteX {
   public static final int[][] TRANSFORM_TABLE = {
      {6, 5, 2, 1},
      {7, 4, 3, 0},
      {4, 7, 0, 3},
      {5, 6, 1, 2},
      {1, 2, 5, 6},
      {0, 3, 4, 7},
      {3, 0, 7, 4},
      {2, 1, 6, 5}
   };
   /**
    * vertexBuffers and texCoordBuffers are filled in lockstep, one quad helper call and one
    * putQuad call per tile, so floats at the same position belong to the same vertex.
    */
   public FloatBuffer[] vertexBuffers;
   public FloatBuffer[] texCoordBuffers;
   /**
    * Holds the vertex total per built sprite, six per tile. A sprite is built only while this is
    * 0, except by the stretched SetBUFF, which zeroes it and rebuilds on every call.
    */
   public int[] vertexCounts;
   public Image texture;
   /**
    * paint and paintSpriteX apply these through glScalef, skipping it when both are exactly 1;
    * SetBUFF does not use them.
    */
   public float scaleX;
   public float scaleY;
   /**
    * In degrees, set by setAngleOffset. paint reads it, while paintSpriteX and SetBUFF take their
    * angle as an argument.
    */
   public float rotation;
   /**
    * One row per animation: [0] row length, [1] frame count, [2] format, [3] the extra value, then
    * the frames.
    */
   short[][] animations;
   int animationCount;
   public short[][] spriteData; 
   int spriteCount;
   /**
    * Each row is x, y, width and height in texture pixels, picked by a tile's first short. It
    * stays null when flag bit 1 is set, because load then skips the table.
    */
   public     short[][] regions;
   public     int regionCount;
   /**
    * This is the position within the current animation's frame list, not a sprite index;
    * currentSpriteIndex maps it. Writes made straight to this public field skip setFrame's range
    * check.
    */
   public int sequenceIndex;
   int currentAnim;
   /**
    * Whole-pixel position from setPosition. paint translates by it, and the collision and bound
    * queries add it to the stored shorts.
    */
   int offsetX, offsetY;
   boolean loaded, noRegions, dirty;
   /**
    * A local shift applied before the rotation in paint; see setAngleOffset.
    */
   float rotationOffsetX, rotationOffsetY;
     
   /**
    * The texture is checked before loading, so a null texture never triggers asset reads.
    * vertexCounts is sized after load; if loading failed, spriteCount is still 0 and the array is
    * empty.
    */
   public SpriteX(GL10 gl, Image texture, String filename, Context context) {
      this.scaleX = 1.0f;
      this.scaleY = 1.0f;
      this.rotation = 0.0f;
      if (texture == null) {
         throw new NullPointerException();
      }
      this.load(filename, context);
      // Assigned after load, which reads only the asset.
      this.texture = texture;
      // Starts as all zeros, so each sprite is built on its first draw rather than during load.
      this.vertexCounts = new int[this.spriteCount];
   }
   
   /**
    * Emits six UV pairs as two triangles: (u1,v1),(u2,v1),(u1,v2), then (u2,v2),(u1,v2),(u2,v1).
    * The corner order must match the position order written by the quad helpers, or the texture
    * comes out sheared. Each call advances the buffer by 12 floats.
    */
   private void putQuad(float u1, float v1, float u2, float v2, int index) {
      this.texCoordBuffers[index].put(u1);
      this.texCoordBuffers[index].put(v1);
      this.texCoordBuffers[index].put(u2);
      this.texCoordBuffers[index].put(v1);
      this.texCoordBuffers[index].put(u1);
      this.texCoordBuffers[index].put(v2);
       this.texCoordBuffers[index].put(u2);
       this.texCoordBuffers[index].put(v2);
       this.texCoordBuffers[index].put(u1);
       this.texCoordBuffers[index].put(v2);
       this.texCoordBuffers[index].put(u2);
       this.texCoordBuffers[index].put(v1);
   }
   
   /**
    * Writes the same six-corner order for a width by height rectangle rotated by rad about (x, y),
    * which becomes the first corner.
    */
   private void putRotatedQuad(float x, float y, float width, float height, int index, double rad) {
	      // The width edge runs along (cos, sin) and the height edge along (-sin, cos), so corner
	      // four is their sum. Example: rad pi, width 10, height 4 and anchor (10, 4) give (10,
	      // 4), (0, 4), (10, 0) and (0, 0), which is the same 0..10 by 0..4 box turned half a
	      // turn.
	      float cos = (float) Math.cos(rad);
	      float sin = (float) Math.sin(rad);
	      this.vertexBuffers[index].put(x);
	      this.vertexBuffers[index].put(y);
	      this.vertexBuffers[index].put(cos * width + x);
	      this.vertexBuffers[index].put(sin * width + y);
	      this.vertexBuffers[index].put(0.0f - sin * height + x);
	      this.vertexBuffers[index].put((0.0f + cos * height) + y);
	      this.vertexBuffers[index].put(cos * width - sin * height + x);
	      this.vertexBuffers[index].put(cos * height + sin * width + y);
	      this.vertexBuffers[index].put(0.0f - sin * height + x);
	      this.vertexBuffers[index].put((0.0f + cos * height) + y);
	      this.vertexBuffers[index].put(cos * width + x);
	      this.vertexBuffers[index].put(sin * width + y);
   }
   
   /**
    * Same as putRotatedQuad, but the width and height edges are first multiplied by scaleX and
    * scaleY. A factor of -1 mirrors that edge back from the anchor.
    */
   private void putScaledRotatedQuad(float x, float y, float baseWidth, float baseHeight, int index, double rad, float scaleX, float scaleY) {
      float cosRad = (float) Math.cos(rad);
      float sinRad = (float) Math.sin(rad);
      // Example: width 10 with scaleX -1 from anchor (10, 0) at rad 0 puts the corners at x 10, 0,
      // 10 and 0, so the texture runs right to left across the same box.
      float width = baseWidth * scaleX;
      float height = baseHeight * scaleY;
      this.vertexBuffers[index].put(0 + x);
      this.vertexBuffers[index].put(0 + y);
      this.vertexBuffers[index].put((cosRad * width) - 0 + x);
      this.vertexBuffers[index].put((0 + sinRad * width) + y);
      this.vertexBuffers[index].put((0 - sinRad * height) + x);
      this.vertexBuffers[index].put(0 + (cosRad * height) + y);
      this.vertexBuffers[index].put((cosRad * width) - (sinRad * height) + x);
      this.vertexBuffers[index].put((cosRad * height) + (sinRad * width) + y);
      this.vertexBuffers[index].put((0 - sinRad * height) + x);
      this.vertexBuffers[index].put(0 + (cosRad * height) + y);
      this.vertexBuffers[index].put((cosRad * width) + x);
      this.vertexBuffers[index].put((0 + sinRad * width) + y);
  }
   
   /**
    * Mode picks one of eight orientations. Each anchor is shifted so the result still fills the
    * box starting at (x, y): modes 0-3 cover width by height, and modes 4-7 cover height by width.
    * Example, mode 5 with width 10 and height 4 at (0,0): the anchor is (4,0), the width edge
    * turns to (0,10) and the height edge to (-4,0), so the corners span x 0..4 and y 0..10.
    * Unknown modes fall through to the unrotated quad.
    */
   private void putFlippedQuad(float x, float y, float width, float height, int index, int mode) {
	      switch (mode) {
	         case 1:
	            // Vertical mirror: the quad is anchored on the bottom edge with the height
	            // negated, so the third corner lands back on y.
	            this.putScaledRotatedQuad(x, y + height, width, height, index, 0.0, 1.0f, -1.0f);
	            break;
	         case 3:
	            // Half turn, anchored on the far corner as in the putRotatedQuad example.
	            this.putRotatedQuad(x + width, y + height, width, height, index, 3.141592653589793);
	            break;
	         case 6:
	            // Quarter turn by -pi/2 from (x, y + width): the width edge runs up to y and the
	            // height edge runs right to x + height.
	            this.putRotatedQuad(x, y + width, width, height, index, -1.5707963267948966);
	            break;
	         case 2:
	            // Horizontal mirror, anchored on the right edge with the width negated.
	            this.putScaledRotatedQuad(x + width, y, width, height, index, 0.0, -1.0f, 1.0f);
	            break;
	         case 7:
	            // Quarter turn by -pi/2 plus a mirror of the height edge, anchored at the far
	            // corner (x + height, y + width).
	            this.putScaledRotatedQuad(x + height, y + width, width, height, index, -1.5707963267948966, 1.0f, -1.0f);
	            break;
	         case 4:
	            // Quarter turn by -pi/2 with the width edge mirrored, so from (x, y) the width
	            // edge runs down to y + width and the height edge runs right.
	            this.putScaledRotatedQuad(x, y, width, height, index, -1.5707963267948966, -1.0f, 1.0f);
	            break;
	         case 5:
	            this.putRotatedQuad(x + height, y, width, height, index, 1.5707963267948966);
	            break;
	         default:
	            // Mode 0 lands here: an axis-aligned box with no turn or mirror.
	            this.vertexBuffers[index].put(x);
	            this.vertexBuffers[index].put(y);
	            this.vertexBuffers[index].put(x + width);
	            this.vertexBuffers[index].put(y);
	            this.vertexBuffers[index].put(x);
	            this.vertexBuffers[index].put(y + height);
	            this.vertexBuffers[index].put(x + width);
	            this.vertexBuffers[index].put(y + height);
	            this.vertexBuffers[index].put(x);
	            this.vertexBuffers[index].put(y + height);
	            this.vertexBuffers[index].put(x + width);
	            this.vertexBuffers[index].put(y);
	      }
	   }

   /**
    * Stream layout, big-endian: int header, one skipped byte, then a flags byte. Bit 0 of the
    * flags must be set; bit 1 means there is no region table. Next come the region count, the
    * regions as x, y, width, height shorts, then sprites, then animations. Any failure is only
    * printed: loaded stays false and fields already read keep their values.
    */
   private void load(String name, Context context) {
	      try {
	         // Opens the named asset through the context's AssetManager. A missing file throws and
	         // is caught below like any format error.
	         InputStream is = context.getAssets().open(name);
	         DataInputStream ds = new DataInputStream(is);
	         // magic number of the SpriteX format
	         int header = ds.readInt();
	         if (header != 1397772888) {
	            throw new Exception("invalid SpriteX format\n");
	         }
	         ds.readByte();
	         int flags = ds.readByte();
	         // flags & 0x1 is either 0 or 1, so this rejects exactly the files whose bit 0 is
	         // clear.
	         if ((flags & 0x1) != 1) {
	            throw new Exception("byte sequence error\n");
	         } else {
	            if ((flags & 0x2) != 0) {
	               this.noRegions = true;
	            }
	            // The count is always present in the stream, so it is read even when the table
	            // itself is absent.
	            this.regionCount = ds.readInt();
	            if (!this.noRegions) {
	               short[][] regions = this.regions = new short[this.regionCount][4];
	               for (int i = 0; i < this.regionCount; ++i) {
	                  regions[i][0] = ds.readShort();
	                  regions[i][1] = ds.readShort();
	                  regions[i][2] = ds.readShort();
	                  regions[i][3] = ds.readShort();
	               }
	            }
	            this.spriteCount = ds.readInt();
	            // Buffers are allocated here for every sprite but stay empty until that sprite is
	            // first drawn.
	            this.spriteData = new short[this.spriteCount][];
	            this.vertexBuffers = new FloatBuffer[this.spriteCount];
 	            this.texCoordBuffers = new FloatBuffer[this.spriteCount];
	            for (int sprite = 0; sprite < this.spriteCount; ++sprite) {
	               // Three ints per sprite give its tile, secondary and pair counts before any of
	               // its shorts.
	               int tileCount = ds.readInt();
	               int secondaryCount = ds.readInt();
	               int pairCount = ds.readInt();
	               // Each tile becomes two triangles of six vertices with two floats each, hence
	               // 12 floats per tile.
	               this.vertexBuffers[sprite] = ByteBuffer.allocateDirect(48 * tileCount).order(ByteOrder.nativeOrder()).asFloatBuffer();
	               // Both buffers are direct and in native order, the form glVertexPointer and
	               // glTexCoordPointer read in the paint paths. 48 bytes holds those 12 floats at
	               // 4 bytes each.
	               this.texCoordBuffers[sprite] = ByteBuffer.allocateDirect(48 * tileCount).order(ByteOrder.nativeOrder()).asFloatBuffer();
		           // Row layout: [0] length, [1] tile count, [2] secondary count, [3] pair count,
		           // [4..7] four bound shorts. Then come tiles of 4 shorts (region, x, y,
		           // transform), secondary entries of 4 shorts and pairs of 2. Example: 3 tiles, 1
		           // secondary entry and 2 pairs give 8 + 12 + 4 + 4 = 28. The counts are narrowed
		           // to short in the header, though the array itself uses the full int.
		           int length = 8 + 4 * tileCount + 4 * secondaryCount + 2 * pairCount;
		           this.spriteData[sprite] = new short[length];
		           this.spriteData[sprite][0] = (short) length;
		           this.spriteData[sprite][1] = (short) tileCount;
		           this.spriteData[sprite][2] = (short) secondaryCount;
		           this.spriteData[sprite][3] = (short) pairCount;
		           this.spriteData[sprite][4] = ds.readShort();
		           this.spriteData[sprite][5] = ds.readShort();
		           this.spriteData[sprite][6] = ds.readShort();
		           this.spriteData[sprite][7] = ds.readShort();
		           int offset = 8;
		           // Tile rows keep the stream order region, x, y, transform, which SetBUFF and
		           // the paint paths read back at offsets 0 to 3.
		           for(int j = 0; j < tileCount; j++){
		        	   this.spriteData[sprite][offset+0] = ds.readShort();
		        	   this.spriteData[sprite][offset+1] = ds.readShort();
		        	   this.spriteData[sprite][offset+2] = ds.readShort();
		        	   this.spriteData[sprite][offset+3] = ds.readShort();
		        	   offset += 4;
		           }
		           // Secondary entries follow the tiles directly; the getCollides methods find
		           // them at 8 + 4 * tileCount.
		           for(int j =0; j < secondaryCount; j++){
		        	   this.spriteData[sprite][offset+0] = ds.readShort();
		        	   this.spriteData[sprite][offset+1] = ds.readShort();
		        	   this.spriteData[sprite][offset+2] = ds.readShort();
		        	   this.spriteData[sprite][offset+3] = ds.readShort();
		        	   offset += 4;
		           }
	               // After the pairs, offset equals length, so the row is filled exactly.
	               for (int j = 0; j < pairCount; ++j) {
	                  this.spriteData[sprite][offset + 0] = ds.readShort();
	                  this.spriteData[sprite][offset + 1] = ds.readShort();
	                  offset += 2;
	               }
	            }
	            this.animationCount = ds.readInt();
	            this.animations = new short[this.animationCount][];
	            for (int anim = 0; anim < this.animationCount; ++anim) {
	               int frameCount = ds.readInt();
	               int format = ds.readByte();
	               // Format 1 stores two shorts per frame, with the sprite index first; any other
	               // format stores one. Example: 5 frames in format 1 give 4 + 10 = 14 shorts. The
	               // int read after the format byte is narrowed to a short in slot 3.
	               int length = format == 1 ? 4 + frameCount * 2 : 4 + frameCount;
	               this.animations[anim] = new short[length];
	               this.animations[anim][0] = (short) length;
	               this.animations[anim][1] = (short) frameCount;
	               this.animations[anim][2] = (short) format;
	               this.animations[anim][3] = (short) ds.readInt();
	               int offset = 4;
	               if (format == 1) {
	                  for (int j = 0; j < frameCount; ++j) {
	                	 this.animations[anim][offset + 0] = ds.readShort();
	                	 this.animations[anim][offset + 1] = ds.readShort();
                         offset += 2;
                      }
                  } else {
	                  for (int j = 0; j < frameCount; ++j) {
	                      this.animations[anim][offset] = ds.readShort();
	                      ++offset;
	                  }
	              }
	            }
	            this.loaded = true;
	            is.close();
	         }
	      } catch (Exception e) {
	         e.printStackTrace();
	      }
   }
      /**
       * In pair format the sprite index is the first short of each frame's pair.
       */
      private int currentSpriteIndex() {
      // sequenceIndex is used as it is, not wrapped, so it must be in range for currentAnim;
      // setAction, setFrame and nextFrame keep it so.
      int index;
      if (this.isPairFormat()) {
         index = this.animations[this.currentAnim][4 + 2 * this.sequenceIndex];
      } else {
         index = this.animations[this.currentAnim][4 + this.sequenceIndex];
      }
      return index;
   }

   /**
    * Reads the format slot [2] of the current animation only; the anim-based methods check their
    * own row.
    */
   private boolean isPairFormat() {
      return this.animations[this.currentAnim][2] == 1;
   }
   
   /**
    * With anim == -1, frame is used directly as a sprite index; otherwise it is mapped through the
    * animation. Appends the sprite's triangles to the shared batch buffers, turned by angle degrees
    * about the anchor and offset by drawX + offSet and drawY, adds the floats queued to
    * d.RenderIndex, and returns the tile count. Geometry built here has no UV inset,
    * unlike in paint and paintSpriteX. Whichever path builds a sprite first fixes its UVs for all later
    * draws.
    */
   public final int SetBUFF(GL10 gl, float drawX, float drawY, int frame, int anim, float angle, FloatBuffer vertices, FloatBuffer texCoords, GameDispy d) {
		      int spriteIndex = frame;
		      if(anim != -1){
		    	  spriteIndex = getSequenceFrame(anim, frame);
		      }
		      int tileCount = spriteData[spriteIndex][1];
		      // The build runs once per sprite; later calls skip straight to queuing the cached
		      // floats.
		      if (vertexCounts[spriteIndex] == 0) {
		         int tile = 0;
		         int offset = 8;
		         while (tile < tileCount) {
		            int region = spriteData[spriteIndex][offset + 0];
		            int x = spriteData[spriteIndex][offset + 1];
		            int y = spriteData[spriteIndex][offset + 2];
		            int transform = spriteData[spriteIndex][offset + 3];
		            // Example: a region at x 32 and 16 wide on a 256-wide texture gives u1 0.125
		            // and u2 0.1875.
		            float u1 =  ((float)regions[region][0] / this.texture.width);
		            float v1 =  ((float)regions[region][1]  / this.texture.height);
		            float u2 =   (float) (regions[region][2] + regions[region][0]) / this.texture.width;
		            float v2 = (float) (regions[region][3] + regions[region][1]) / this.texture.height;
		            this.putQuad(u1,v1,u2,v2, spriteIndex);
		            this.putFlippedQuad(x, y, regions[region][2], regions[region][3], spriteIndex, transform);
		            // Six vertices per tile, matching the 12 floats that each helper call wrote.
		            this.vertexCounts[spriteIndex] += 6;
		            ++tile;
		            offset += 4;
		         }
		      }
		      // Floats this sprite will add, plus 12 spare. Example: 2 tiles give 12 vertices and
		      // 24 floats, so reserved is 36 and a flush happens once 2012 floats are queued.
		      int reserved = (vertexCounts[spriteIndex] << 1) + 12;
		      // Rewind so the cached floats can be read again, since building leaves the position
		      // at the end.
		      this.vertexBuffers[spriteIndex].position(0);
		      this.texCoordBuffers[spriteIndex].position(0);
		      // flush the batch when this sprite no longer fits
		      if (texCoords.position() >= 2048 - reserved) {
		         d.drawImage(gl, this.texture);
		      }
		      // Floats alternate x and y; each vertex is turned about the anchor, then offset.
		      float cos = (float) Math.cos(Math.toRadians(angle));
		      float sin = (float) Math.sin(Math.toRadians(angle));
		      // Texture floats are copied unchanged; only positions are turned and offset.
		      // Example: an angle of 90 maps (4, 0) to about (0, 4) before drawX and drawY are
		      // added.
		      for (int i = 0; i < vertexCounts[spriteIndex]; ++i) {
		    	 texCoords.put(texCoordBuffers[spriteIndex].get());
		    	 texCoords.put(texCoordBuffers[spriteIndex].get());
		         float vx = vertexBuffers[spriteIndex].get();
		         float vy = vertexBuffers[spriteIndex].get();
		         // ORZCanvas.offSet shifts every x, as it also does in paint and paintSpriteX.
		         vertices.put(vx * cos - vy * sin + drawX + ORZCanvas.offSet);
		         vertices.put(vx * sin + vy * cos + drawY);
		         d.RenderIndex += 2;
		      }
		      return spriteData[spriteIndex][1];
		   }
   
   public final int getNextFrame(int frame, int anim) {
	      // Example: frame 4 of a 5-frame animation gives 0. sequenceIndex is not changed.
	      return (frame + 1) % this.animations[anim][1];
	   }
   
   public final Image getImage() {
	      return this.texture;
	   }
   
   public final void setAngleOffset(float angle, int offsetX, int offsetY) {
	      // The angle is in degrees. Example: offsets of (-8, -8) make paint turn the sprite about
	      // its own point (8, 8), which lands on the setPosition spot.
	      this.rotation = angle;
	      this.rotationOffsetX = offsetX;
	      this.rotationOffsetY = offsetY;
	   }
   
   public final void setPosition(float offsetX, float offsetY) {
	      // Truncated toward zero: 3.7 becomes 3 and -3.7 becomes -3.
	      this.offsetX = (int) offsetX;
	      this.offsetY = (int) offsetY;
	   }
   
   /**
    * Always rebuilds the sprite, because extraWidth and extraHeight stretch each tile and may
    * change between calls. The rebuilt geometry replaces the cached one, so other draw paths then
    * reuse the stretched version. It is queued as the plain form queues a sprite.
    */
   public final void SetBUFF(GL10 gl, float drawX, float drawY, int frame, int anim, float angle, float extraWidth, float extraHeight, FloatBuffer vertices, FloatBuffer texCoords, GameDispy d) {
	      int tile;
	      int spriteIndex = anim == -1 ? frame : getSequenceFrame(anim, frame);
	      int tileCount = spriteData[spriteIndex][1];
	      // Rewinding and zeroing the count make the rebuild overwrite the cache from the start.
	      // The buffer holds exactly tileCount tiles, so the rebuild fits.
	      this.vertexBuffers[spriteIndex].position(0);
	      this.texCoordBuffers[spriteIndex].position(0);
	      this.vertexCounts[spriteIndex] = 0;
	      tile = 0;
	      int offset = 8;
	      while (tile < tileCount) {
	         int region = spriteData[spriteIndex][offset + 0];
	         int x = spriteData[spriteIndex][offset + 1];
	         int y = spriteData[spriteIndex][offset + 2];
	         int transform = spriteData[spriteIndex][offset + 3];
	         // The UVs cover the exact region with no inset, so the whole region is spread over
	         // the stretched quad.
	         this.putQuad((float)regions[region][0] / this.texture.width, (float)regions[region][1] / this.texture.height, (float) (regions[region][2] + regions[region][0]) / this.texture.width, (float) (regions[region][3] + regions[region][1]) / this.texture.height, spriteIndex);
	         // Example: a 16 by 16 region with extraWidth 4 and extraHeight 0 is drawn 20 by 16.
	         // In a quarter-turn mode the width edge runs vertically, so the extra width does too.
	         this.putFlippedQuad(x, y, regions[region][2] + extraWidth, regions[region][3] + extraHeight, spriteIndex, transform);
	         this.vertexCounts[spriteIndex] += 6;
	         ++tile;
	         offset += 4;
	      }
	      // The stretched geometry is cached now, so the plain form only queues it.
	      SetBUFF(gl, drawX, drawY, spriteIndex, -1, angle, vertices, texCoords, d);
	   }
   
   /**
    * Both indices wrap by modulo, but Java's % keeps the sign, so negative values still go out of
    * range. Reads one short per frame, as in the single-short layout.
    */
   public final int getFrameSequenceIndex(int frame, int anim) {
	      int animIndex = anim % animationCount;
	      int frameIndex = frame % this.getSequenceLength(animIndex);
	      return this.animations[animIndex][4 + frameIndex];
	   }
   
   /**
    * Secondary entries start after the header and the tile block, at 8 + 4 * tileCount. Example: 2
    * tiles and part 1 give 8 + 8 + 4 = 20 for x and 21 for y. The result includes offsetX.
    */
   public final int getCollidesX(int part) {
	      int offset = 8 + this.spriteData[this.currentSpriteIndex()][1] * 4 + part * 4;
	      return this.spriteData[this.currentSpriteIndex()][offset] + this.offsetX;
	   }
   
   public final int getCollidesY(int part) {
	      // The + 1 picks the second short of the entry.
	      int offset = 8 + this.spriteData[this.currentSpriteIndex()][1] * 4 + part * 4 + 1;
	      return this.spriteData[this.currentSpriteIndex()][offset] + this.offsetY;
	   }
   
   /**
    * Draws the current animation frame with the sheet's own offset, rotation and scale. UVs are
    * pulled in by 0.0008 and 0.0009 so sampling stays inside each atlas region.
    */
   public final void paint(GL10 gl) {
	      int tile;
	      // The sprite comes from currentAnim and sequenceIndex, unlike paintSpriteX and SetBUFF,
	      // which take the frame as arguments.
	      int spriteIndex = this.currentSpriteIndex();
	      if (vertexCounts[spriteIndex] == 0) {
	         tile = 0;
	         int offset = 8;
	         while (tile < spriteData[spriteIndex][1]) {
	            int region = spriteData[spriteIndex][offset + 0];
	            int x = spriteData[spriteIndex][offset + 1];
	            int y = spriteData[spriteIndex][offset + 2];
	            int transform = spriteData[spriteIndex][offset + 3];
	            // Example: on a 512-wide texture, 0.0008 is about 0.41 pixel taken off each side
	            // of the region.
	            this.putQuad(0.0008f + (float) regions[region][0] / this.texture.width, (float) regions[region][1] / this.texture.height + 0.0009f, (float)( regions[region][2] + regions[region][0]) / this.texture.width - 0.0008f, (float) (regions[region][3] + regions[region][1]) / this.texture.height - 0.0009f, spriteIndex);
	            this.putFlippedQuad(x, y, regions[region][2], regions[region][3], spriteIndex, transform);
	            this.vertexCounts[spriteIndex] += 6;
	            ++tile;
	            offset += 4;
	         }
	      }
	      // Rewound on every call, since SetBUFF may have read these buffers to their end.
	      this.vertexBuffers[spriteIndex].position(0);
	      this.texCoordBuffers[spriteIndex].position(0);
	     // Loading identity first discards the caller's matrix, and it stays identity even after
	     // the pop.
	     gl.glLoadIdentity();
	     gl.glPushMatrix();
	     // Bound on each call, since other draws may leave a different texture bound.
	     gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture.textureId);
	     gl.glTranslatef(this.offsetX + ORZCanvas.offSet, this.offsetY, 0.0f);   
	      // GL applies these to vertices in reverse: scale, then the rotation offset, then
	      // rotation in degrees about the sprite origin, then translation.
	      if (this.rotation != 0.0f) {
	         gl.glRotatef(this.rotation, 0.0f, 0.0f, 1.0f);
	         gl.glTranslatef(this.rotationOffsetX, this.rotationOffsetY, 0.0f);
	      }
	      if (this.scaleX != 1.0f || this.scaleY != 1.0f) {
	         gl.glScalef(this.scaleX, this.scaleY, 1.0f);
	      }
	      gl.glVertexPointer(2, GL10.GL_FLOAT, 0, this.vertexBuffers[spriteIndex]);
	      gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoordBuffers[spriteIndex]);
	      // Draws all built vertices, six per tile, as separate triangles.
	      gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertexCounts[spriteIndex]);
	      gl.glPopMatrix();

    }
   
   /**
    * Like paint, but at an explicit position and angle in degrees. Here vertices are rotated, then
    * scaled, then translated, so with unequal scale the result differs from paint.
    */
   public final void paintSpriteX(GL10 gl, float drawX, float drawY, int frame, int anim, float angle) {
	      int spriteIndex = frame;
	      if(anim != -1){
	    	  spriteIndex = getSequenceFrame(anim, frame);
	      }
	      int tile;
	      if (vertexCounts[spriteIndex] == 0) {
	         tile = 0;
	         int offset = 8;
	         while (tile < spriteData[spriteIndex][1]) {
	            int region = spriteData[spriteIndex][offset + 0];
	            int x = spriteData[spriteIndex][offset + 1];
	            int y = spriteData[spriteIndex][offset + 2];
	            int transform = spriteData[spriteIndex][offset + 3];
	            this.putQuad(0.0008f + (float) regions[region][0] / this.texture.width, (float) regions[region][1] / this.texture.height + 0.0009f, (float) (regions[region][2] + regions[region][0]) / this.texture.width - 0.0008f, (float) (regions[region][3] + regions[region][1]) / this.texture.height - 0.0009f, spriteIndex);
	            this.putFlippedQuad(x, y, regions[region][2], regions[region][3], spriteIndex, transform);
	            vertexCounts[spriteIndex] += 6;
	            ++tile;
	            offset += 4;
	         }
	      }
	      // Rewound on every call, since SetBUFF may have read these buffers to their end.
	      this.vertexBuffers[spriteIndex].position(0);
	      this.texCoordBuffers[spriteIndex].position(0);
	      gl.glLoadIdentity();
	      gl.glPushMatrix();
	     gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture.textureId);
	      // Example: with scale 2 by 1 and angle 90, the point (1, 0) turns to (0, 1) and scaling
	      // leaves it at (0, 1). paint would scale it to (2, 0) first and end at (0, 2).
	      gl.glTranslatef(drawX + ORZCanvas.offSet, drawY, 0.0f);
	      if (this.scaleX != 1.0f || this.scaleY != 1.0f) {
	         gl.glScalef(this.scaleX, this.scaleY, 1.0f);
	      }
	      if (angle != 0.0f) {
	         gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);
	      }
	      gl.glVertexPointer(2, GL10.GL_FLOAT, 0, this.vertexBuffers[spriteIndex]);
	      gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoordBuffers[spriteIndex]);
	      gl.glDrawArrays(GL10.GL_TRIANGLES, 0, this.vertexCounts[spriteIndex]);
	      gl.glPopMatrix();
	   }
   
   public final int getActionCount() {
	      return this.animationCount;
	   }
   
   public final int getAnimation() {
	      return this.currentAnim;
	   }
   
   /**
    * Switching animation restarts at frame 0.
    */
   public final void setAction(int anim) {
	      // animationCount is 0 after a failed load, so every call then throws.
	      if (anim < 0 || anim >= this.animationCount) {
	         throw new IndexOutOfBoundsException("SPX");
	      }
	      this.currentAnim = anim;
	      this.sequenceIndex = 0;
	      this.dirty = false;
	   }
   
   public final int getSequenceLength() {
	      return this.animations[this.currentAnim][1];
	   }
   
   public final int getFrame() {
	      return this.sequenceIndex;
	   }
   
   public final void setFrame(int frame) {
	      // The check uses the current animation's length, so after setAction switches animations
	      // the new length applies.
	      if (frame < 0 || frame >= this.getSequenceLength()) {
	         throw new IndexOutOfBoundsException("SPX");
	      }
	      this.sequenceIndex = frame;
	      this.dirty = false;
	   }
   
   /**
    * Wraps to 0 after the last frame. An animation with zero frames throws ArithmeticException
    * here and in getNextFrame.
    */
   public final void nextFrame() {
	      this.sequenceIndex = (this.sequenceIndex + 1) % this.getSequenceLength();
	      this.dirty = false;
	   }
   
   /**
    * offsetX is added to both bounds and cancels out, so this is bound [7] minus bound [6].
    * Example: -10 and 22 give 32.
    */
   public final int getFrameWidth(){
	      return this.spriteData[this.currentSpriteIndex()][7] + this.offsetX - (this.spriteData[this.currentSpriteIndex()][6] + this.offsetX);
	   }
   
   /**
    * offsetY cancels the same way, leaving bound [5] minus bound [4].
    */
   public final int getFrameHeight(){
	      return this.spriteData[this.currentSpriteIndex()][5] + this.offsetY - (this.spriteData[this.currentSpriteIndex()][4] + this.offsetY);
	   }
   
   public final int getX(){
	      return this.offsetX;
	   }
   
   public final int getY(){
	      return this.offsetY;
	   }
   
   public final int getSequenceLength(int anim){
	      return this.animations[anim][1];
	   }
   
   public final void setTexture(Image texture) {
	      // Cached geometry is not rebuilt here, so sprites already built keep UVs divided by the
	      // previous texture's width and height.
	      if (texture == null) {
	         throw new NullPointerException();
	      }
	      this.texture = texture;
	   }
   
   public final void setScale(float scaleX, float scaleY) {
	      this.scaleX = scaleX;
	      this.scaleY = scaleY;
	   }
   
   /**
    * The frame wraps modulo the animation's frame count, so a running counter can be passed. A
    * negative frame stays negative after %. The pair format is that of the animation asked for.
    */
   public final int getSequenceFrame(int anim, int frame){
	      // Example: frame 7 of a 5-frame pair-format animation gives index 2 and reads slot 4 + 4
	      // = 8.
	      int index = frame % this.getSequenceLength(anim);
	      return this.animations[anim][2] == 1 ? this.animations[anim][4 + 2 * index] 
	             : this.animations[anim][4 + index];
	   }
   
   public final int getCollidesCount(int spriteIndex){
	      // Slot [2] of the sprite row is its secondary entry count.
	      return this.spriteData[spriteIndex][2];
	   } 
   
   public final int getCollidesCount(int anim, int frame){
	      return this.spriteData[getSequenceFrame(anim, frame)][2];
	   }
   
   /**
    * Returns y of secondary entry part plus offsetY. Throws when the sprite has no such secondary
    * entry, rather than reading the next block.
    */
   public final int getCollidesY(int part, int anim, int frame){
	      int spriteIndex = getSequenceFrame(anim, frame);
	      // Example: with 2 secondary entries, parts 0 and 1 pass and part 2 throws.
	      if (this.spriteData[spriteIndex][2] > part) {
	         return this.spriteData[spriteIndex][8 + 4 * this.spriteData[spriteIndex][1] + 4 * part + 1] + this.offsetY;
	      }
	      throw new ArrayIndexOutOfBoundsException();
	   }
   
   public final int getCollidesX(int part, int anim, int frame){
	      int spriteIndex = getSequenceFrame(anim, frame);
	      // Example: 3 tiles and part 0 read slot 8 + 12 = 20.
	      return this.spriteData[spriteIndex][8 + 4 * this.spriteData[spriteIndex][1] + 4 * part] + this.offsetX;
	  }
   
   /**
    * frame is not wrapped, so it must be a valid index in the current animation. Returns bound [7]
    * plus offsetX.
    */
   public final int getFrameRightPos(int frame){
	      int spriteIndex;
	      if (this.isPairFormat()) {
	         // Uses the current animation's format to find the first short of the frame's pair.
	         spriteIndex = this.animations[this.currentAnim][4 + 2 * frame];
	      } else {
	         spriteIndex = this.animations[this.currentAnim][4 + frame];
	      }
	      return this.spriteData[spriteIndex][7] + this.offsetX;
	   }

}
