// Stand-in for the Retrofit caching call adapter SmartCache (dimitrovskif.smartcache), written from its callers in this app.
package dimitrovskif.smartcache;

import android.content.Context;
import android.util.LruCache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;

import okhttp3.Request;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/** Keeps the latest memoryEntries bodies in memory and all bodies in files of a folder, dropping the oldest files beyond maxDiskSize bytes. */
public class BasicCaching implements CachingSystem {
    private final File diskDirectory;
    private final long maxDiskSize;
    private final LruCache<String, byte[]> memory;

    public BasicCaching(File diskDirectory, long maxDiskSize, int memoryEntries) {
        this.diskDirectory = diskDirectory;
        this.maxDiskSize = maxDiskSize;
        this.memory = new LruCache<>(memoryEntries);
    }

    public static BasicCaching fromCtx(Context context) {
        return new BasicCaching(new File(context.getCacheDir(), "smartcache"), 10 * 1024 * 1024, 100);
    }

    /** Method, URL and body of the request, hashed into a file name. */
    private static String keyOf(Request request) throws IOException {
        Buffer key = new Buffer().writeUtf8(request.method() + " " + request.url() + "\n");
        if (request.body() != null) request.body().writeTo(key);
        return UUID.nameUUIDFromBytes(key.readByteArray()).toString();
    }

    @Override
    public synchronized void addInCache(Request request, byte[] rawResponse) {
        try {
            String key = keyOf(request);
            memory.put(key, rawResponse);
            diskDirectory.mkdirs();
            try (BufferedSink sink = Okio.buffer(Okio.sink(new File(diskDirectory, key)))) {
                sink.write(rawResponse);
            }
        } catch (IOException e) {
            return;
        }
        File[] files = diskDirectory.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File file : files) total += file.length();
        for (int i = 0; i < files.length && total > maxDiskSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    @Override
    public synchronized byte[] getFromCache(Request request) {
        try {
            String key = keyOf(request);
            byte[] data = memory.get(key);
            File file = new File(diskDirectory, key);
            if (data == null && file.exists()) {
                try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                    data = source.readByteArray();
                }
                memory.put(key, data);
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }
}
