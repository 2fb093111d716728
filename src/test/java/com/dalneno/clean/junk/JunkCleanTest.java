/*
 * Covers the junk-cleaning types of the function screen: 6 for APK files, 7 for leftover folders
 * of uninstalled apps, 8 for app caches and 2 for the combined clean. Each test writes real files
 * under the mounted external storage and opens FunctionActivity on one type. It waits in scanned
 * for the expected groups and the visible submit button, then cleans through the button. The test
 * checks the freed size in the result text and that the files are gone from disk. Which folders
 * count as residue depends on the installed-apps table, which LocalAppChangeReceiver keeps in step
 * with package broadcasts. The tests therefore call the receiver directly.
 */
package com.dalneno.clean.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalneno.clean.Host;
import com.dalneno.clean.database.DatabaseManager;
import com.dalneno.clean.function.activity.FunctionActivity;
import com.dalneno.clean.function.activity.FunctionCompleteActivity;
import com.dalneno.clean.function.bean.ProcessItem;
import com.dalneno.clean.receiver.LocalAppChangeReceiver;
import com.dalneno.clean.ui.activity.MoreFuncActivity;
import com.dalneno.clean2.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    @Before
    public void mountStorage() {
        // The scans search external storage, so every test marks it mounted before any file is
        // written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Writes the given number of zero bytes, so the file's length is exactly that count, for
     * example 4096 for the APK test. Missing parent folders are created first.
     */
    private static File file(String path, int bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    private static FunctionActivity open(int type) throws Exception {
        MoreFuncActivity more = Robolectric.buildActivity(MoreFuncActivity.class).setup().get();
        FunctionActivity.start(more, type);
        return Host.next(more);
    }

    private static ExpandableListAdapter scanned(FunctionActivity screen, int groups) throws Exception {
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.mExpandableListView);
        // Waits for both the group count and the visible submit button before returning the
        // adapter; the button shows once the scan has finished.
        Host.waitUntil(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == groups
                && screen.findViewById(R.id.mSubmitBtn).getVisibility() == android.view.View.VISIBLE);
        return list.getExpandableListAdapter();
    }

    /**
     * Clicks submit, takes FunctionCompleteActivity from Host.next and returns its completion
     * text, which carries the freed size.
     */
    private static String clean(FunctionActivity screen) throws Exception {
        ((Button) screen.findViewById(R.id.mSubmitBtn)).performClick();
        FunctionCompleteActivity result = Host.next(screen);
        return ((TextView) result.findViewById(R.id.mCompleteTextView)).getText().toString();
    }

    private static void packageChanged(String action, String packageName) {
        // Builds the intent with a package: URI, as a package broadcast carries it, so the table
        // changes without a real install.
        new LocalAppChangeReceiver().onReceive(Host.app(), new Intent(action, Uri.parse("package:" + packageName)));
    }

    private static Long packageId(String packageName) {
        // Looks the package up in the AppPackage table; the caller needs a row for com.whatsapp
        // there before any install.
        return DatabaseManager.getInstance().getDaoSession().getAppPackageDao().findByPackageName(packageName).getId();
    }

    @Test
    public void apkCleanFindsAndDeletesApkFiles() throws Exception {
        File apk = file("Download/game.apk", 4096);
        FunctionActivity screen = open(6);
        ExpandableListAdapter adapter = scanned(screen, 1);
        assertEquals(screen.getString(R.string.junkUnpk), ((ProcessItem) adapter.getGroup(0)).title);
        assertEquals(1, adapter.getChildrenCount(0));
        // A zero-filled file cannot be read as a package archive, so it is listed as a damaged APK
        // with its full 4096 bytes.
        assertEquals(screen.getString(R.string.damagedApk), ((ProcessItem) adapter.getChild(0, 0)).title);
        assertEquals(4096, ((ProcessItem) adapter.getChild(0, 0)).size);

        // The 4096 bytes show as 4.0 KB in the result, and the file itself must be deleted.
        assertEquals(screen.getString(R.string.func_one_key_clear, "4.0 KB"), clean(screen));
        assertFalse(apk.exists());
    }

    @Test
    public void residueCleanSkipsInstalledAppsFoldersAndDeletesTheRest() throws Exception {
        File residue = file("WhatsApp/Media/a.jpg", 2048);
        File kept = file("facebook/cache.bin", 1024);
        file("MyNotes/note.txt", 512);
        // Installing Facebook and passing the add to the receiver puts it in the installed-apps
        // table, so its facebook folder is skipped. MyNotes is not listed either, which leaves
        // only WhatsApp.
        Host.installApp("com.facebook.katana", "Facebook", false);
        packageChanged(Intent.ACTION_PACKAGE_ADDED, "com.facebook.katana");

        FunctionActivity screen = open(7);
        ExpandableListAdapter adapter = scanned(screen, 1);
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals("WhatsApp", ((ProcessItem) adapter.getChild(0, 0)).title);

        assertEquals(screen.getString(R.string.func_one_key_clear, "2.0 KB"), clean(screen));
        // The parent of the parent of a.jpg is the WhatsApp folder, so the whole residue folder
        // must be removed, not only the file.
        assertFalse(residue.getParentFile().getParentFile().exists());
        assertTrue(kept.exists());
    }

    @Test
    public void installedAppsTableFollowsPackageChanges() {
        // The id is read once, before the add, and the same key is used to find the LocalAppInfo
        // row after the add and to find none after the removal.
        Long id = packageId("com.whatsapp");
        packageChanged(Intent.ACTION_PACKAGE_ADDED, "com.whatsapp");
        assertNotNull(DatabaseManager.getInstance().getDaoSession().getLocalAppInfoDao().queryBuilder()
                .where(com.dalneno.clean.dao.LocalAppInfoDao.Properties.PackageId.eq(id)).unique());
        packageChanged(Intent.ACTION_PACKAGE_REMOVED, "com.whatsapp");
        assertNull(DatabaseManager.getInstance().getDaoSession().getLocalAppInfoDao().queryBuilder()
                .where(com.dalneno.clean.dao.LocalAppInfoDao.Properties.PackageId.eq(id)).unique());
    }

    @Test
    public void appCacheCleanReportsEachAppsCache() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.cachy";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = "com.example.cachy";
        info.applicationInfo.nonLocalizedLabel = "Cachy";
        info.applicationInfo.flags = android.content.pm.ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats("com.example.cachy");
        stats.externalCacheSize = 8192;
        // Registering the package together with PackageStats gives the scan 8192 bytes of external
        // cache to report, shown as 8.0 KB.
        shadowOf(Host.app().getPackageManager()).addPackage(info, stats);
        // The scan reports once all but the last five apps have answered.
        for (int i = 1; i <= 6; i++) {
            Host.installApp("com.zz.filler" + i, "Filler " + i, false);
        }

        FunctionActivity screen = open(8);
        ExpandableListAdapter adapter = scanned(screen, 1);
        assertEquals(screen.getString(R.string.junkCach), ((ProcessItem) adapter.getGroup(0)).title);
        assertEquals(8192, ((ProcessItem) adapter.getGroup(0)).size);
        assertEquals(screen.getString(R.string.func_one_key_clear, "8.0 KB"), clean(screen));
    }

    @Test
    public void deepCleanGroupsEveryKindOfJunk() throws Exception {
        File apk = file("Download/old.apk", 1024);
        File residue = file("kugou/song.mp3", 3072);
        FunctionActivity screen = open(2);
        // Expects three groups in order: caches, residue with the 3072-byte kugou file, and APKs
        // with the 1024-byte file.
        ExpandableListAdapter adapter = scanned(screen, 3);
        assertEquals(screen.getString(R.string.junkCach), ((ProcessItem) adapter.getGroup(0)).title);
        assertEquals(screen.getString(R.string.junk_uninstallResidue), ((ProcessItem) adapter.getGroup(1)).title);
        assertEquals(3072, ((ProcessItem) adapter.getGroup(1)).size);
        assertEquals(screen.getString(R.string.junkUnpk), ((ProcessItem) adapter.getGroup(2)).title);
        assertEquals(1024, ((ProcessItem) adapter.getGroup(2)).size);

        // The freed total is 3072 + 1024 = 4096 bytes, shown as 4.0 KB, and both files must be
        // gone after this single clean.
        assertEquals(screen.getString(R.string.func_one_key_clear, "4.0 KB"), clean(screen));
        assertFalse(apk.exists());
        assertFalse(residue.exists());
    }
}
