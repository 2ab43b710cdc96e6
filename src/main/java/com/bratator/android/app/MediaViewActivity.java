/*
 * Shows a swipeable pager of media entries parsed from a JSON intent extra, opened at a given
 * position, and lets the user copy the current entry's URL, open it in another app, or save it to
 * the device. Saving first checks media permission; when it is missing, a dialog asks for it and
 * onRequestPermissionsResult resumes the save once it is granted. The `flag` field and the
 * `androidDownloadManager` reference together allow only one save at a time. While a save runs, a
 * self-reposting runnable on `handler` polls progress every second, and `stopDownloadProgress`
 * resets all of that state when the save succeeds, fails or is cancelled.
 */
package com.bratator.android.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.bratator.android.app.adapter.MediaViewAdapter;
import com.bratator.android.app.entity.MediaUrl;
import com.bratator.android.app.utils.AndroidDownloadManager;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.view.CustomDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class MediaViewActivity extends BaseActivity {

    /**
     * Paging through this is disabled while a save is in progress, so the current item stays fixed
     * until the save ends.
     */
    ViewPager2 viewPager;
    MediaViewAdapter mediaViewAdapter;
    /**
     * Copy, jump and save all index this list with the pager's current item, so each of them
     * assumes an entry exists at that index.
     */
    List<MediaUrl> mediaUrlList;
    /**
     * Non-null only while a save is in flight. The download methods return early while it is set,
     * and stopDownloadProgress clears it.
     */
    AndroidDownloadManager androidDownloadManager;
    private TextView downloadProgText;
    private TextView downloadProgCancel;
    private TextView downloadImageView;
    private TextView jumpImageView;
    private TextView copyImageView;
    private RelativeLayout downloadProgLinearLayout;
    private ProgressBar downloadProg;
    /**
     * Starting page taken from the intent. It defaults to 0 when the extra is absent.
     */
    int position;
    ImageButton myButton;
    /**
     * True when no save is running. saveMedia sets it to false when it starts a download, and
     * stopDownloadProgress sets it back to true.
     */
    boolean flag = true;
    /**
     * Bound to the thread that constructs the activity, which is the main thread. That is why
     * posted runnables may touch views directly.
     */
    private Handler handler = new Handler();
    /**
     * Built lazily by startDownloadProgress. It reposts itself every 1000 ms until
     * stopDownloadProgress removes it and sets it to null.
     */
    private Runnable downloadRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_view);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.media_view_bar_custom);
            View  view = actionBar.getCustomView();
            TextView textView = view.findViewById(R.id.title);
            textView.setText("预览");
            myButton = view.findViewById(R.id.my_button);
            myButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(v);
                }
            });
        }

        Intent intent = getIntent();
        // The list arrives as a JSON array string rather than as parcelables, and fastjson maps
        // each element to a MediaUrl.
        mediaUrlList = JSON.parseArray(intent.getStringExtra("mediaUrlList"), MediaUrl.class);
        position = intent.getIntExtra("position", 0);

        downloadProgLinearLayout = findViewById(R.id.download_progLinearLayout);
        downloadProg = findViewById(R.id.download_prog);
        downloadProgText = findViewById(R.id.download_prog_text);
        downloadProgCancel = findViewById(R.id.download_prog_cancel);
        downloadImageView = findViewById(R.id.img_download);
        jumpImageView = findViewById(R.id.img_jump);
        copyImageView = findViewById(R.id.img_copy);
        viewPager = findViewById(R.id.mediaViewPager);
        mediaViewAdapter = new MediaViewAdapter();
        mediaViewAdapter.setData(mediaUrlList, this);
        viewPager.setAdapter(mediaViewAdapter);
        // This is called after setAdapter so that the target page exists to be selected.
        viewPager.setCurrentItem(position);

        // Cancel stops the manager only if one exists. It always resets the progress UI and the
        // single-save state.
        downloadProgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (androidDownloadManager != null) {
                    androidDownloadManager.stopDownload();
                }
                stopDownloadProgress();
            }
        });
        // Each of the three buttons dims to half opacity as press feedback and restores full
        // opacity 200 ms later on the handler. The action itself runs straight away.
        downloadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadImageView.setAlpha(0.5f);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadImageView.setAlpha(1.0f);
                        handler.removeCallbacks(this);
                    }
                }, 200);
                downloadMedia();
            }
        });
        jumpImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpImageView.setAlpha(0.5f);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpImageView.setAlpha(1.0f);
                        handler.removeCallbacks(this);
                    }
                }, 200);
                jumpMedia();
            }
        });
        copyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyImageView.setAlpha(0.5f);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        copyImageView.setAlpha(1.0f);
                        handler.removeCallbacks(this);
                    }
                }, 200);
                copyMedia();
            }
        });
    }

    /**
     * Finds PopupMenu's private mPopup field by reflection and calls setForceShowIcon(true) on its
     * helper so that menu icons are drawn. Any exception is swallowed, so the menu still appears,
     * only without icons.
     */
    private void showPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(MediaViewActivity.this, view);
        try {
            // 反射出 mPopup 字段
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> cls = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = cls.getMethod("setForceShowIcon", boolean.class);
                    // 将true传进去，强制显示图标
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
        }
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // action_one saves and action_two opens the current entry. Any other item returns
                // false so the click is not consumed.
                switch (item.getItemId()) {
                    case R.id.action_one:
                        downloadMedia();
                        return true;
                    case R.id.action_two:
                        jumpMedia();
                        return true;
                    default:
                        return false;
                }
            }
        });
        popupMenu.show();
    }

    private void copyMedia() {
        // The current item is read at click time, so the link copied is always the one for the
        // page being shown.
        MediaUrl mediaUrl = mediaUrlList.get(viewPager.getCurrentItem());
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", mediaUrl.getUrl());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "复制链接成功", Toast.LENGTH_LONG).show();

    }

    private void jumpMedia() {
        MediaUrl mediaUrl = mediaUrlList.get(viewPager.getCurrentItem());
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl.getUrl())); //Url 就是你要打开的网址
        // Wrapping the intent in a chooser makes the user pick a handler app each time, even if a
        // default is set.
        startActivity(Intent.createChooser(browserIntent, "请选择浏览器"));
    }

    private void downloadMedia() {
        // When permission is missing, confirming in the dialog only requests it. The save itself
        // continues in onRequestPermissionsResult, and cancelling does nothing.
        if (!CommonUtils.checkMediaPermissionResult(this)) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle("提示");
            builder.setInfo("将媒体文件保存到您的手机需要访问照片和视频的权限");
            builder.setButtonCancel("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            builder.setButtonConfirm("同意并继续", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.requestMediaPermissionResult(MediaViewActivity.this);
                }
            });
            builder.create().show();
        } else {
            saveMedia();
        }
    }

    private void saveMedia() {
        MediaUrl mediaUrl = mediaUrlList.get(viewPager.getCurrentItem());
        // Type 0 is saved as an image and type 1 as a video. Any other type only shows an error
        // toast. While flag is false, both branches show a "downloading" toast instead of starting
        // a second download.
        if (mediaUrl.getType() == 0) {
            if (flag) {
                downLoadImage(mediaUrl.getUrl());
                Toast.makeText(this, "图片开始下载", Toast.LENGTH_SHORT).show();
                flag = false;
            } else {
                Toast.makeText(this, "图片正在下载", Toast.LENGTH_SHORT).show();
            }
        } else if (mediaUrl.getType() == 1) {
            if (flag) {
                downLoadVideo(mediaUrl.getUrl());
                Toast.makeText(this, "视频开始下载", Toast.LENGTH_SHORT).show();
                flag = false;
            } else {
                Toast.makeText(this, "视频正在下载", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "错误的文件类型", Toast.LENGTH_SHORT).show();
        }
    }

    private void startDownloadProgress() {
        if (androidDownloadManager == null) {
            return;
        }
        // Swiping is disabled so the user cannot leave the page whose file is being saved.
        // stopDownloadProgress re-enables it.
        viewPager.setUserInputEnabled(false);
        if (downloadRunnable == null) {
            downloadRunnable = new Runnable() {
                @Override
                public void run() {
                    // Example: if the manager reports 42, the bar is set to 42 and the label reads
                    // "保存中...42%". The panel is made visible on the first tick.
                    int progress = androidDownloadManager.getDownloadProgress();
                    // 更新当前progress
                    runOnUiThread(() -> {
                        // 开始下载显示进度条
                        downloadProgLinearLayout.setVisibility(View.VISIBLE);
                        downloadProg.setProgress(progress);
                        downloadProgText.setText("保存中..." + progress + "%");
                    });
                    handler.postDelayed(downloadRunnable, 1000);
                }
            };
        }
        // The first tick runs as soon as the main thread is free. Each later tick is scheduled by
        // the runnable itself.
        handler.post(downloadRunnable);
    }

    private void stopDownloadProgress() {
        flag = true;
        // Dropping the reference lets the guard in downLoadImage or downLoadVideo accept the next
        // save.
        androidDownloadManager = null;
        if (downloadRunnable != null) {
            handler.removeCallbacks(downloadRunnable);
            // Setting it to null makes the next startDownloadProgress build a fresh runnable
            // rather than re-post a removed one.
            downloadRunnable = null;
        }
        runOnUiThread(() -> {
            viewPager.setUserInputEnabled(true);
            downloadProgLinearLayout.setVisibility(View.GONE);
        });
    }

    private void downLoadImage(String imageUrl) {
        if (androidDownloadManager != null) {
            return;
        }
        // The manager must be assigned before startDownloadProgress is called, because that method
        // returns early when the field is null.
        androidDownloadManager = new AndroidDownloadManager(this, imageUrl)
                .setListener(new AndroidDownloadManager.AndroidDownloadManagerListener() {
                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onSuccess(String filePath) {
                        // onDestroy sets handler to null, so a result that arrives after the
                        // activity is gone is skipped here.
                        if (handler != null) {
                            // The 1.5 s delay keeps the final progress visible before the toast
                            // shows and the state is reset.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MediaViewActivity.this, "图片已保存到相册", Toast.LENGTH_SHORT).show();
                                    stopDownloadProgress();
                                    handler.removeCallbacks(this);
                                }
                            }, 1500);
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MediaViewActivity.this, "图片下载失败，请重新下载！", Toast.LENGTH_SHORT).show();
                                    stopDownloadProgress();
                                    handler.removeCallbacks(this);
                                }
                            }, 1500);
                        }
                    }
                });
        startDownloadProgress();
        // The download runs on a new background thread. The listener callbacks hand their work
        // back to the main thread through handler.
        new Thread(() -> androidDownloadManager.download()).start();
    }

    /**
     * Follows the same sequence as downLoadImage and differs only in the toast texts.
     */
    private void downLoadVideo(String videoUrl) {
        if (androidDownloadManager != null) {
            return;
        }
        androidDownloadManager = new AndroidDownloadManager(this, videoUrl)
                .setListener(new AndroidDownloadManager.AndroidDownloadManagerListener() {
                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onSuccess(String filePath) {
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MediaViewActivity.this, "视频已保存到相册", Toast.LENGTH_SHORT).show();
                                    stopDownloadProgress();
                                    handler.removeCallbacks(this);
                                }
                            }, 1500);
                        }

                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MediaViewActivity.this, "视频下载失败，请重新下载！", Toast.LENGTH_SHORT).show();
                                    stopDownloadProgress();
                                    handler.removeCallbacks(this);
                                }
                            }, 1500);
                        }
                    }
                });

        startDownloadProgress();
        new Thread(() -> androidDownloadManager.download()).start();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("onRequestPermissionsResult", requestCode + "***" + Arrays.toString(permissions) + "***" + Arrays.toString(grantResults));
        // Only the media request (code 1001) is handled, and only the first grant result is checked.
        if (requestCode == CommonUtils.MEDIA_PERMISSIONS_REQUEST_CODE) {
            // A grant continues the save that downloadMedia started. A denial, or an empty result
            // array, shows a long toast pointing the user to system settings.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                saveMedia();
            } else {
                Toast.makeText(this, "您拒绝了访问相册的权限申请" +
                                "，如果需要下载媒体文件，请前往手机设置中开启权限。", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 监听顶部返回箭头事件
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Any other menu item is left to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This drops every pending runnable: the progress polls, the alpha restores and the
        // delayed result toasts.
        handler.removeCallbacksAndMessages(null);
        // Late listener callbacks test this field for null and then skip their work.
        handler = null;
        if (androidDownloadManager != null) {
            androidDownloadManager.setListener(null);
        }
    }
}
