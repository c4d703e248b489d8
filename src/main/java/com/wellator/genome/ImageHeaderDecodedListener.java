package com.wellator.genome;

import android.graphics.ImageDecoder;

import kotlin.jvm.internal.Intrinsics;

public final class ImageHeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
  @Override
  public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
    Intrinsics.checkNotNullParameter(decoder, "decoder");
    Intrinsics.checkNotNullParameter(imageInfo, "<anonymous parameter 1>");
    Intrinsics.checkNotNullParameter(source, "<anonymous parameter 2>");
    // Only the decoder is used. Image info and source are null-checked and otherwise ignored.
    decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
  }
}
