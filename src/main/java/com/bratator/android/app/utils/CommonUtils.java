/*
 * Static Android helpers that set compound drawables on TextViews, scale bitmaps, compute
 * distances, hide system bars, request and check media and camera permissions, clear caches,
 * measure files and turn JSON into ItemEntity lists. The reporting methods post form bodies
 * through HttpUtils.getHttpRequestAsync. sendEvents hands its own network failures to sendLogs,
 * and sendLogs only writes its failures to Logcat, so errors never loop. Each permission request
 * method pairs with a check method through the shared arrays and request codes.
 */
package com.bratator.android.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bratator.android.app.entity.ItemEntity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class CommonUtils {

    /**
     * The request code comes back in the activity's onRequestPermissionsResult, where it tells
     * media results apart from camera results (1002).
     */
    public final static int MEDIA_PERMISSIONS_REQUEST_CODE = 1001;
    public final static String[] MEDIA_PERMISSIONS32 = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    public final static String[] MEDIA_PERMISSIONS33 = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    /**
     * checkMediaPermissionResult reads index 2 of this array, so the order of the entries matters.
     */
    public final static String[] MEDIA_PERMISSIONS34 = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};

    public final static int CAMERA_PERMISSIONS_REQUEST_CODE = 1002;
    public static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};


    /**
     * setCompoundDrawables draws with the drawable's own bounds, so setBounds to w by h is what
     * gives the icon its size; w and h are unboxed, so null throws. The padding is 20 pixels.
     */
    public static void setTextViewIcon(Context context, TextView tvBirth, String text, Integer iconResId, Integer w, Integer h) {
        tvBirth.setText(text);
        Drawable drawable = context.getResources().getDrawable(iconResId);
        drawable.setBounds(0, 0, w, h);
        tvBirth.setCompoundDrawables(drawable, null, null, null);
        tvBirth.setCompoundDrawablePadding(20);
    }

    public static void setTextViewIcon(Context context, TextView tvBirth, SpannableString text, Integer iconResId, Integer w, Integer h) {
        tvBirth.setText(text);
        Drawable drawable = context.getResources().getDrawable(iconResId);
        drawable.setBounds(0, 0, w, h);
        tvBirth.setCompoundDrawables(drawable, null, null, null);
        tvBirth.setCompoundDrawablePadding(20);
    }


    /**
     * Same as setTextViewIcon, but the icon goes in the right-hand (end) slot.
     */
    public static void setTextViewRightIcon(Context context, TextView tvBirth, String text, Integer iconResId, Integer w, Integer h) {
        tvBirth.setText(text);
        Drawable drawable = context.getResources().getDrawable(iconResId);
        drawable.setBounds(0, 0, w, h);
        tvBirth.setCompoundDrawables(null, null, drawable, null);
        tvBirth.setCompoundDrawablePadding(20);
    }


    /**
     * Scales both sides by the same factor and truncates them to whole pixels; for example,
     * 200x100 at size 0.5 gives 100x50. A factor that gives a 0 dimension makes createScaledBitmap
     * throw.
     */
    public static Bitmap resizeImg(int id, float size, Resources res) {

        //加载需要操作的图片，这里是一个图片
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        // 得到图片的宽，高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        //缩放比
        int newWidth = (int) (width * size);
        int newHeight = (int) (height * size);

        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

        return bmp;
    }

    public static boolean isLocationPermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Haversine formula on a sphere of radius 6378.137 km.
     */
    public static double calculateDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
        // 纬度
        double lat1 = Math.PI / 180 * latitude1;
        double lat2 = Math.PI / 180 * latitude2;

        // 经度
        double lon1 = Math.PI / 180 * longitude1;
        double lon2 = Math.PI / 180 * longitude2;

        // 地球半径
        double r = 6378.137;

        // 两点间距离 km，如果想要米的话，结果*1000 即可
        double result = 2 * r * Math.asin(Math.sqrt(Math.pow(Math.sin((lat1 - lat2) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon1 - lon2) / 2), 2)));
        // result is in km; multiplying by 10000, rounding and dividing by 10 returns metres to one
        // decimal. For example, 1.23456 km becomes 12345.6, rounds to 12346, and returns 1234.6.
        return Math.round(result * 10000) / 10.0;
    }

    /**
     * Each flag set is applied on its own; a missing support action bar is skipped quietly.
     */
    public static void hideBar(AppCompatActivity that, boolean hideStatus, boolean hideAction) {
        //隐藏状态栏和底部的虚拟按键
        if (hideStatus) {
            // The layout flags let content extend under the bars, so the layout does not jump when
            // the bars hide.
            that.getWindow().getDecorView().setSystemUiVisibility(
                    // 布局延伸到状态栏和导航栏下方
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            // 全屏
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            // 隐藏导航栏
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        if (hideAction) {
            //隐藏action bar
            ActionBar actionBar = that.getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }

    /**
     * Reads metrics of the default display through the window service; the height variant below
     * does the same.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Non-null body, so HttpUtils sends a POST to /events without a dialog; both callbacks run on
     * an OkHttp worker thread.
     */
    public static void sendEvents(Context context, String message, String memberId, String memberTel) {
        RequestBody body = new FormBody.Builder()
                .add("memberId", memberId)
                .add("description", message)
                .add("memberTel", memberTel)
                .build();
        HttpUtils.getHttpRequestAsync("/events", null, body, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is forwarded to the /agoraLog endpoint instead of being retried.
                sendLogs(context, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body, which also closes it.
                Log.i("onResponse: ", "【events】" + response.body().string());
            }
        });
    }

    /**
     * Same as the four-argument version, plus a level field; a blank or null level sends the fixed
     * label "不通知" instead.
     */
    public static void sendEvents(Context context, String message, String memberId, String memberTel, String level) {
        RequestBody body = new FormBody.Builder()
                .add("memberId", memberId)
                .add("description", message)
                .add("memberTel", memberTel)
                .add("level", StringUtils.isBlank(level) ? "不通知" : level)
                .build();
        HttpUtils.getHttpRequestAsync("/events", null, body, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendLogs(context, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("onResponse: ", "【events】" + response.body().string());
            }
        });
    }

    /**
     * Wraps the message and the package name in a JSON object and posts it as the single form
     * field "text".
     */
    public static void sendLogs(Context context, String message) {

        JSONObject entity = new JSONObject();
        entity.put("message", message);
        entity.put("package", context.getPackageName());

        RequestBody body = new FormBody.Builder()
                .add("text", JSON.toJSONString(entity))
                .build();
        HttpUtils.getHttpRequestAsync("/agoraLog", null, body, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Logs only locally, so a failing log call cannot trigger another log call; the
                // fallback covers an exception without a message.
                Log.e("onFailure: ", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("onResponse: ", "【agoraLog】" + response.body().string());
            }
        });
    }


    /**
     * 获取指定文件夹内所有文件大小的和
     *
     * @param file file
     * @return size
     */
    public static long getCacheSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a non-directory or an unreadable one; the resulting
            // exception is caught, and the sum reached so far is returned.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isFile()) {
                    size = size + fileList[i].length();
                } else if (fileList[i].isDirectory()) {
                    size = size + getCacheSize(fileList[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 删除指定目录下文件及目录
     *
     * @param dir 目录
     * @return boolean
     */
    public static boolean deleteDir(File dir) {
        // Depth-first: children are deleted before their parent, and the first failure stops the
        // walk and returns false. A plain file skips the loop and is deleted directly.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    public static void clearCache(Context context) {
        try {
            // Removes the cache directory itself along with its contents.
            deleteDir(context.getCacheDir());
            // apply() commits the cleared preferences asynchronously, so a read right after this
            // call may still see old data only on disk, not in memory.
            SharedPreferences mySharePreferences = context.getSharedPreferences("projectInfo", Activity.MODE_PRIVATE);
            mySharePreferences.edit().clear().apply();
            SharedPreferences mySharePreferences2 = context.getSharedPreferences("project_list", Activity.MODE_PRIVATE);
            mySharePreferences2.edit().clear().apply();
            // Glide requires clearMemory on the main thread and clearDiskCache off it, so the
            // first runs through observeOn(mainThread) and the second on a new thread.
            Observable.just("").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(next -> Glide.get(context).clearMemory());
            new Thread(() -> Glide.get(context).clearDiskCache()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the permission set by SDK level: 34 and above asks for the three media permissions, 33
     * asks for images and video, and older levels ask for external storage read.
     */
    public static void requestMediaPermissionResult(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityCompat.requestPermissions(activity, MEDIA_PERMISSIONS34, MEDIA_PERMISSIONS_REQUEST_CODE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity, MEDIA_PERMISSIONS33, MEDIA_PERMISSIONS_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, MEDIA_PERMISSIONS32, MEDIA_PERMISSIONS_REQUEST_CODE);
        }
    }

    public static boolean checkMediaPermissionResult(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // On SDK 34 and above, only the user-selected visual media permission is checked.
            return ContextCompat.checkSelfPermission(context, MEDIA_PERMISSIONS34[2]) == PackageManager.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On SDK 33, either images or video being granted counts as granted.
            return ContextCompat.checkSelfPermission(context, MEDIA_PERMISSIONS33[0]) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, MEDIA_PERMISSIONS33[1]) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(context, MEDIA_PERMISSIONS32[0]) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static void requestCameraPermissionResult(Activity activity) {
        ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, CAMERA_PERMISSIONS_REQUEST_CODE);
    }

    public static boolean checkCameraPermissionResult(Context context) {
        return ContextCompat.checkSelfPermission(context, CAMERA_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * The first matching state spec wins: checked gets enableColor, and the negated attribute
     * matches every unchecked state, which gets unenableColor.
     */
    public static ColorStateList generateCheckBoxColorState(int enableColor, int unenableColor) {
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}
        }, new int[]{
                enableColor, unenableColor,

        });
    }


    /**
     * Unlike calculateDistance, the platform computes this on the WGS84 ellipsoid and returns
     * unrounded metres as a float.
     */
    public static float calculateDistance2(double lat1, double lon1, double lat2, double lon2) {
        //这里的lat1,lon1分别是A点的纬度和经度
        //lat2,lon2分别是B点的纬度和经度
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }

    public static double getImageSizeInMB(Context context, Uri imageUri) {
        try {
            ParcelFileDescriptor parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(imageUri, "r");
            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                FileInputStream inputStream = new FileInputStream(fileDescriptor);
                FileChannel fileChannel = inputStream.getChannel();
                // The size comes from the file channel rather than a content query; for example,
                // 3145728 bytes gives 3.0 MB.
                long fileSizeInBytes = fileChannel.size();
                inputStream.close();
                parcelFileDescriptor.close();

                // 转换为MB
                final long bytesInMB = 1024 * 1024; // 1MB = 1024KB = 1024 * 1024 bytes
                double fileSizeInMB = (double) fileSizeInBytes / bytesInMB;

                return fileSizeInMB;
            }
        } catch (Exception e) {
            // Both a thrown exception and a null descriptor give 0.0, so callers cannot tell
            // failure from an empty file.
            return 0.0;
        }
        return 0.0;
    }

    /**
     * Linear scan that returns the first item whose key equals the argument, or -1 when none
     * match.
     */
    public static int findIndexByKey(List<ItemEntity> list, String key) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Makes one ItemEntity per top-level key in keySet order; getString turns values that are not
     * strings into their text form.
     */
    public static List<ItemEntity> fromJSONObject(JSONObject json) {
        List<ItemEntity> itemList = new ArrayList<>();
        for (String key : json.keySet()) {
            String value = json.getString(key);
            ItemEntity item = new ItemEntity(key, value);
            itemList.add(item);
        }
        return itemList;
    }
}
