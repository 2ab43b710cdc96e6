/*
 * Exercises the media path from a member's flight orders to the full-screen viewer. Backend data
 * is seeded with TestEnv.call plus backend.Backend.set and add, and file URLs are built from the
 * "bratator.oss" system property. Each screen is reached by taking the intent the previous
 * activity started, via shadowOf(...).getNextStartedActivity(), and building the next activity
 * from it: MainActivity or ConsumeRecodeActivity, then MediaActivity, then MediaViewActivity. The
 * tests check saving to the gallery, opening through a chooser, copying a link, paging on scroll,
 * expired-file marking and the viewer's permission-result handling.
 */
package com.bratator.android.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupMenu;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.entity.MediaUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;


/** Browsing the media of one's flights, viewing, saving, opening and copying one item. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /** Certifies the signed-in member (a fresh valid ID number) and books 5 minutes at project 1; returns the record. */
    static JSONObject book() {
        // Certification must answer status 1 before booking. The name parameter is sent
        // URL-encoded.
        assertEquals(1, TestEnv.call("POST", "/certificate", "idCard=" + TestEnv.idCard() + "&idCardName=%E5%BC%A0%E4%B8%89").getIntValue("status"));
        // Books totalTime=300 at project 1 and returns the "data" object, whose "id" withTwoPhotos
        // uses as the backend record key.
        return TestEnv.call("POST", "/consumeRecords", "projectId=1&projectName=x&totalTime=300&amount=10").getJSONObject("data");
    }

    /**
     * Needs the "bratator.oss" property set by the test run; every photo URL in these tests is
     * built here.
     */
    static String file(String name) {
        return System.getProperty("bratator.oss") + "/files/" + name;
    }

    /** A new member with one order whose two photos the dock has uploaded. */
    static void withTwoPhotos() {
        TestEnv.newMember();
        Object id = book().get("id");
        // The photo field is a comma-separated pair, and its order fixes the viewer positions:
        // show-1 at 0 and show-2 at 1, which the later assertions rely on.
        backend.Backend.set("consumeRecords." + id + ".photo", file("show-1.jpg") + "," + file("show-2.jpg"));
        backend.Backend.set("consumeRecords." + id + ".fileSize", 2048);
    }

    @Test
    public void userTabOpensMyMediaAndATileOpensTheViewer() {
        withTwoPhotos();
        // The fragmentName extra "1" opens MainActivity on the user tab, where the my_media row
        // lives.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragmentName", "1")).setup().get();
        TestEnv.waitUntil(() -> main.findViewById(R.id.my_media) != null);
        main.findViewById(R.id.my_media).performClick();
        // getNextStartedActivity hands back the intent MainActivity started, so the media screen
        // is built with the same extras the app sent.
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView grid = media.findViewById(R.id.mediaRecyclerView);
        // Waits for both tiles and for the second tile's loading view to be gone before tapping
        // it.
        TestEnv.waitUntil(() -> grid.getChildCount() == 2 && grid.getChildAt(1).findViewById(R.id.media_imageView_loading).getVisibility() == View.GONE);
        grid.getChildAt(1).findViewById(R.id.media_imageView).performClick();
        MediaViewActivity viewer = Robolectric.buildActivity(MediaViewActivity.class, shadowOf(media).getNextStartedActivity()).setup().get();
        ViewPager2 pager = viewer.findViewById(R.id.mediaViewPager);
        // The viewer must open on the tapped tile, position 1.
        assertEquals(1, pager.getCurrentItem());
        // ViewPager2's first child is its internal RecyclerView, so the page is found by adapter
        // position. This works only once that holder is bound.
        View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(1).itemView;
        TestEnv.waitUntil(() -> ((ImageView) page.findViewById(R.id.media_view_imageView)).getDrawable() != null);
        assertEquals(View.GONE, page.findViewById(R.id.media_view_imageView_loading).getVisibility());
        assertEquals("预览", ((TextView) viewer.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void viewerSavesOpensAndCopiesTheItemShown() throws Exception {
        withTwoPhotos();
        ConsumeRecodeActivity records = Robolectric.buildActivity(ConsumeRecodeActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.consumeRecyclerView);
        TestEnv.waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.media_button).performClick();
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        RecyclerView grid = media.findViewById(R.id.mediaRecyclerView);
        TestEnv.waitUntil(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.media_imageView).performClick();
        MediaViewActivity viewer = Robolectric.buildActivity(MediaViewActivity.class, shadowOf(media).getNextStartedActivity()).setup().get();

        // save: the permission explanation, the system request (code 1001), then the download into the gallery
        viewer.findViewById(R.id.img_download).performClick();
        // Confirms the app's own explanation dialog. That must produce a system permission request
        // whose permissions array is passed back unchanged below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        String[] asked = shadowOf(viewer).getLastRequestedPermission().requestedPermissions;
        assertEquals(1001, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Feeds the result as the system would, with three grant entries and request code 1001.
        viewer.onRequestPermissionsResult(1001, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("图片开始下载", ShadowToast.getTextOfLatestToast());
        // Each poll idles the main looper for 200 ms, so posted download callbacks and toasts get
        // to run.
        TestEnv.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast());
        });
        ContentResolver gallery = RuntimeEnvironment.getApplication().getContentResolver();
        // The first update statement's URI is where the image bytes were written. They are
        // compared byte for byte with the file as served.
        Uri saved = shadowOf(gallery).getUpdateStatements().get(0).getUri();
        try (InputStream served = new URL(file("show-1.jpg")).openStream(); InputStream kept = gallery.openInputStream(saved)) {
            assertArrayEquals(served.readAllBytes(), kept.readAllBytes());
        }
        // The inserted gallery row must carry the file's own name as its display name.
        assertEquals("show-1.jpg", shadowOf(gallery).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // After a finished save, the download progress bar must be hidden again.
        assertEquals(View.GONE, viewer.findViewById(R.id.download_progLinearLayout).getVisibility());

        // open (from the bar's menu) and copy act on the page shown
        ((ViewPager2) viewer.findViewById(R.id.mediaViewPager)).setCurrentItem(1, false);
        viewer.getSupportActionBar().getCustomView().findViewById(R.id.my_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the action_two item, since a shadow PopupMenu
        // has no item views to click.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_two));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // The chooser wraps the real VIEW intent in EXTRA_INTENT. Its data must be show-2, the
        // page selected just before.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW + " " + file("show-2.jpg"), view.getAction() + " " + view.getDataString());
        viewer.findViewById(R.id.img_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy acts on the current page too, so the clipboard holds show-2's URL.
        assertEquals(file("show-2.jpg"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridAsksToSignInWhenSignedOutPagesOnScrollAndMarksExpiredFiles() {
        // Clearing the stored member signs out. MediaActivity must then start a screen with
        // fragmentName "2" instead of loading media.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().clear().commit();
        MediaActivity out = Robolectric.buildActivity(MediaActivity.class).setup().get();
        assertEquals("2", shadowOf(out).getNextStartedActivity().getStringExtra("fragmentName"));

        JSONObject member = TestEnv.newMember();
        // One old record with gone.jpg is added first, then ten current ones. The first page must
        // hold ten items, and scrolling to the end loads an eleventh.
        backend.Backend.add("consumeRecords", Map.of("memberId", member.get("id"), "photo", file("gone.jpg"), "fileSize", 100, "createTime", "2020-01-01 00:00:00"));
        for (int i = 0; i < 10; i++) {
            backend.Backend.add("consumeRecords", Map.of("memberId", member.get("id"), "photo", file("show-3.jpg"), "fileSize", 100));
        }
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        RecyclerView grid = media.findViewById(R.id.mediaRecyclerView);
        TestEnv.waitUntil(() -> grid.getAdapter().getItemCount() == 10 && grid.getChildCount() > 0);
        // A scroll far past the content reaches the end of the list and triggers the next page.
        grid.scrollBy(0, 100_000);
        TestEnv.waitUntil(() -> grid.getAdapter().getItemCount() == 11);
        // A second scroll brings position 10 into the layout, so findViewByPosition can return its
        // view.
        grid.scrollBy(0, 100_000);
        View last = grid.getLayoutManager().findViewByPosition(10);
        TextView note = last.findViewById(R.id.media_imageView_loading);
        // Also checks that the view is still bound to position 10, so the expired note belongs to
        // that item and not to a recycled view.
        TestEnv.waitUntil(() -> "照片已过期".equals(note.getText().toString()) && note.getVisibility() == View.VISIBLE
                && ((RecyclerView.LayoutParams) last.getLayoutParams()).getViewAdapterPosition() == 10);
    }

    @Test
    public void viewerAnswersOnlyItsOwnPermissionRequestAndReportsAFailedSave() {
        // Builds the viewer directly from a fastjson-serialized mediaUrlList holding one video
        // item, so the later download fails.
        List<MediaUrl> items = List.of(new MediaUrl(1, file("gone.mp4"), 100L));
        MediaViewActivity viewer = Robolectric.buildActivity(MediaViewActivity.class,
                new Intent().putExtra("mediaUrlList", JSON.toJSONString(items))).setup().get();
        View page = ((RecyclerView) ((ViewPager2) viewer.findViewById(R.id.mediaViewPager)).getChildAt(0)).findViewHolderForAdapterPosition(0).itemView;
        // Tapping play on this item only shows a toast asking the user to save it first.
        page.findViewById(R.id.media_imageView_player).performClick();
        assertEquals("请保存到相册播放", ShadowToast.getTextOfLatestToast());

        String[] perms = {"android.permission.READ_MEDIA_IMAGES"};
        // A result for request code 1 is not the viewer's own request, so the latest toast must
        // stay unchanged.
        viewer.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请保存到相册播放", ShadowToast.getTextOfLatestToast());
        // A denial on code 1001 must produce the refusal toast.
        viewer.onRequestPermissionsResult(1001, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您拒绝了访问相册的权限申请"));

        // The first grant starts the download. A second grant while it runs must only report that
        // a download is already in progress.
        viewer.onRequestPermissionsResult(1001, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("视频开始下载", ShadowToast.getTextOfLatestToast());
        viewer.onRequestPermissionsResult(1001, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("视频正在下载", ShadowToast.getTextOfLatestToast());
        // Waits, idling the looper, for the failure toast. The progress layout must then be
        // hidden.
        TestEnv.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "视频下载失败，请重新下载！".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(View.GONE, viewer.findViewById(R.id.download_progLinearLayout).getVisibility());
    }
}
