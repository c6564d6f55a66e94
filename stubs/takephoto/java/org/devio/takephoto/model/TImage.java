// Stand-in for the photo library's image record (org.devio.takephoto.model.TImage), which no registry serves:
// an original path, where it came from, and the path of its compressed copy.
package org.devio.takephoto.model;

public class TImage {
    public enum FromType { CAMERA, OTHER }

    private final String originalPath;
    private final FromType fromType;
    private String compressPath;

    private TImage(String path, FromType fromType) {
        this.originalPath = path;
        this.fromType = fromType;
    }

    public static TImage of(String path, FromType fromType) { return new TImage(path, fromType); }

    public String getOriginalPath() { return originalPath; }

    public String getCompressPath() { return compressPath; }

    public void setCompressPath(String compressPath) { this.compressPath = compressPath; }
}
