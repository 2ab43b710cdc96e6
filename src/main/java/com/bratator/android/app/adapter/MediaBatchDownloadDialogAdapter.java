/*
 * Runs a batch of downloads and shows each one as a row of a RecyclerView, where each row's entry
 * is a MediaUrl encoded as JSON. setData creates a WAITING state for each entry that parses, and
 * triggerAllDownloads then starts the entries 100 ms apart. Each start builds an
 * AndroidDownloadManager and a Runnable that polls progress, stores both in SparseArrays keyed by
 * adapter position, and hands them to batchConcurrencyDownload, which lets at most 10 run at once.
 * Download callbacks update the shared DownloadState, free the slot, drop that position's entries
 * and report running success and failure totals. release stops the polling and the managers and
 * nulls the main-thread Handler.
 */
package com.bratator.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bratator.android.app.R;
import com.bratator.android.app.entity.MediaUrl;
import com.bratator.android.app.utils.AndroidDownloadManager;
import com.bratator.android.app.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

/**
 * Positions are the keys of every SparseArray, so the list must not be reordered or resized while
 * downloads are running.
 */
public class MediaBatchDownloadDialogAdapter extends RecyclerView.Adapter<MediaBatchDownloadDialogAdapter.MediaBatchDownloadDialogViewHolder> {
    private List<String> mediaUrlList;
    private Context context;

    private DownloadCompletionListener downloadCompletionListener;

    /**
     * Running totals sent to the listener; setData resets both, and a cancelled download adds to
     * neither.
     */
    private AtomicInteger successCount = new AtomicInteger(0);
    private AtomicInteger failCount = new AtomicInteger(0);

    // 下载同一时刻: 最大的下载并发量 = 10
    private final int concurrencyDownloadCount = 10;
    /**
     * Main-looper Handler that runs the staggered starts, progress polls, retry waits and button
     * re-enables; release sets it to null.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Number of concurrency slots in use: it goes up when batchConcurrencyDownload admits a start
     * and down in onSuccess, in onFailed, or in cancelDownload for a start that held a slot.
     */
    private final AtomicInteger downloadingCount = new AtomicInteger(0);

    // 缓存每个下载项的状态
    private SparseArray<DownloadState> downloadStates = new SparseArray<>();
    // 缓存下载管理器
    private SparseArray<AndroidDownloadManager> downloadManagers = new SparseArray<>();
    // 缓存进度更新Runnable
    private SparseArray<Runnable> progressRunnables = new SparseArray<>();

    /**
     * Holds one row's views, which updateViewHolderByState fills from a DownloadState.
     */
    public static class MediaBatchDownloadDialogViewHolder extends RecyclerView.ViewHolder {
        private TextView filaNameTextView;
        private TextView downloadStatusTextView;
        private TextView downloadOperationTextView;
        private ProgressBar downloadProgressBar;
        public MediaBatchDownloadDialogViewHolder(@NonNull View itemView) {
            super(itemView);
            filaNameTextView = itemView.findViewById(R.id.file_name);
            downloadStatusTextView = itemView.findViewById(R.id.download_status);
            downloadOperationTextView = itemView.findViewById(R.id.download_operation);
            downloadProgressBar = itemView.findViewById(R.id.download_prog);
        }
    }

    // 下载状态内部类
    private static class DownloadState {
        /**
         * Mutable per-position record shared by callbacks, pollers and binding; a new instance
         * replaces it on retry or cancel, so callbacks of the old download no longer reach the
         * row.
         */
        DownloadStatus status = DownloadStatus.WAITING;
        int progress = 0;
        /**
         * Set when a start takes a slot or reaches onPrepare, and cleared on success or failure;
         * triggerAllDownloads skips rows where it is set, and cancelDownload reads it to decide
         * whether to give back a slot.
         */
        boolean isDownloading = false;
    }

    private enum DownloadStatus {
        WAITING, DOWNLOADING, COMPLETED, FAILED, CANCEL
    }

    /**
     * Receives a call after each success or failure with the totals so far, e.g. a success then a
     * failure gives (1, 0) then (1, 1).
     */
    public void setDownloadCompletionListener(DownloadCompletionListener listener) {
        this.downloadCompletionListener = listener;
    }

    public interface DownloadCompletionListener {
        void onDownloadCompleted(int successCount, int failCount);
    }

