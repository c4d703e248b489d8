package com.wellator.genome;

import H.e_2;

import b2.d_2;

import android.graphics.ImageDecoder;

public final class ImageHeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
  @Override
  public final void onHeaderDecoded(ImageDecoder d, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
    int i = MainActivity.DEFAULT_CODE;
    d_2.e("decoder", d);
    d_2.e("<anonymous parameter 1>", imageInfo);
    d_2.e("<anonymous parameter 2>", source);
    // Only the decoder is passed on. Image info and source are null-checked and otherwise ignored.
    e_2.r(d);
  }
}
