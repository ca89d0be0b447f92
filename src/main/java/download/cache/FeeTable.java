/*
 * Wraps Glide's DiskLruCache behind its own Editor and Snapshot types, which expose the cache
 * files by value index as path strings. A writer calls edit, writes the file at getPath(i), then
 * calls commit or abort; a reader calls get and opens the file named by getString(i).
 */
package download.cache;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * 磁盘 LRU 缓存（基于 Glide 的 DiskLruCache）：每个条目对应缓存目录中的一个文件，
 * Editor/Snapshot 给出该文件的路径
 */
public class FeeTable {
    private final DiskLruCache cache;

    private FeeTable(DiskLruCache cache) {
        this.cache = cache;
    }

    public static FeeTable open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new FeeTable(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    public Editor edit(String key) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        // DiskLruCache gives no editor while another edit of the same key is open; that null
        // passes through unchanged, so callers must check for it.
        return editor == null ? null : new Editor(editor);
    }

    public Snapshot get(String key) throws IOException {
        DiskLruCache.Value value = cache.get(key);
        // A missing key gives null, not an empty Snapshot.
        return value == null ? null : new Snapshot(value);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public static class Editor {
        private final DiskLruCache.Editor editor;

        Editor(DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        /** 写入用的文件路径（提交前为临时文件） */
        public String getPath(int index) throws IOException {
            return editor.getFile(index).getPath();
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }

    public static class Snapshot {
        private final DiskLruCache.Value value;

        Snapshot(DiskLruCache.Value value) {
            this.value = value;
        }

        /** 已缓存文件的路径 */
        public String getString(int index) {
            return value.getFile(index).getPath();
        }

        /**
         * Empty: the wrapper holds no resources of its own to free.
         */
        public void close() {
        }
    }
}
