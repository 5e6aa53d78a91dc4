package com.zzhoujay.richtext;

// Stand-in for RichText's CacheType (com.zzhoujay.richtext): whether downloaded images are kept
// in the cache folder set by RichText.initCacheDir.

public enum CacheType {
    none,
    all
}
