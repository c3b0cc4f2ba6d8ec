package qualevan.cordova.plugin;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pictures chosen in MultiImageActivity, passed back as the "imageInfo" extra: each picture's
 * path, its left-top and right-bottom crops, and the code read from it (same index in each list).
 */
public class ImageInfo implements Serializable {
    public ArrayList<String> paths = new ArrayList<String>();
    public ArrayList<String> paths_leftTop = new ArrayList<String>();
    public ArrayList<String> paths_rightBottom = new ArrayList<String>();
    public ArrayList<String> codeResult = new ArrayList<String>();
}