     /**
      * Existing states at the same index are kept, so calling this again does not restart rows
      * that are already done; only the counters are reset.
      */
     public void setData(List<String> mediaUrlList, Context context) {
        this.mediaUrlList = mediaUrlList;
        this.context = context;
        successCount.set(0);
        failCount.set(0);

        for (int i = 0; i < this.mediaUrlList.size(); i++) {
            String mediaUrlJson = this.mediaUrlList.get(i);
            // Blank or unparseable entries get no state, so they never start and their rows keep
            // their views unchanged when bound.
            if (StringUtils.isBlank(mediaUrlJson)) {
                continue;
            }
            MediaUrl mediaUrl = JSON.parseObject(mediaUrlJson, MediaUrl.class);
            if (mediaUrl == null) {
                continue;
            }

            DownloadState state = downloadStates.get(i);
            if (state == null) {
                state = new DownloadState();
                downloadStates.put(i, state);
            }
        }

        // 一次性刷新所有数据
        notifyDataSetChanged();

        // 触发所有下载任务
        triggerAllDownloads();
    }

    /**
     * Call once the list is no longer shown. Nulling the handler makes pending progress and retry
     * runnables return early. States and counters are kept.
     */
    public void release() {
        // 停止所有下载
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Iterates by keyAt because SparseArray indices are not positions.
        for (int i = 0; i < downloadManagers.size(); i++) {
            int key = downloadManagers.keyAt(i);
            AndroidDownloadManager manager = downloadManagers.get(key);
            if (manager != null) {
                manager.stopDownload();
            }
        }

        downloadManagers.clear();
        progressRunnables.clear();
    }

