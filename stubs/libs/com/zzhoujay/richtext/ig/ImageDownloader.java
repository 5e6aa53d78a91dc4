package com.zzhoujay.richtext.ig;

// Stand-in for RichText's ImageDownloader (com.zzhoujay.richtext.ig): opens the bytes of an image
// address. Called off the main thread.

import java.io.IOException;
import java.io.InputStream;

public interface ImageDownloader {
    InputStream download(String source) throws IOException;
}
