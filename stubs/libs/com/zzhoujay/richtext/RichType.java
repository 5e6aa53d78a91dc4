package com.zzhoujay.richtext;

// Stand-in for RichText's RichType (com.zzhoujay.richtext): how the source text is read.

public enum RichType {
    html
}
