package app.core;

import java.util.List;

/**
 * One folder in the device storage metadata tree: like FileNode, plus the data type it was
 * collected for, the depth of its deepest scanned sub folder and the largest folder count in it.
 */
public final class FolderNode {
    public final String name;
    public final String path;
    public long size;
    public int fileCount;
    public int folderCount;
    public int depth;
    public int maxFolders;
    public DataType dataType;
    public List<FolderNode> children;

    public FolderNode(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
