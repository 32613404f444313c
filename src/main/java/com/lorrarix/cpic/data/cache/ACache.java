/*
 * Stores strings as UTF-8 files in one folder, each named from its key's hashCode. Every put
 * writes the file and then trims the folder. Trimming sorts the files oldest-modified first and
 * deletes them until both the total byte size and the file count fit the limits. Nothing is held
 * in memory, so instances on the same folder see the same entries.
 */
package com.lorrarix.cpic.data.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

/**
 * File-backed string cache: one file per key in its folder. Past maxSize bytes or maxCount files,
 * the least recently written files are dropped.
 */
public class ACache {
    /**
     * The trim counts every file in this folder, not only the ones this class wrote.
     */
    private final File cacheDir;
    private final long maxSize;
    private final int maxCount;

    private ACache(File cacheDir, long maxSize, int maxCount) {
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        cacheDir.mkdirs();
    }

    /**
     * Builds a new instance on each call; no instance is shared.
     */
    public static ACache get(File cacheDir, long maxSize, int maxCount) {
        return new ACache(cacheDir, maxSize, maxCount);
    }

    public void put(String key, String value) {
        // Overwrites any earlier value for the key; a null value throws in getBytes.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write is only printed, and trimming still runs.
            e.printStackTrace();
        }
        trim();
    }

    /**
     * null when nothing is stored under the key.
     */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        // The buffer is sized to the file's length at the moment of reading.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                // A single read may return fewer bytes than asked, so the loop keeps going until
                // the buffer is full.
                read += in.read(bytes, read, bytes.length - read);
            }
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        // Returns false when no file exists for the key or it could not be deleted.
        return file(key).delete();
    }

    private File file(String key) {
        // Key "a" has hashCode 97, so its value lives in cacheDir/97.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private void trim() {
        File[] files = cacheDir.listFiles();
        // listFiles returns null when the folder cannot be listed; then nothing is trimmed.
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        // Example with maxCount 2 and three small files: at i=0, 3 > 2 removes the oldest. At i=1
        // the count is 2, so the loop stops once size is also within maxSize.
        for (int i = 0; i < files.length && (size > maxSize || files.length - i > maxCount); i++) {
            // The length is taken before delete, while the file still exists.
            size -= files[i].length();
            files[i].delete();
        }
    }
}
