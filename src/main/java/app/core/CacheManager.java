/*
 * Measures how an Android app uses disk space, and deletes the contents of its cache and data
 * folders. getStorageReport and getDeviceStorageMetadata both walk the app's internal and external
 * directories, group each root by the volume type that getStorageType detects, and turn the
 * scanned trees into nested JSON. The first report uses FileNode trees kept in folderMap and
 * fileNodeCache, and the second uses FolderNode trees kept in deviceFolders and cacheFolderCache.
 * Both scanners expand at most maxDepth levels and at most maxFolders sub-folders per directory,
 * and fold anything beyond into the parent's size. Scan results are cached by canonical path for
 * the life of the instance, so later roots and later reports reuse them.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class CacheManager {

    /**
     * Maps each StorageType to the JsonObject that holds its total, available and per-location
     * figures. The first loop of getStorageReport fills it, and the second loop adds size and the
     * fixed and dynamic sections.
     */
    public final Map storageStats = new HashMap<>();
    /**
     * Maps a canonical path to a FolderNode for scanFolderNode. Entries stay for the life of this
     * instance, so a folder scanned once is not listed or sized again by later calls.
     */
    public final Map cacheFolderCache = new HashMap<>();
    public final Context context;
    public final Config errorReporter;

    /**
     * Placed in the storage report for a data type that recorded no folders, in place of an array.
     */
    public static final JsonNode EMPTY_NODE = new NullJsonNode(null);
    /**
     * Maps a DataType to the sub-folder names that the summary pass of getStorageReport lists,
     * each with a freshly computed size. Only CACHE has names here, so the summaries of the other
     * two data types carry no children.
     */
    public static final Map dataTypeDirs = new HashMap<>();
    public static final Set cacheDirNames = new HashSet<>(Arrays.asList(
            "video",
            "notification_images",
            "images",
            "ExoPlayerCacheDir"));
    static {
        dataTypeDirs.put(
                DataType.CACHE,
                new HashSet<>(
                        Arrays.asList(
                                CacheFolder.FONT.toString(),
                                CacheFolder.VIDEO.toString(),
                                CacheFolder.IMAGES.toString(),
                                CacheFolder.VIDEO_EXO_PLAYER.toString(),
                                CacheFolder.IMAGE_CACHE.toString())));
        dataTypeDirs.put(DataType.DATA_FILES, new HashSet<String>());
        dataTypeDirs.put(DataType.APPLICATION_INFO, new HashSet<String>());
    }

    /**
     * Number of levels the scanners may descend below a root before sub-folders are only sized,
     * not expanded. It is also echoed into the storage report as depth_parameter.
     */
    public int maxDepth;
    /**
     * Per directory, the number of sub-folders that get their own child node. The first sub-folder
     * past this limit, and every later one, is only added to the parent's size.
     */
    public int maxFolders;

    /**
     * Maps a StorageType to the FolderNode roots found by getDeviceStorageMetadata. collectFolders
     * only appends under keys that already exist, so the map must be seeded first.
     */
    public Map deviceFolders = new HashMap<>();
    /**
     * Maps StorageType to DataType to a list of scanned FileNode roots. getStorageReport reads it
     * through unchecked casts and relies on initFolderMaps having created every list.
     */
    public Map folderMap = new HashMap<>();
    /**
     * Maps a canonical path to a FileNode for scanFileNode. The summary pass of getStorageReport
     * also overwrites the size of any cached entry it looks up.
     */
    public final Map fileNodeCache = new HashMap<>();

    public CacheManager(Context context, Config errorReporter, int maxDepth, int maxFolders) {
        this.context = context;
        this.errorReporter = errorReporter;
        this.maxDepth = maxDepth;
        this.maxFolders = maxFolders;
        // Built here so folderMap holds every key before the first report is requested.
        initFolderMaps();
    }

    /**
     * Returns a JSON object keyed by storage type, each holding totals, a size, and a fixed and a
     * dynamic section. It returns null below SDK 19, and also returns null after reporting any
     * caught exception.
     */
    public final JsonObject getStorageReport() {
        JsonObject storageJson = null;

        try {

            if (Build.VERSION.SDK_INT >= 19) {
                // Resets folderMap so nodes from an earlier report are not listed twice.
                // fileNodeCache is kept, so paths already scanned are reused.
                initFolderMaps();
                File storage;

                if (Build.VERSION.SDK_INT >= 19) {
                    // getExternalFilesDirs can hold null entries for volumes that are not mounted,
                    // and toFileList drops them.
                    List files = toFileList(context.getExternalFilesDirs(null));
                    // Below SDK 21, and on SDK 22, every external files dir ends up under UNKNOWN,
                    // because either the grouping or the detection cannot tell the volume type.
                    Map storageTypeMap = groupByStorageType(errorReporter, files);
                    storage = Environment.getDataDirectory();

                    // When its type cannot be detected, the data directory is counted as INTERNAL.
                    // So on SDK 19 and 20 the external dirs sit under UNKNOWN while the data dir
                    // sits under INTERNAL.
                    StorageType defaultStorage = StorageType.INTERNAL;
                    StorageType type = getStorageType(errorReporter, storage);
                    if (type == StorageType.UNKNOWN) {
                        type = defaultStorage;
                    }
                    // A null type means the data directory does not exist, and it is then left out
                    // of the per-type locations.
                    if (type != null) {
                        if (storageTypeMap.get(type) == null) {
                            storageTypeMap.put(type, new ArrayList<File>());
                        }
                        ((List<File>) (storageTypeMap.get(type))).add(storage);
                    }

                    // Every StorageType gets an entry even when it has no locations, so the later
                    // loop can read storageStats without a null check.
                    for (StorageType storageKey : StorageType.values()) {
                        JsonObject overallStorageObj = new JsonObject();
                        long total = 0;
                        long available = 0;
                        JsonArray storageLocationArr = new JsonArray();
                        List<File> list = (List<File>) storageTypeMap.get(storageKey);

                        if (list != null && !list.isEmpty()) {
                            for (File f : list) {
                                if (f != null) {
                                    JsonObject storageLocationObj = new JsonObject();
                                    String path = f.getCanonicalPath();
                                    // Total comes from the file system holding the path, and
                                    // available comes from AppContext. Both are summed over the
                                    // locations of one type, so locations of 32 and 64 bytes of
                                    // total space give a total of 96.
                                    Long t = f.getTotalSpace();
                                    Long a = AppContext.instance.getAvailableBytes(path);
                                    storageLocationObj.putString("path", path);
                                    storageLocationObj.putNullableLong("total", t);
                                    storageLocationObj.putNullableLong("available", a);
                                    storageLocationArr.add(storageLocationObj);
                                    total += t;
                                    available += a;
                                }
                            }
                        }
                        overallStorageObj.putLong("total", total);
                        overallStorageObj.putLong("available", available);
                        // Counts the files the grouping placed under this type, so it matches the
                        // number of entries in all_storage_locations.
                        overallStorageObj.putLong("number_of_locations", list == null ? 0 : list.size());
                        overallStorageObj.putNode("all_storage_locations", storageLocationArr);
                        this.storageStats.put(storageKey, overallStorageObj);
                    }
                }

                // External files dirs are recorded as DATA_FILES and external cache dirs as CACHE,
                // each under the storage type the grouping found for it.
                scanDirsForType(toFileList(context.getExternalFilesDirs(null)), DataType.DATA_FILES);
                scanDirsForType(toFileList(context.getExternalCacheDirs()), DataType.CACHE);

                // These internal roots use the detected type first, and fall back to INTERNAL only
                // when that type is null or UNKNOWN.
                storage = context.getFilesDir().getCanonicalFile();
                recordFile(storage, DataType.DATA_FILES, null, StorageType.INTERNAL);
                storage = context.getCacheDir().getCanonicalFile();
                recordFile(storage, DataType.CACHE, null, StorageType.INTERNAL);
                // The app data dir is scanned last, so sub-folders already scanned as the files
                // and cache dirs come from fileNodeCache instead of being walked again.
                storage = new File(context.getApplicationInfo().dataDir).getCanonicalFile();
                recordFile(storage, DataType.APPLICATION_INFO, null, StorageType.INTERNAL);

                JsonObject storageJson1 = new JsonObject();
                for (StorageType storageKey : StorageType.values()) {
                    JsonObject storageStatObj = (JsonObject) this.storageStats.get(storageKey);
                    // True when the app data dir was recorded under this storage type. In that
                    // case only APPLICATION_INFO nodes feed the size, because the internal files
                    // and cache dirs normally sit inside the data dir and would otherwise be
                    // counted twice.
                    boolean hasLocalAppData =
                            !((List) ((Map) this.folderMap.get(storageKey)).get(DataType.APPLICATION_INFO)).isEmpty();
                    // the size is only summed in the fixed pass and reported again after the dynamic pass
                    long size = 0;

                    // Two report levels are built: level 0 is a summary listing the well-known
                    // sub-folders, and level 1 is the full scanned tree.
                    for (Integer reportLevel : ActionType.values(2)) {
                        JsonObject pathStatObj = new JsonObject();
                        if (reportLevel == ActionType.DYNAMIC) {
                            pathStatObj.putLong("depth_parameter", maxDepth);
                            pathStatObj.putLong("max_folders_parameter", maxFolders);
                        }

                        for (DataType dataType : DataType.values()) {
                            JsonNode folderArr = EMPTY_NODE;
                            List<FileNode> nodeList =
                                    (List<FileNode>) ((Map) this.folderMap.get(storageKey)).get(dataType);

                            if (nodeList != null && !nodeList.isEmpty()) {
                                folderArr = new JsonArray();
                                for (FileNode fileNode : nodeList) {
                                    // Example: for INTERNAL, with a data dir of 100, a files dir
                                    // of 40 and a cache dir of 10, size becomes 100 rather than
                                    // 150. An external type without APPLICATION_INFO nodes sums
                                    // all of its nodes.
                                    if (ActionType.FIXED == reportLevel
                                            && (!hasLocalAppData || dataType == DataType.APPLICATION_INFO)) {
                                        size += fileNode.size;
                                    }

                                    JsonNode json = null;
                                    if (fileNode != null) {
                                        switch (reportLevel) {
                                            case 0:
                                                // summary with only the well-known sub folders of this data type
                                                FileNode summaryNode = new FileNode(fileNode);
                                                summaryNode.children = new ArrayList<FileNode>();

                                                for (String subDir : (Set<String>) dataTypeDirs.get(dataType)) {
                                                    File subDirFile = new File(summaryNode.path, subDir);
                                                    FileNode subDirNode = null;

                                                    // A cached node is reused only when the sub-folder
                                                    // exists and was already scanned. Otherwise a node
                                                    // with only a name is listed, so every configured
                                                    // name appears in the summary.
                                                    if (subDirFile.exists()
                                                            && subDirFile.isDirectory()
                                                            && fileNodeCache.containsKey(subDirFile.getCanonicalPath())) {
                                                        subDirNode = (FileNode) fileNodeCache.get(subDirFile.getCanonicalPath());
                                                    } else {
                                                        subDirNode = new FileNode(subDir, null);
                                                    }

                                                    if (subDirNode != null) {
                                                        // The size is always recomputed from disk, which
                                                        // also overwrites the size of a cached node shared
                                                        // with the full tree and with later scans.
                                                        subDirNode.size = DirectorySizer.directorySize(subDirFile);
                                                        if (summaryNode.children == null) {
                                                            summaryNode.children = new ArrayList<FileNode>();
                                                        }
                                                        summaryNode.children.add(subDirNode);
                                                    }
                                                }

                                                json = summaryNode.toJson(true);
                                                break;
                                            case 1:
                                                json = fileNode.toJson(false);
                                                break;
                                        }
                                    }

                                    ((JsonArray) folderArr).add(json);
                                }
                            }
                            // Every data type key is written for each level, holding either an
                            // array of node JSON or EMPTY_NODE.
                            pathStatObj.putNode(dataType.toString(), folderArr);
                        }
                        storageStatObj.putLong("size", size);
                        // Level 1 is stored under dynamic, and any other level under fixed.
                        storageStatObj.putNode((1 - reportLevel != 0) ? "fixed" : "dynamic", pathStatObj);
                    }
                    storageJson1.putNode(storageKey.toString(), storageStatObj);
                }

                // Assigned only after every storage type is finished, so a failure partway through
                // returns null rather than a partial object.
                storageJson = storageJson1;
            }
        } catch (IOException e) {
            // Errors are reported and not rethrown, so the caller sees only the null result.
            errorReporter.reportError(
                    (short) 380, "error trying to report new storage data", e);
        } catch (Exception e) {
            errorReporter.reportError(
                    (short) 380, "Unknown error while reporting storage data", e);
        }
        return storageJson;
    }

    /**
     * Builds a FileNode for dir with its size, file and folder counts, and expanded children,
     * where depth counts down and stops expansion at 0. It returns null for a null or missing dir,
     * and returns the cached node when the canonical path was already seen.
     */
    private FileNode scanFileNode(File dir, int depth, int maxFolders) throws IOException {
        FileNode fileNode = null;

        if (dir != null && dir.exists()) {
            String path = dir.getCanonicalPath();
            if (this.fileNodeCache.containsKey(path)) {
                fileNode = (FileNode) this.fileNodeCache.get(path);
            } else {
                fileNode = new FileNode(dir.getName(), path);
                File[] files = dir.listFiles();

                if (files != null) {
                    for (File file : files) {
                        File canonicalFile = file.getCanonicalFile();
                        File absoluteFile = file.getAbsoluteFile();

                        // skip symbolic links
                        if (canonicalFile.equals(absoluteFile)) {
                            if (file.isDirectory()) {
                                fileNode.folderCount++;
                                // Example: with maxFolders 2 and four sub-folders, the first two
                                // become children and the other two are only added to size. With
                                // depth 0, no sub-folder is expanded.
                                if (depth == 0 || fileNode.folderCount > maxFolders) {
                                    String filePath = file.getCanonicalPath();
                                    // A sub-folder already scanned from another root supplies its
                                    // cached size instead of a fresh walk.
                                    if (this.fileNodeCache.containsKey(filePath)) {
                                        fileNode.size += ((FileNode) this.fileNodeCache.get(filePath)).size;
                                    } else {
                                        // A failure to size one sub-folder is reported and leaves
                                        // that folder out of the total, without stopping the rest
                                        // of the scan.
                                        try {
                                            fileNode.size += DirectorySizer.directorySize(file);
                                        } catch (IOException e) {
                                            this.errorReporter.reportError(
                                                    (short) 380,
                                                    "error trying to report new storage data",
                                                    e);
                                        }
                                    }
                                } else {
                                    FileNode f = scanFileNode(file, depth - 1, maxFolders);

                                    if (f != null) {
                                        // Adding each child's size makes every node's size cover
                                        // its whole expanded and folded subtree.
                                        fileNode.size += f.size;
                                        if (fileNode.children == null) {
                                            fileNode.children = new ArrayList<>();
                                        }
                                        fileNode.children.add(f);
                                    }
                                }
                            } else if (file.isFile()) {
                                fileNode.size += file.length();
                                fileNode.fileCount++;
                            }
                        }
                    }
                }
                // Cached even when listFiles returned null, in which case the node has zero size
                // and zero counts.
                this.fileNodeCache.put(path, fileNode);
            }
        }
        return fileNode;
    }

    /**
     * Performs the same bounded walk as scanFileNode, but builds FolderNode trees that also record
     * the depth below each node and the largest sub-folder count in the subtree. It catches path
     * and permission errors itself and reports them.
     */
    private FolderNode scanFolderNode(File dir, int depth, int maxFolders) {
        FolderNode node = null;

        if (dir != null && dir.exists()) {
            try {
                String path = dir.getCanonicalPath();

                if (this.cacheFolderCache.containsKey(path)) {
                    node = (FolderNode) this.cacheFolderCache.get(path);
                } else {
                    node = new FolderNode(dir.getName(), path);
                    File[] files = dir.listFiles();
                    // listFiles gives null for a plain file or an unreadable directory, and both
                    // cases are treated as having no entries.
                    if (files == null) {
                        files = new File[0];
                    }

                    // A plain file given as the root is sized directly as a single node.
                    if (dir.isFile() && files.length == 0) {
                        node.size = dir.length();
                    } else {
                        for (File file : files) {
                            if (file == null) {
                                continue;
                            }
                            File canonicalFile = file.getCanonicalFile();
                            File absoluteFile = file.getAbsoluteFile();
                            // skip symbolic links
                            if (!canonicalFile.equals(absoluteFile)) {
                                continue;
                            }
                            if (file.isDirectory()) {
                                node.folderCount++;
                                if (depth == 0 || node.folderCount > maxFolders) {
                                    if (this.cacheFolderCache.containsKey(file.getCanonicalPath())) {
                                        // A cached null entry adds nothing to the size.
                                        if (this.cacheFolderCache.get(file.getCanonicalPath()) != null) {
                                            node.size += ((FolderNode) this.cacheFolderCache.get(file.getCanonicalPath())).size;
                                        }
                                    } else {
                                        try {
                                            node.size += DirectorySizer.directorySize(file);
                                        } catch (IOException e) {
                                            this.errorReporter.reportError(
                                                    (short) 380,
                                                    "error trying to report new storage data",
                                                    e);
                                        }

                                    }
                                } else {
                                    FolderNode child = scanFolderNode(file, depth - 1, maxFolders);
                                    if (child != null) {
                                        node.size += child.size;
                                        // depth becomes one more than that of the deepest expanded
                                        // child.
                                        node.depth = Math.max(node.depth, child.depth + 1);
                                        if (node.children == null) {
                                            node.children = new ArrayList<>();
                                        }
                                        node.children.add(child);
                                        node.maxFolders = Math.max(node.maxFolders, child.maxFolders);
                                    }
                                }
                            } else if (file.isFile()) {
                                node.size += file.length();
                                node.fileCount++;
                            }
                        }

                    }

                    // maxFolders ends as the largest folderCount anywhere in the expanded subtree.
                    // For example, a root with 3 sub-folders whose child has 7 gets 7.
                    node.maxFolders = Math.max(node.maxFolders, node.folderCount);
                    this.cacheFolderCache.put(path, node);
                }
            } catch (IOException | SecurityException e) {
                this.errorReporter.reportError(
                        (short) 501, "error trying to getCanonicalPath of file", e);
            }
        }
        return node;

    }

    /**
     * Returns null for a null or missing file. A file that exists always gets a non-null type.
     */
    public static StorageType getStorageType(Config errorReporter, File file) {
        StorageType type = null;

        if (file != null && file.exists()) {
            try {
                // SDK 22 is handled like releases below 21, and yields UNKNOWN.
                if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT != 22) {
                    // Removable is checked before emulated, so a volume that reports both is
                    // classed as REMOVABLE.
                    if (Environment.isExternalStorageRemovable(file)) {
                        return StorageType.REMOVABLE;
                    }
                    if (Environment.isExternalStorageEmulated(file)) {
                        return StorageType.EMULATED;
                    }
                    return StorageType.INTERNAL;
                } else {
                    return StorageType.UNKNOWN;
                }
            } catch (IllegalArgumentException e) {
                return StorageType.INTERNAL;
            } catch (Throwable e) {
                errorReporter.reportError(
                        (short) 380, "error getting file storage type", e);
                return StorageType.UNKNOWN;
            }
        } else {
            return type;
        }

    }

    private List getExternalCacheDirList() {
        return toFileList(context.getExternalCacheDirs());
    }

    private List getExternalFilesDirList() {
        return toFileList(context.getExternalFilesDirs(null));
    }

    /**
     * Lists the external cache dirs, followed by the internal cache dir. Below SDK 19 there is at
     * most one external dir, and from SDK 19 there is one per available volume.
     */
    public static List getCacheDirs(Context context) {
        List<File> cacheDirs = new ArrayList<>();
        if (Build.VERSION.SDK_INT < 19) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                cacheDirs.add(externalCacheDir);
            }
        } else {
            cacheDirs = CacheManager.toFileList(context.getExternalCacheDirs());
        }
        cacheDirs.add(context.getCacheDir());

        return cacheDirs;
    }

    /**
     * Copies the non-null entries, in order, into a new list.
     */
    public static List toFileList(File[] paths) {
        List fileList = new ArrayList<>(paths.length);

        for (File f : paths) {
            if (f != null) {
                fileList.add(f);
            }
        }
        return fileList;
    }

    /**
     * Maps each StorageType to the files detected on it, and drops files whose type is null
     * because they are missing. Below SDK 21 the given list itself is placed under UNKNOWN without
     * any checks.
     */
    public static Map groupByStorageType(Config errorReporter, List files) {
        Map fileMap = new HashMap();

        if(Build.VERSION.SDK_INT < 21) {
            fileMap.put(StorageType.UNKNOWN, files);
            return fileMap;
        }

        for(File file : (List<File>) files) {
            StorageType type = getStorageType(errorReporter, file);

            if(type != null) {
                if(fileMap.get(type) == null) {
                    fileMap.put(type, new ArrayList());
                }
                ((List)(fileMap.get(type))).add(file);
            }
        }

        return fileMap;
    }

    /**
     * Converts a FolderNode tree recursively. Children are keyed by their names under sub_dirs,
     * and a node without a data type is labelled DATA_FILES.
     */
    private JsonObject toJsonNode(FolderNode node) {
        JsonObject json = new JsonObject();
        json.putString("name", node.name);
        json.putLong("size", node.size);
        json.putLong("files_num", node.fileCount);
        DataType dataType = node.dataType;
        if (dataType == null) {
            dataType = DataType.DATA_FILES;
        }
        json.putString("dataType", dataType.toString());

        JsonObject nestedDirsObj = new JsonObject();
        List nestedDirs = node.children;
        if(nestedDirs == null) {
            nestedDirs = new ArrayList(0);
        }
        for(FolderNode nestedNode : (List<FolderNode>)nestedDirs) {
            nestedDirsObj.putNode(nestedNode.name, toJsonNode(nestedNode));
        }

        json.putLong("folders_num", node.folderCount);
        json.putNode("sub_dirs", nestedDirsObj);
        return json;
    }

    /**
     * Replaces folderMap with a fresh map that holds an empty list for every pair of StorageType
     * and DataType.
     */
    private void initFolderMaps() {
        folderMap = new HashMap();

        for(StorageType storageType : StorageType.values()) {
            Map dataTypeFolderMap = new HashMap();
            for(DataType dataType : DataType.values()) {
                dataTypeFolderMap.put(dataType, new ArrayList());
            }
            folderMap.put(storageType, dataTypeFolderMap);
        }
    }

    /**
     * Scans file and appends its node to folderMap under the chosen storage and data type. An
     * explicit storageType wins; otherwise the detected type is used, replaced by
     * defaultStorageType when it is null or UNKNOWN.
     */
    private void recordFile(File file, DataType dataType, StorageType storageType, StorageType defaultStorageType) throws IOException {
        StorageType type = null;

        if(file != null) {
            if(storageType == null) {
                type = getStorageType(errorReporter, file);
                if(defaultStorageType != null && (type == null || type == StorageType.UNKNOWN)) {
                    type = defaultStorageType;
                }
            } else {
                type = storageType;
            }

            // A type that is still null finds no entry in folderMap, so a missing file with no
            // default type is neither scanned nor recorded.
            if(folderMap.get(type) != null) {
                if(((Map)(folderMap.get(type))).get(dataType) != null) {

                    FileNode node = scanFileNode(file, maxDepth, maxFolders);
                    if(node != null) {
                        ((List<FileNode>)((Map)(folderMap.get(type))).get(dataType)).add(node);
                    }
                }
            }
        }
    }

    /**
     * Compares the value from getAppDataSize with a threshold read from a feature flag. A
     * threshold of 0, which is the default, turns the check off and gives false.
     */
    public static boolean isLowStorage(Context context) {
        long minAppDataSize =
                FeatureFlags.getLong(799, 0L);

        if (minAppDataSize == 0L) {
            return false;
        }
        // Example: with a threshold of 500 and a reported value of 400, the result is true. Equal
        // values also count as low.
        return getAppDataSize(context) <= minAppDataSize;
    }

    /**
     * Adds the size of each direct child of file to map under IMAGES, VIDEO or OTHER, chosen by
     * the child's name. The map must already hold a Long for each of these three keys, or unboxing
     * the missing value throws.
     */
    public static void sumFileSizesByType(File file, Map map) throws IOException {
        if (file != null && file.exists()) {
            File[] files = file.listFiles();
            if(files == null) {
                files = new File[0];
            }

            for (File file2 : files) {
                long dirSize = DirectorySizer.directorySize(file2);
                String fileName = file2.getName();
                CacheFolder type = CacheFolder.OTHER;

                // Both image folder names count as IMAGES and both video folder names count as
                // VIDEO. Any other child, including plain files, counts as OTHER.
                if (CacheFolder.IMAGES.toString().equals(fileName)
                        || CacheFolder.IMAGE_CACHE.toString().equals(fileName)) {
                    type = CacheFolder.IMAGES;
                } else if (CacheFolder.VIDEO.toString().equals(fileName)
                        || CacheFolder.VIDEO_EXO_PLAYER.toString().equals(fileName)) {
                    type = CacheFolder.VIDEO;
                }

                map.put(type, (Long) map.get(type) + dirSize);
            }
        }
    }


    /**
     * Groups the dirs by storage type and records each one under its group's type, so recordFile
     * does not detect the type a second time.
     */
    private void scanDirsForType(List fileList, DataType dataType) throws IOException {
        Map fileMap = groupByStorageType(errorReporter, fileList);

        for (StorageType storageKey : StorageType.values()) {
            if (fileMap.get(storageKey) != null) {
                for (File file : (List<File>) fileMap.get(storageKey)) {
                    recordFile(
                            file.getCanonicalFile(),
                            dataType,
                            storageKey,
                            null);
                }
            }
        }
    }

    /**
     * Scans each non-null root into a FolderNode tagged with dataType, and appends it to
     * deviceFolders under the given storage type, or under the detected type when none is given.
     */
    private void collectFolders(List fileList, DataType dataType, StorageType storageType) {
        for (File file : (List<File>) fileList) {
            if (file != null) {
                List files = Arrays.asList(file);
                List nodeList;
                if (files == null) {
                    nodeList = new ArrayList(0);
                } else {
                    nodeList = new ArrayList(files.size());
                    for (File f : (List<File>) files) {
                        nodeList.add(scanFolderNode(f, maxDepth, maxFolders));
                    }
                }
                for (FolderNode node : (List<FolderNode>) nodeList) {
                    if (node != null) {
                        StorageType type = null;
                        if (storageType != null) {
                            type = storageType;
                        } else {
                            type = getStorageType(errorReporter, file);
                        }
                        node.dataType = dataType;
                        // A root whose type is null, because the file is missing, has no key in
                        // deviceFolders and is dropped.
                        if (deviceFolders.containsKey(type)) {
                            ((List<FolderNode>) deviceFolders.get(type)).add(node);
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns the bytes that AppContext reports as available for the path of the app data dir.
     */
    public static long getAppDataSize(Context context) {
        File dir = new File(context.getApplicationInfo().dataDir);
        return AppContext.instance.getAvailableBytes(dir.getAbsolutePath());
    }

    /**
     * Deletes the contents of every direct child of the app data dir and of each external files
     * dir, then empties all cache dirs through clearCacheDirs.
     */
    public final void clearAppCache() {
        File appFilesDir;
        List cacheDirsToClear = new ArrayList();
        File appDirs = new File(context.getApplicationInfo().dataDir);
        if (appDirs.isDirectory() && appDirs.listFiles() != null) {
            cacheDirsToClear.addAll(toFileList(appDirs.listFiles()));
            // The internal cache dir is left out of this list, but the final clearCacheDirs call
            // still empties it.
            cacheDirsToClear.remove(context.getCacheDir());
        }

        if (Build.VERSION.SDK_INT < 19) {
            appFilesDir = context.getExternalFilesDir(null);
            if (appFilesDir != null) {
                cacheDirsToClear.add(appFilesDir);
            }
        } else {
            cacheDirsToClear.addAll(toFileList(context.getExternalFilesDirs(null)));
        }

        // Only the entries inside each listed dir are deleted, so the dirs themselves remain. A
        // plain file in the list lists no entries and is kept.
        for (File dirs : (List<File>) cacheDirsToClear) {
            appFilesDir = dirs;

            File[] files = appFilesDir.listFiles();
            if (files == null) {
                files = new File[0];
            }

            for (File file : (List<File>) toFileList(files)) {
                deleteFile(errorReporter, file);
            }
        }
        // An empty name list is enough here, because clearAll deletes every entry.
        clearCacheDirs(new ArrayList(), true);
    }

    /**
     * Deletes entries older than the given number of minutes from the named sub-folders of each
     * given cache dir. A null or negative value for minutes does nothing, not even the timestamp
     * write.
     */
    public final void clearStaleFiles( List folderNames, Integer minutes, List cacheDirList) {
        if (minutes != null && minutes >= 0) {
            // The run time is stored before any deletion, so it is recorded even when some
            // deletions fail.
            PrefStore.putLong(
                    "resources_storage_clear_cache_on_background_last_occur",
                    System.currentTimeMillis());

            for (File cacheDir : (List<File>) cacheDirList) {
                File[] files = cacheDir.listFiles();
                if (files == null) {
                    files = new File[0];
                }
                File[] folders = files;
                int count = folders.length;

                for (int index = 0; index < count; ++index) {
                    File folder = folders[index];
                    // Only top-level folders whose names are in folderNames are searched. Each old
                    // entry inside them is deleted whole, with no age check on what lies beneath
                    // it.
                    if (folderNames.contains(folder.getName())) {
                        File[] files2 = folder.listFiles();
                        if (files2 == null) {
                            files2 = new File[0];
                        }

                        for (File file : files2) {
                            long lastModified = -1L;
                            try {
                                lastModified = file.lastModified();
                            } catch (SecurityException e) {
                                // A file whose modification time cannot be read keeps the value -1
                                // and is skipped.
                                this.errorReporter.reportError(
                                        (short) 427, "error trying to get lastModified file", e);
                            }

                            // delete files older than the given number of minutes
                            if (lastModified >= 0
                                    && System.currentTimeMillis()
                                    - TimeUnit.MINUTES.toMillis((long) minutes.intValue())
                                    > lastModified) {
                                // Example: with minutes 60 and a current time of 10,000,000 ms,
                                // the cutoff is 10,000,000 minus 3,600,000, which is 6,400,000. A
                                // file modified at 6,000,000 is deleted, and one modified at
                                // 7,000,000 is kept.
                                deleteFile(errorReporter, file);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Deletes file and everything under it. A missing file is ignored, and a failed delete is
     * reported along with the path.
     */
    public static void deleteFile(Config errorReporter, File file) {
        if (file.exists() && !FileUtils.deleteRecursively(file)) {
            errorReporter.reportMessage(
                    (short) 3,
                    (short) 329,
                    "Failed to delete cache=" + file.getPath());
        }
    }

    /**
     * Deletes top-level entries of every cache dir: all of them when clearAll is set, and
     * otherwise those whose names appear in retainedFolders.
     */
    public final void clearCacheDirs(List retainedFolders, boolean clearAll) {
        List cacheDirs;
        if (Build.VERSION.SDK_INT < 19) {
            cacheDirs = new ArrayList();
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                cacheDirs.add(cacheDir);
            }
        } else {
            cacheDirs = toFileList(context.getExternalCacheDirs());
        }

        cacheDirs.add(context.getCacheDir());
        for (File cacheDir : (List<File>) cacheDirs) {
            File[] files = cacheDir.listFiles();
            if (files == null) {
                files = new File[0];
            }

            for (File file : files) {
                boolean clearCache = false;

                if (clearAll || retainedFolders.contains(file.getName())) {
                    clearCache = true;
                } else if (retainedFolders.contains(CacheFolder.OTHER.toString())) {
                    String fileName = file.getName();
                    if (!CacheFolder.IMAGE_CACHE.toString().equals(fileName)
                            && !CacheFolder.IMAGES.toString().equals(fileName)
                            && !CacheFolder.VIDEO.toString().equals(fileName)
                            && !CacheFolder.VIDEO_EXO_PLAYER.toString().equals(fileName)) {
                        clearCache = true;
                    }
                }

                if (clearCache) {
                    deleteFile(errorReporter, file);
                }
            }
        }
    }

    /**
     * Returns a JSON object keyed by storage type, holding the scanned folder trees, free and
     * total space, and the largest depth and folder count seen. It returns null when an
     * IOException is reported.
     */
    public final JsonObject getDeviceStorageMetadata() {
        JsonObject deviceStorage = null;
        try {
            // Seeding every StorageType with an empty list is what allows collectFolders to add
            // nodes.
            deviceFolders = new HashMap();
            for (StorageType storageKey : StorageType.values()) {
                deviceFolders.put(storageKey, new ArrayList());
            }
            if (Build.VERSION.SDK_INT < 19) {
                File file = context.getExternalFilesDir(null);
                if (file != null) {
                    collectFolders(Arrays.asList(file), DataType.DATA_FILES, null);
                }

                file = context.getExternalCacheDir();
                if (file != null) {
                    collectFolders(Arrays.asList(file), DataType.CACHE, null);
                }
            } else {
                List extCacheDirs = getExternalCacheDirList();
                collectFolders(extCacheDirs, DataType.CACHE, null);
                List extFileDirs = getExternalFilesDirList();
                collectFolders(extFileDirs, DataType.DATA_FILES, null);
            }

            // The app data dir is scanned before the cache and files dirs. So when those dirs lie
            // within maxDepth and maxFolders of the data dir, their trees come from
            // cacheFolderCache.
            collectFolders(
                    Arrays.asList(new File(context.getApplicationInfo().dataDir).getCanonicalFile()),
                    DataType.APPLICATION_INFO,
                    StorageType.INTERNAL);
            collectFolders(
                    Arrays.asList(context.getCacheDir().getCanonicalFile()),
                    DataType.CACHE,
                    StorageType.INTERNAL);
            collectFolders(
                    Arrays.asList(context.getFilesDir().getCanonicalFile()),
                    DataType.DATA_FILES,
                    StorageType.INTERNAL);
            JsonObject json = new JsonObject();
            for (StorageType storageType : StorageType.values()) {
                List d = (List) deviceFolders.get(storageType);
                FolderNode maxNode = null;
                if (d == null) {
                    d = new ArrayList(0);
                }

                JsonObject nodeInfo = new JsonObject();
                int maxCountUsed = 0;
                int maxDepthUsed = 0;
                for (FolderNode node : (List<FolderNode>) d) {
                    if (node != null) {
                        if (node.path != null) {
                            JsonObject folderInfo = toJsonNode(node);
                            DataType type = node.dataType;
                            if (type == null) {
                                type = DataType.DATA_FILES;
                            }
                            nodeInfo.putNode(type.toString(), folderInfo);
                            // maxNode ends as the last listed root that has a path, and its volume
                            // supplies the free and total space for this storage type.
                            maxNode = node;
                            maxCountUsed = Math.max(maxCountUsed, node.maxFolders);
                            maxDepthUsed = Math.max(maxDepthUsed, node.depth);
                        }
                    }
                }

                // A storage type with no scanned root, or whose last root no longer exists, is
                // left out of the result.
                if (maxNode != null && maxNode.path != null) {
                    File f = new File(maxNode.path);
                    if (f.exists()) {
                        SizePair sizePair = new SizePair(
                                Long.toString(AppContext.instance.getAvailableBytes(f.getCanonicalPath())),
                                Long.toString(f.getTotalSpace()));
                        nodeInfo.putString("totalSize", sizePair.second);
                        nodeInfo.putString("freeSpace", sizePair.first);
                        nodeInfo.putLong("max_folders_parameter", maxCountUsed);
                        nodeInfo.putLong("depth_parameter", maxDepthUsed);
                        // The reported path is the parent of that last root.
                        nodeInfo.putString("path", new File(maxNode.path).getParent());
                        json.putNode(storageType.toString(), nodeInfo);
                    }
                }
            }
            deviceStorage = json;
        } catch (IOException e) {
            this.errorReporter.reportError(
                    (short) 380, "error trying to report device storage metadata", e);
        }
        return deviceStorage;

    }

    /**
     * Sums the sizes of all external cache dirs and the internal cache dir. A dir that fails to
     * size is logged and skipped, so the total may be partial.
     */
    public static long getTotalCacheSize(Context context) {
        List cacheDirs = new ArrayList();
        if (Build.VERSION.SDK_INT < 19) {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                cacheDirs.add(cacheDir);
            }
        } else {
            cacheDirs.addAll(toFileList(context.getExternalCacheDirs()));
        }

        cacheDirs.add(context.getCacheDir());
        long totalCacheSize = 0L;

        for (Iterator iterator = cacheDirs.iterator(); iterator.hasNext();) {
            File cacheDir = (File) iterator.next();

            try {
                File canonicalFile = cacheDir.getCanonicalFile();
                totalCacheSize += DirectorySizer.directorySize(canonicalFile);
            } catch (IOException e) {
                AppLogger.logException(
                        "DataUsageUtil",
                        e,
                        "error trying to get cache total size");
            }
        }
        return totalCacheSize;
    }
}
