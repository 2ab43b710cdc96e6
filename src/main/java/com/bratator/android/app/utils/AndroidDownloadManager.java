/*
 * Downloads one media file and publishes it to the gallery. download starts a worker thread that
 * runs run(): it posts onPrepare, builds and executes the request, streams the body into a
 * MediaStore entry or a public file, publishes it, then posts onSuccess or onFailed. stopDownload
 * and the worker share the volatile stopped flag and the current call, and post drops any listener
 * call once stopped is set. Set the listener before download and call download once per instance.
 */
package com.bratator.android.app.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one photo or video and saves it into the gallery through MediaStore (Pictures/ or
 * Movies/ under the app's folder). download() returns at once; the transfer runs on its own
 * thread and the listener is called on the main thread. stopDownload() cancels silently: no
 * listener call follows, and a partly written gallery entry is removed.
 */
public class AndroidDownloadManager {
    /**
     * Subfolder name under Pictures or Movies for every saved file.
     */
    private static final String FOLDER = "Bratator";

    /**
     * Shared by all instances so connections and threads are pooled; the read timeout bounds a
     * stall between reads, not the length of the whole transfer.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private final Context context;
    private final String url;
    /**
     * Bound to the main looper, so listener calls run on the UI thread whatever thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read only inside runnables posted to the main thread, so a listener set from the main thread
     * is seen without volatile.
     */
    private AndroidDownloadManagerListener listener;

    /**
     * These three are volatile because the worker and the caller's thread both touch them:
     * progress is polled, stopped is set by stopDownload, and call is read there to cancel.
     */
    private volatile int downloadProgress = 0;
    private volatile boolean stopped = false;
    private volatile Call call;

    public AndroidDownloadManager(Context context, String url) {
        // Keeps the application context when there is one, so a running download holds no
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.url = url;
    }

    /**
     * Returns this so setListener and download can be chained.
     */
    public AndroidDownloadManager setListener(AndroidDownloadManagerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Starts the transfer on a new thread.
     */
    public void download() {
        // Each call starts another worker on the same fields, so two calls would run two transfers
        // sharing progress and call.
        Thread worker = new Thread(this::run, "AndroidDownloadManager");
        // Daemon, so a transfer still running does not keep the JVM from exiting.
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Cancels the transfer. No listener method is called afterwards.
     */
    public void stopDownload() {
        // Flag first, then cancel: if the worker has not yet stored call, it sees stopped right
        // after creating the call and cancels it itself.
        stopped = true;
        // Copied to a local because the worker sets call to null in its finally block, possibly
        // between the check and cancel.
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    /**
     * Percentage 0-100 of the bytes received. Stays 0 while the size is unknown, and reads 100 once
     * the file is saved.
     */
    public int getDownloadProgress() {
        return downloadProgress;
    }

    private void run() {
        // Goes through post, so onPrepare is skipped if stopDownload ran first.
        post(() -> {
            if (listener != null) listener.onPrepare();
        });
        // Declared outside the try so the catch can delete whichever partial target was made:
        // pendingUri on Android 10 and later, targetFile before.
        Uri pendingUri = null;
        File targetFile = null;
        try {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("下载地址为空");
            }
            Request request = new Request.Builder().url(url).get().build();
            call = client.newCall(request);
            // Closes the window where stopDownload ran before call was assigned; executing a
            // canceled call throws IOException, which takes the silent catch path.
            if (stopped) {
                call.cancel();
            }
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                // A non-success code becomes a failure carrying the HTTP code in its message, for
                // example 404.
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("下载失败: HTTP " + response.code());
                }
                String mimeType = mimeTypeOf(body.contentType() != null ? body.contentType().toString() : null);
                String fileName = fileNameOf(mimeType);
                // Any type not starting with video/ goes to Pictures and the image collection.
                boolean isVideo = mimeType.startsWith("video/");
                // -1 when the server sends no length; progress then stays 0 until it jumps to 100
                // at the end.
                long total = body.contentLength();

                OutputStream out;
                String savedPath;
                ContentResolver resolver = context.getContentResolver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // For example Movies/Bratator for a video, Pictures/Bratator for anything
                    // else.
                    String relativePath = (isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES) + "/" + FOLDER;
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
                    // IS_PENDING 1 hides the entry from other apps while it is written; it is
                    // cleared only after the whole body is copied.
                    values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                    Uri collection = isVideo
                            ? MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                            : MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                    pendingUri = resolver.insert(collection, values);
                    if (pendingUri == null) {
                        throw new IOException("无法写入相册");
                    }
                    out = resolver.openOutputStream(pendingUri);
                    if (out == null) {
                        throw new IOException("无法写入相册");
                    }
                    // Built from the requested name for reporting only; MediaStore may store a
                    // different display name, which is read back after the write.
                    savedPath = new File(Environment.getExternalStorageDirectory(), relativePath + "/" + fileName).getAbsolutePath();
                } else {
                    File dir = new File(Environment.getExternalStoragePublicDirectory(
                            isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES), FOLDER);
                    // Fails only when the folder is absent and cannot be made.
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("无法创建目录: " + dir);
                    }
                    targetFile = new File(dir, fileName);
                    // Opened before any byte is read, so any failure from here on leaves a file
                    // for the catch to delete.
                    out = new FileOutputStream(targetFile);
                    savedPath = targetFile.getAbsolutePath();
                }

                // Both streams close on leaving the block, including when the Canceled exception
                // is thrown.
                try (InputStream in = body.byteStream(); OutputStream os = out) {
                    byte[] buffer = new byte[8192];
                    long received = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // Checked once per chunk of up to 8192 bytes, so a stop takes effect
                        // within one buffer.
                        if (stopped) {
                            throw new IOException("Canceled");
                        }
                        os.write(buffer, 0, read);
                        received += read;
                        if (total > 0) {
                            // Capped at 99 so 100 means saved: 5000 of 10000 bytes gives 50, and
                            // all 10000 gives 99 until the file is published. received times 100
                            // is a long, so large files do not overflow.
                            downloadProgress = (int) Math.min(99, received * 100 / total);
                        }
                    }
                    os.flush();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues done = new ContentValues();
                    done.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    // Clearing IS_PENDING publishes the entry to the gallery.
                    resolver.update(pendingUri, done, null, null);
                    try (Cursor cursor = resolver.query(pendingUri,
                            new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
                        // Reads back the display name actually stored, which can differ from
                        // fileName, and rebuilds savedPath in the same folder.
                        if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                            savedPath = new File(new File(savedPath).getParentFile(), cursor.getString(0)).getAbsolutePath();
                        }
                    }
                } else {
                    // Before Android 10 the file is written directly, so a media scan is requested
                    // to add it to the gallery; the scan runs asynchronously with no completion
                    // callback.
                    MediaScannerConnection.scanFile(context, new String[]{savedPath}, new String[]{mimeType}, null);
                }
                // A stop during publishing still counts as a cancel: the catch deletes the entry
                // or file just published and posts nothing.
                if (stopped) {
                    throw new IOException("Canceled");
                }
                // Set only after publishing and the final stop check, so a stop before this point
                // never leaves 100.
                downloadProgress = 100;
                final String path = savedPath;
                post(() -> {
                    if (listener != null) listener.onSuccess(path);
                });
            }
        } catch (Throwable e) {
            // Remove what was partly written.
            if (pendingUri != null) {
                // Deletion errors are swallowed so the original exception still reaches onFailed.
                try {
                    context.getContentResolver().delete(pendingUri, null, null);
                } catch (Exception ignored) {
                }
            }
            if (targetFile != null && targetFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                targetFile.delete();
            }
            // A stopped download reports nothing; every other throwable, including the
            // IllegalArgumentException for an empty url, reaches onFailed.
            if (!stopped) {
                post(() -> {
                    if (listener != null) listener.onFailed(e);
                });
            }
        } finally {
            // Cleared so a later stopDownload does not try to cancel a finished call.
            call = null;
        }
    }

    private void post(Runnable runnable) {
        // Checked twice: here to skip posting at all, and again on the main thread because
        // stopDownload can run between posting and running.
        if (stopped) {
            return;
        }
        mainHandler.post(() -> {
            if (!stopped) {
                runnable.run();
            }
        });
    }

    /**
     * The response's content type, else the one the address's extension names, else image/jpeg.
     */
    private String mimeTypeOf(String contentType) {
        if (contentType != null) {
            // Drops parameters and case, so Video/MP4; charset=x becomes video/mp4; a type that is
            // neither image nor video falls through to the extension.
            String type = contentType.split(";")[0].trim().toLowerCase();
            if (type.startsWith("image/") || type.startsWith("video/")) {
                return type;
            }
        }
        // An address with no readable extension skips to the image/jpeg default.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (!TextUtils.isEmpty(extension)) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            if (type != null) {
                return type;
            }
            String lower = extension.toLowerCase();
            // Used when the platform map has no entry: mov gives video/quicktime, mp4 gives
            // video/mp4.
            if (lower.equals("mp4") || lower.equals("mov")) {
                return "video/" + (lower.equals("mov") ? "quicktime" : "mp4");
            }
        }
        return "image/jpeg";
    }

    /**
     * The last path segment of the address (query removed), given an extension matching the type
     * when it has none.
     */
    private String fileNameOf(String mimeType) {
        // Uri.parse keeps the query out of the path, so a.jpg?x=1 gives a.jpg.
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            // An address with no path segment gets media_ followed by the current time in
            // milliseconds.
            name = "media_" + System.currentTimeMillis();
        }
        // Only a name with no dot at all gets an extension; a name with any dot is kept as is.
        if (!name.contains(".")) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (extension == null) {
                // A type the map does not know gets mp4 for video and jpg for anything else.
                extension = mimeType.startsWith("video/") ? "mp4" : "jpg";
            }
            name = name + "." + extension;
        }
        return name;
    }

    /**
     * All three methods run on the main thread, and none of them is called after stopDownload.
     */
    public interface AndroidDownloadManagerListener {
        void onPrepare();

        void onSuccess(String filePath);

        void onFailed(Throwable throwable);
    }
}
