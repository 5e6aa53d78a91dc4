package com.hw.videoprocessor.util;

// Stand-in for VideoProcessor's VideoProgressListener (com.hw.videoprocessor.util): progress of a
// run, from 0 to 1.

public interface VideoProgressListener {
    void onProgress(float progress);
}
