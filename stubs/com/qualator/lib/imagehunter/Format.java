// Stand-in for the image library's decode formats.
package com.qualator.lib.imagehunter;

public enum Format {
    RGB_565
}
