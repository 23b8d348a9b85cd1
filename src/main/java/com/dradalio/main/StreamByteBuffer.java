/*
 * Collects an InputStream's whole contents in a growing array. readFrom appends until end of
 * stream, toByteArray copies out the valid bytes, and reset empties the buffer while keeping its
 * capacity. Repeated readFrom calls append after the data already read.
 */
package com.dradalio.main;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

final class StreamByteBuffer
{
  private byte[] data;
  private int size;

  public StreamByteBuffer()
  {
    this(new byte[0]);
  }

  private StreamByteBuffer(byte[] arrayOfByte)
  {
    this.data = arrayOfByte;
    this.size = 0;
  }

  public final void reset() {
    this.size = 0;
  }

  public final void readFrom(InputStream inputStream)
    throws IOException
  {
    byte[] localBuffer = new byte[8192];
    int count;
    while ((count = inputStream.read(localBuffer)) != -1)
    {
      if (count == 0) {
        continue;
      }
      // the buffer grows to exactly the number of bytes read so far
      int needed;
      // e.g. size 8192 plus a 100-byte read gives a new array of 8292; every read past capacity
      // reallocates.
      if ((needed = this.size + count) > this.data.length) {
        if (needed != this.data.length) {
          byte[] oldData = this.data;
          this.data = new byte[needed];
          System.arraycopy(oldData, 0, this.data, 0, Math.min(oldData.length, needed));
          if (this.size > needed) {
            this.size = needed;
          }
        }

      }
      System.arraycopy(localBuffer, 0, this.data, this.size, count);
      this.size += count;
    }
  }

  public final byte[] toByteArray() {
    // Returns a new array holding only the first size bytes.
    return Arrays.copyOf(this.data, this.size);
  }
}
