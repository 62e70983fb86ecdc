package com.valmetor.livemogu.live1.activity;

import android.graphics.ImageDecoder;
import android.graphics.Matrix;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowLegacyMatrix;

/** Where Robolectric's legacy graphics part from a device's in what the crop screen and its callers use. */
public final class GraphicsShadows {

    private GraphicsShadows() {
    }

    /** A Matrix set to itself stays as it is (Robolectric's resets): the crop screen sets its image matrix so. */
    @Implements(Matrix.class)
    public static class SelfSetMatrix extends ShadowLegacyMatrix {
        @RealObject
        private Matrix real;

        @Implementation
        @Override
        protected void set(Matrix src) {
            if (src != real) super.set(src);
        }
    }

    /** An image file decodes (Robolectric's answers null): ImageView.setImageURI of the cropped cover. */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], src);
        }
    }
}
