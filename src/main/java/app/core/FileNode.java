package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder in the storage report's size tree: its name, canonical path (null for a folder that
 * was not found), total bytes, direct file and folder counts, and the sub folders scanned.
 */
public final class FileNode {
    public final String name;
    public final String path;
    public long size;
    public int fileCount;
    public int folderCount;
    public List<FileNode> children;

    public FileNode(String name, String path) {
        this.name = name;
        this.path = path;
    }

    /** A copy of other's own values; the children list is not copied. */
    public FileNode(FileNode other) {
        this.name = other.name;
        this.path = other.path;
        this.size = other.size;
        this.fileCount = other.fileCount;
        this.folderCount = other.folderCount;
    }

    /**
     * This node as JSON; a summary lists its children by name and size only, a full report nests
     * each child's tree.
     */
    public final JsonObject toJson(boolean summary) {
        JsonObject json = new JsonObject();
        json.putString("name", this.name);
        if (this.path != null) {
            json.putString("path", this.path);
        }
        json.putLong("size", this.size);
        if (!summary) {
            json.putLong("files_num", this.fileCount);
            json.putLong("folders_num", this.folderCount);
        }
        JsonObject subDirs = new JsonObject();
        List<FileNode> list = this.children != null ? this.children : new ArrayList<FileNode>(0);
        for (FileNode child : list) {
            if (summary) {
                subDirs.putLong(child.name, child.size);
            } else {
                subDirs.putNode(child.name, child.toJson(false));
            }
        }
        json.putNode("sub_dirs", subDirs);
        return json;
    }
}
