// Stand-in for the FFmpegAndroid library's exception (not served): thrown when the device cannot
// run FFmpeg (the stand-in never throws it).
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
}
