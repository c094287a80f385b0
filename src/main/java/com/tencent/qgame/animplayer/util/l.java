/*
 * Builds a mipmapped GL_TEXTURE_2D from a Bitmap through the single shared instance a. It returns
 * the texture name, or 0 when generation fails or the bitmap is null or recycled. Every call needs
 * a current OpenGL ES context on the calling thread.
 */
package com.tencent.qgame.animplayer.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class l {

  private static final String TAG = "TextureUtil";

  @NotNull
  public static final l a = new l();

  private l() {
  }

  /**
   * Each failure path returns 0; once a name has been generated, it is deleted before returning 0,
   * so an unusable bitmap leaves no texture behind.
   */
  public final int a(@Nullable Bitmap bitmap) {
    int[] textures = new int[1];
    // generate texture
    GLES20.glGenTextures(1, textures, 0);
    // 0 is never a valid texture name, so it marks failed generation.
    if (textures[0] == 0) {
      return 0;
    }

    if (bitmap == null) {
      GLES20.glDeleteTextures(1, textures, 0);
      return 0;
    }

    if (bitmap.isRecycled()) {
      a_2.a.b(TAG, "bitmap isRecycled");
      GLES20.glDeleteTextures(1, textures, 0);
      return 0;
    }
    // Bound before the parameter, upload and mipmap calls, which all act on the bound texture;
    // binding 0 afterwards keeps later GL_TEXTURE_2D calls from changing it.
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

    // set texture filtering parameters
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
    // The minification filter set above samples mipmap levels, which is why glGenerateMipmap runs
    // after the upload.
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    // load texture into OpenGL
    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    // generate mipmap
    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
    // unbind texture
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    return textures[0];
  }
}
