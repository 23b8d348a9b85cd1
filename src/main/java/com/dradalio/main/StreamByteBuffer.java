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
    int i;
    while ((i = inputStream.read(localBuffer)) != -1)
    {
      if (i == 0) {
        continue;
      }
      // the buffer grows to exactly the number of bytes read so far
      int j;
      if ((j = this.size + i) > this.data.length) {
        if (j != this.data.length) {
          byte[] localBuffer2 = this.data;
          this.data = new byte[j];
          System.arraycopy(localBuffer2, 0, this.data, 0, Math.min(localBuffer2.length, j));
          if (this.size > j) {
            this.size = j;
          }
        }

      }
      System.arraycopy(localBuffer, 0, this.data, this.size, i);
      this.size += i;
    }
  }

  public final byte[] toByteArray() {
    return Arrays.copyOf(this.data, this.size);
  }
}
