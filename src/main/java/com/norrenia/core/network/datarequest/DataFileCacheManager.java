/*
 * Gives DataRequest's cache hooks file storage: the path is fixed at construction and the answer
 * is read and written through it as UTF-8 text. A missing or unreadable file reads as null, which
 * DataRequest treats as no cache; a failed write is only logged, and the fetched data has already
 * been delivered.
 */
package com.norrenia.core.network.datarequest;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A {@link DataRequest} that keeps the last good answer in a file (cacheDir/requestId/cacheFile)
 * and answers from it when the server can't.
 */
public abstract class DataFileCacheManager<T> extends DataRequest<T> {
    private final File cacheFile;

    public DataFileCacheManager(Context context, String requestId, String cacheFile) {
        this.cacheFile = new File(new File(context.getCacheDir(), requestId), cacheFile);
    }

    @Override
    protected String readCache() {
        try {
            return cacheFile.exists() ? new String(Files.readAllBytes(cacheFile.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void saveCache(String body) {
        try {
            // The requestId directory may not exist on the first save, so it is created first.
            cacheFile.getParentFile().mkdirs();
            // Files.write replaces any previous answer in the file.
            Files.write(cacheFile.toPath(), body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
