package com.cyvotia.app841674.io;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * I/O callback.
 *
 */
public interface IIOCallback {

  /**
   * This method is called once bytes are read.
   *
   * @param inputStream  Input stream
   * @param bytesRead    Number of bytes read
   * @param totalBytes   Total number of expected bytes
   */
  void onBytesRead(InputStream inputStream, int bytesRead, long totalBytes);

  /**
   * This method is called once bytes are written.
   *
   * @param outputStream     Output stream
   * @param bytesWritten     Number of bytes written
   * @param totalBytesToWrite Total number of bytes to be written
   */
  void onBytesWritten(OutputStream outputStream, int bytesWritten, long totalBytesToWrite);

}
