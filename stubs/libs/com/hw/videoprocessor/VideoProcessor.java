package com.hw.videoprocessor;

// Stand-in for VideoProcessor (com.hw.videoprocessor): re-encodes a video to a new size and bitrate
// with the device's MediaCodec. No device codec is available here, so process() copies the input
// file to the output unchanged, reporting progress as it copies and 1.0 at the end.

import android.content.Context;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoProcessor {

    public static Processor processor(Context context) {
        return new Processor(context);
    }

    public static class Processor {
        private final Context context;
        private String input;
        private String output;
        /**
         * The width, height and bitrate set here are stored but never read, so the copied output
         * keeps the input's size and bitrate. The library encodes to these values.
         */
        private Integer outWidth;
        private Integer outHeight;
        private Integer bitrate;
        private VideoProgressListener listener;

        Processor(Context context) {
            this.context = context;
        }

        public Processor input(String input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        public Processor outWidth(int outWidth) {
            this.outWidth = outWidth;
            return this;
        }

        public Processor outHeight(int outHeight) {
            this.outHeight = outHeight;
            return this;
        }

        public Processor bitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 同步执行, 在调用线程上完成; 输入或输出不可用时抛 IOException
         */
        public void process() throws Exception {
            if (input == null || output == null) {
                throw new IllegalArgumentException("input and output must be set");
            }
            File in = new File(input);
            if (!in.isFile()) {
                throw new IOException("input not found: " + input);
            }
            File out = new File(output);
            if (in.getCanonicalPath().equals(out.getCanonicalPath())) {
                throw new IOException("output is the input: " + output);
            }
            File parent = out.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            long total = in.length();
            long copied = 0;
            float lastReported = -1f;
            try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = is.read(buffer)) != -1) {
                    os.write(buffer, 0, n);
                    copied += n;
                    if (listener != null && total > 0) {
                        float progress = Math.min(0.99f, (float) copied / total);
                        // 每 1% 报告一次
                        if (progress - lastReported >= 0.01f) {
                            lastReported = progress;
                            listener.onProgress(progress);
                        }
                    }
                }
            }
            if (listener != null) {
                listener.onProgress(1f);
            }
        }
    }
}
