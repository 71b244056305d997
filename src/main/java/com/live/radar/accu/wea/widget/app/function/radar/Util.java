package com.live.radar.accu.wea.widget.app.function.radar;

import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers for the radar web client.
 */
class Util {

  /**
   * Null-safe equality: two nulls are equal.
   */
  static boolean equals(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  /**
   * Closes the stream if there is one, ignoring a failure to close.
   */
  static void closeInputStream(InputStream inputStream) {
    if (inputStream == null) return;
    try {
      inputStream.close();
    } catch (IOException ignored) {
    }
  }
}
