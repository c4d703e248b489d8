// Stands in for the decoder setup: software allocation, so the bitmap can be scaled and compressed.
package H;

import android.graphics.ImageDecoder;

public final class e_2 {

    public static void r(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