    @NonNull
    @Override
    public MediaBatchDownloadDialogAdapter.MediaBatchDownloadDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 创建ViewHolder，返回每一项的布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_dialog_download_prograss, parent, false);
        MediaBatchDownloadDialogViewHolder holder = new MediaBatchDownloadDialogAdapter.MediaBatchDownloadDialogViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MediaBatchDownloadDialogViewHolder holder, int position) {
        // Parses the JSON again on every bind; invalid rows return before the click listener is
        // set.
        String mediaUrlJson = this.mediaUrlList.get(position);
        if (StringUtils.isBlank(mediaUrlJson)) {
            return;
        }

        MediaUrl mediaUrl = JSON.parseObject(mediaUrlJson, MediaUrl.class);
        if (mediaUrl == null) {
            return;
        }

        String url = mediaUrl.getUrl();
        if (StringUtils.isBlank(url)) {
            return;
        }

        // 获取文件名
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        holder.filaNameTextView.setText(fileName);

        // 获取当前项的下载状态
        DownloadState state = downloadStates.get(position);
        if (state != null) {
            updateViewHolderByState(new WeakReference<MediaBatchDownloadDialogViewHolder>(holder), state);
        }

        // 设置下载操作点击事件
        holder.downloadOperationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加点动画
                holder.downloadOperationTextView.setAlpha(0.5f);
                holder.downloadOperationTextView.setClickable(false);
                handler.postDelayed(() -> {
                    holder.downloadOperationTextView.setAlpha(1.0f);
                    holder.downloadOperationTextView.setClickable(true);
                }, 200);

                String text = holder.downloadOperationTextView.getText().toString();
                if (StringUtils.equals("重试", text)) {
                    // 重置下载状态
                    DownloadState newState = new DownloadState();
                    downloadStates.put(position, newState);
                    updateViewHolderByState(new WeakReference<MediaBatchDownloadDialogViewHolder>(holder), newState);
                    // 即使 item 不在可见区域，也能正常下载
                    startDownloadForInvisibleItem(position, mediaUrl);
                } else if (StringUtils.equals("取消", text)) {
                    // Runs before the state is replaced, so cancelDownload still sees the old
                    // isDownloading flag and gives back the slot.
                    cancelDownload(position);
                    DownloadState newState = new DownloadState();
                    newState.status = DownloadStatus.CANCEL;
                    downloadStates.put(position, newState);
                    updateViewHolderByState(new WeakReference<MediaBatchDownloadDialogViewHolder>(holder), newState);
                }
            }
        });
    }

    /**
     * 触发所有下载任务
     */
    private void triggerAllDownloads() {
        // The outer post defers scheduling until after the notifyDataSetChanged layout pass, so
        // visible holders can be found. Each item is then posted at i * 100 ms, e.g. item 12
        // starts at 1.2 s.
        if (mediaUrlList == null || mediaUrlList.isEmpty()) {
            return;
        }

        // 分批触发下载
        handler.post(() -> {
            for (int i = 0; i < mediaUrlList.size(); i++) {
                final int position = i;
                handler.postDelayed(() -> {
                    // Re-checks the position because the list may have shrunk before the delay ran
                    // out.
                    if (position < mediaUrlList.size()) {
                        String mediaUrlJson = mediaUrlList.get(position);
                        if (StringUtils.isBlank(mediaUrlJson)) {
                            return;
                        }

                        MediaUrl mediaUrl = JSON.parseObject(mediaUrlJson, MediaUrl.class);
                        if (mediaUrl == null) {
                            return;
                        }

                        DownloadState state = downloadStates.get(position);
                        if (state == null) {
                            return;
                        }

                        // 只下载等待中的任务
                        if (state.status == DownloadStatus.WAITING && !state.isDownloading) {
                            // 尝试找到对应的 ViewHolder
                            MediaBatchDownloadDialogViewHolder holder = findViewHolderForPosition(position);
                            if (holder != null) {
                                startDownload(position, mediaUrl, new WeakReference<>(holder));
                            } else {
                                // 如果 item 不在可见区域, 则触发 item 下载
                                startDownloadForInvisibleItem(position, mediaUrl);
                            }
                        }
                    }
                }, i * 100L); // 每个任务间隔100ms启动，避免同时启动太多
            }
        });
    }

    /**
     * 为不可见的 item 启动下载
     */
    private void startDownloadForInvisibleItem(int position, MediaUrl mediaUrl) {
        // Clears any earlier manager and poller for this position, and gives back its slot if it
        // held one.
        cancelDownload(position);

        // 创建下载管理器
        AndroidDownloadManager manager = new AndroidDownloadManager(context, mediaUrl.getUrl());
        AndroidDownloadManager downloadManager = manager.setListener(new AndroidDownloadManager.AndroidDownloadManagerListener() {
            @Override
            public void onPrepare() {
                DownloadState state = downloadStates.get(position);
                // Terminal states mean the row was cancelled, retried or finished already, so a
                // late onPrepare must not mark it as downloading.
                if (state == null
                        || DownloadStatus.COMPLETED == state.status
                        || DownloadStatus.FAILED == state.status
                        || DownloadStatus.CANCEL == state.status) {
                    return;
                }
                state.isDownloading = true;
                state.status = DownloadStatus.DOWNLOADING;

                notifyItemChanged(position);
            }

            @Override
            public void onSuccess(String filePath) {
                // Frees the concurrency slot; retry waiters in batchConcurrencyDownload can take
                // it on their next 1 s poll.
                downloadingCount.decrementAndGet();

                DownloadState state = downloadStates.get(position);
                if (state != null) {
                    state.isDownloading = false;
                    state.status = DownloadStatus.COMPLETED;
                    state.progress = 100;
                    notifyItemChanged(position);
                }

                // Drops the poller and manager, so a later cancelDownload finds no manager and
                // does not decrement the count a second time.
                cleanupDownload(position);

                int curSuccessCount = successCount.incrementAndGet();
                int curFailCount = failCount.get();

                if (downloadCompletionListener != null) {
                    downloadCompletionListener.onDownloadCompleted(curSuccessCount, curFailCount);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                downloadingCount.decrementAndGet();

                DownloadState state = downloadStates.get(position);
                if (state != null) {
                    state.isDownloading = false;
                    state.status = DownloadStatus.FAILED;
                    notifyItemChanged(position);
                }

                cleanupDownload(position);

                int curSuccessCount = successCount.get();
                int curFailCount = failCount.incrementAndGet();

                if (downloadCompletionListener != null) {
                    downloadCompletionListener.onDownloadCompleted(curSuccessCount, curFailCount);
                }
            }
        });

        downloadManagers.put(position, downloadManager);

        // 进度更新
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (handler == null) return;

                DownloadState state = downloadStates.get(position);
                if (state != null && state.status == DownloadStatus.DOWNLOADING) {
                    state.progress = downloadManager.getDownloadProgress();
                    notifyItemChanged(position);

                    // 继续更新进度
                    handler.postDelayed(this, 1000);
                }
            }
        };

        progressRunnables.put(position, progressRunnable);

        // 尝试开始下载
        batchConcurrencyDownload(position);
    }

    /**
     * Returns null when the context is not an Activity, when the RecyclerView id is not in its
     * layout, or when the position has no bound holder; the caller then takes the invisible path.
     */
    private MediaBatchDownloadDialogViewHolder findViewHolderForPosition(int position) {
        if (context instanceof Activity) {
            RecyclerView recyclerView = ((Activity) context).findViewById(R.id.media_dialog_recyclerView);
            if (recyclerView != null) {
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(position);
                return (MediaBatchDownloadDialogViewHolder) vh;
            }
        }
        return null;
    }

    /**
     * 更新ViewHolder显示
     */
    private void updateViewHolderByState(WeakReference<MediaBatchDownloadDialogViewHolder> weakReference, DownloadState state) {
        // A null holder ends the update, so the state still holds the data for the next bind.
        MediaBatchDownloadDialogViewHolder holder = weakReference.get();
        if (holder == null) {
            return;
        }

        switch (state.status) {
            case WAITING:
                holder.downloadStatusTextView.setText("等待中...");
                CommonUtils.setTextViewIcon(context, holder.downloadOperationTextView, "取消",
                        R.drawable.baseline_cancel_24, 40, 40);
                holder.downloadOperationTextView.setVisibility(View.VISIBLE);
                holder.downloadProgressBar.setProgress(0);
                break;
            case DOWNLOADING:
                holder.downloadStatusTextView.setText("下载中...");
                CommonUtils.setTextViewIcon(context, holder.downloadOperationTextView, "取消",
                        R.drawable.baseline_cancel_24, 40, 40);
                holder.downloadOperationTextView.setVisibility(View.VISIBLE);
                holder.downloadProgressBar.setProgress(state.progress);
                break;
            case COMPLETED:
                holder.downloadStatusTextView.setText("下载完成");
                holder.downloadProgressBar.setProgress(100);
                holder.downloadOperationTextView.setVisibility(View.GONE);
                break;
            // The progress bar is left as it was, so a failed row shows how far it got.
            case FAILED:
                holder.downloadStatusTextView.setText("下载失败");
                CommonUtils.setTextViewIcon(context, holder.downloadOperationTextView, "重试",
                        R.drawable.baseline_restart_alt_24, 40, 40);
                holder.downloadOperationTextView.setVisibility(View.VISIBLE);
                break;
            case CANCEL:
                holder.downloadStatusTextView.setText("下载取消");
                CommonUtils.setTextViewIcon(context, holder.downloadOperationTextView, "重试",
                        R.drawable.baseline_restart_alt_24, 40, 40);
                holder.downloadOperationTextView.setVisibility(View.VISIBLE);
                holder.downloadProgressBar.setProgress(0);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mediaUrlList != null ? mediaUrlList.size() : 0;
    }

    /**
     * Same as startDownloadForInvisibleItem, except the poller writes progress straight to the
     * given holder.
     */
    private void startDownload(int position, MediaUrl mediaUrl, WeakReference<MediaBatchDownloadDialogViewHolder> weakReference) {
        MediaBatchDownloadDialogViewHolder holder = weakReference.get();
        if (holder == null) {
            return;
        }

        cancelDownload(position);

        // 创建下载管理器
        AndroidDownloadManager manager = new AndroidDownloadManager(context, mediaUrl.getUrl());
        AndroidDownloadManager downloadManager = manager.setListener(new AndroidDownloadManager.AndroidDownloadManagerListener() {
            @Override
            public void onPrepare() {
                DownloadState state = downloadStates.get(position);
                if (state == null
                    || DownloadStatus.COMPLETED == state.status
                    || DownloadStatus.FAILED == state.status
                    || DownloadStatus.CANCEL == state.status) {
                    return;
                }
                state.isDownloading = true;
                state.status = DownloadStatus.DOWNLOADING;
                notifyItemChanged(position);
            }

            @Override
            public void onSuccess(String filePath) {
                downloadingCount.decrementAndGet();

                DownloadState state = downloadStates.get(position);
                if (state != null) {
                    state.isDownloading = false;
                    state.status = DownloadStatus.COMPLETED;
                    state.progress = 100;
                }

                // Unlike the invisible path, the repaint runs even with no state; binding then
                // leaves the row's views unchanged.
                notifyItemChanged(position);
                cleanupDownload(position);

                int curSuccessCount = successCount.incrementAndGet();
                int curFailCount = failCount.get();

                if (downloadCompletionListener != null) {
                    downloadCompletionListener.onDownloadCompleted(curSuccessCount, curFailCount);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                downloadingCount.decrementAndGet();

                DownloadState state = downloadStates.get(position);
                if (state != null) {
                    state.isDownloading = false;
                    state.status = DownloadStatus.FAILED;
                }

                notifyItemChanged(position);
                cleanupDownload(position);

                int curSuccessCount = successCount.get();
                int curFailCount = failCount.incrementAndGet();

                if (downloadCompletionListener != null) {
                    downloadCompletionListener.onDownloadCompleted(curSuccessCount, curFailCount);
                }
            }
        });

        downloadManagers.put(position, downloadManager);

        // 进度更新
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Same stop rule as the invisible path. The progress goes to the captured holder
                // while it still shows this position, otherwise the row is rebound, and is also
                // stored in the state, so a later rebind shows it.
                if (handler == null) return;

                DownloadState state = downloadStates.get(position);
                if (state != null && state.status == DownloadStatus.DOWNLOADING) {
                    int progress = downloadManager.getDownloadProgress();
                    state.progress = progress;
                    // Writes directly only while the holder still shows this position; once it is
                    // recycled the row is repainted by notifyItemChanged.
                    if (holder.getAdapterPosition() == position) {
                        holder.downloadProgressBar.setProgress(progress);
                    } else {
                        notifyItemChanged(position);
                    }

                    // 继续更新进度
                    handler.postDelayed(this, 1000);
                }
            }
        };

        progressRunnables.put(position, progressRunnable);

        // 尝试开始下载
        batchConcurrencyDownload(position);
    }

    // 引入计数器: 同一时刻, 最大的下载并发量: 10
    private void batchConcurrencyDownload(int position) {
        AndroidDownloadManager downloadManager = downloadManagers.get(position);
        Runnable progressRunnable = progressRunnables.get(position);
        if (downloadManager == null || progressRunnable == null) {
            return;
        }

        // Checks and takes a slot together; all shown callers run this on the main thread. With 12
        // items, the first 10 start, and the last two wait and are polled each second until a slot
        // is freed.
        if (downloadingCount.get() < concurrencyDownloadCount) {
            downloadingCount.incrementAndGet();
            DownloadState slotState = downloadStates.get(position);
            if (slotState != null) {
                slotState.isDownloading = true;
            }

            // 开始下载
            downloadManager.download();
            // 启动进度更新
            handler.post(progressRunnable);
        } else {
            // 超过最大并发量，稍后重试
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handler == null) return;

                    AndroidDownloadManager downloadManager = downloadManagers.get(position);
                    Runnable progressRunnable = progressRunnables.get(position);
                    if (downloadManager == null || progressRunnable == null) {
                        return;
                    }

                    if (downloadingCount.get() < concurrencyDownloadCount) {
                        downloadingCount.incrementAndGet();
                        DownloadState slotState = downloadStates.get(position);
                        if (slotState != null) {
                            slotState.isDownloading = true;
                        }

                        // 开始下载
                        downloadManager.download();
                        // 启动进度更新
                        handler.post(progressRunnable);
                    } else {
                        // 继续等待
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        }
    }

    // 取消下载
    private void cancelDownload(int position) {
        // 停止进度更新
        Runnable progressRunnable = progressRunnables.get(position);
        // Removes only a pending progress poll; a retry waiter of batchConcurrencyDownload is not
        // removed, but it stops on the empty maps.
        if (progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
            progressRunnables.remove(position);
        }

        // 停止下载管理器
        AndroidDownloadManager downloadManager = downloadManagers.get(position);
        if (downloadManager != null) {
            // A queued start never took a slot, so it gives none back.
            DownloadState state = downloadStates.get(position);
            // Only a start that took a slot gives one back; a queued start never took one.
            if (state != null && state.isDownloading) {
                downloadingCount.decrementAndGet();
            }
            downloadManager.stopDownload();
            downloadManagers.remove(position);
        }
    }

    /**
     * Used by the success and failure callbacks after they have already decremented the count, so
     * it does not touch downloadingCount.
     */
    private void cleanupDownload(int position) {
        handler.removeCallbacks(progressRunnables.get(position));
        progressRunnables.remove(position);
        downloadManagers.remove(position);
    }
}
