package com.zzhoujay.richtext.ig;

// Stand-in for RichText's DefaultImageDownloader (com.zzhoujay.richtext.ig): fetches an image
// over http(s) with HttpURLConnection.

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultImageDownloader implements ImageDownloader {
    private static final int TIMEOUT = 10000;

    @Override
    public InputStream download(String source) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setInstanceFollowRedirects(true);
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            connection.disconnect();
            throw new IOException("image download failed: HTTP " + code + " " + source);
        }
        return new BufferedInputStream(connection.getInputStream());
    }
}
