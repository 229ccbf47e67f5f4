// Stand-in for the host's image model: a picked image file.
package com.fenvolin.jalbelor.base.model;

import java.io.File;

public class ImgInfo {
    public File mFile;
}
