/*
 * Drives MainActivity under Robolectric after installing three packages whose APK files in a
 * temporary folder have chosen byte lengths. Packages are installed before the activity is built,
 * so loadApps finds them during onCreate. The row helper renders a new view for a package name,
 * and the click helper clicks every list item with that package name. The tests cover title order
 * and positions, search and its reset, selection highlight and totals, one delete intent per
 * selected app, and the ad listener and setting read at start.
 */
package hk.lorvodex.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import hk.lorvodex.uninstall.Ads.ToastAdListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDrawable;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private ListView list;

    @Before
    public void start() throws Exception {
        install("com.example.zebra", "zebra Notes", 2048);
        install("com.example.camera", "Alpha Camera", 5000000);
        install("org.sample.mail", "Mail", 100);
        // -1 is a value the setting read must replace, so the last test can see onCreate read it.
        Globalvar.ad_time = -1;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.list);
    }

    private void install(String name, String label, long size) throws Exception {
        File apk = folder.newFile(name + ".apk");
        RandomAccessFile file = new RandomAccessFile(apk, "rw");
        // setLength gives the file exactly this many bytes, which loadApps reads back as the app
        // size. For example, 5000000 bytes shows as "4.8MB".
        file.setLength(size);
        file.close();
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // loadLabel returns nonLocalizedLabel when it is set, so this becomes the App's title.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private View row(String packageName) {
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView makes the adapter inflate a new row on each call. The search
            // stops at the first matching package and returns null when none matches.
            View row = list.getAdapter().getView(i, null, list);
            if (packageName.equals(text(row, R.id.packagename))) {
                return row;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void click(String packageName) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((App) list.getItemAtPosition(i)).getPackageName().equals(packageName)) {
                // The view is passed as null because the click listener reads only the position.
                list.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void listsInstalledAppsByTitle() {
        String previous = "";
        // Each adjacent pair must be in case-insensitive title order, and each App's position must
        // equal its index, as loadApps assigns.
        for (int i = 0; i < list.getCount(); i++) {
            String title = ((App) list.getItemAtPosition(i)).getTitle();
            assertTrue(previous + " before " + title, previous.compareToIgnoreCase(title) <= 0);
            assertEquals(i, ((App) list.getItemAtPosition(i)).getPosition());
            previous = title;
        }
        assertEquals("Alpha Camera", text(row("com.example.camera"), R.id.textViewLable));
        assertEquals("4.8MB", text(row("com.example.camera"), R.id.size));
        assertEquals("2.0KB", text(row("com.example.zebra"), R.id.size));
    }

    @Test
    public void searchNarrowsAndEmptyBringsAllBack() {
        int all = list.getCount();
        EditText search = activity.findViewById(R.id.search);
        // "EXAMPLE.c" matches only "com.example.camera" when case is ignored ("com.example.zebra"
        // has "example.z"), so the search also covers package names.
        search.setText("EXAMPLE.c");
        assertEquals(1, list.getCount());
        assertEquals("com.example.camera", ((App) list.getItemAtPosition(0)).getPackageName());
        search.setText("");
        assertEquals(all, list.getCount());
    }

    @Test
    public void clickSelectsHighlightsAndCounts() {
        // Two clicks select zebra (2048 bytes) and camera (5000000 bytes), giving 2 apps and
        // 5002048 bytes. Clicking camera again takes it back to 1 app and 2048 bytes.
        click("com.example.zebra");
        click("com.example.camera");
        View row = row("com.example.zebra");
        assertEquals(activity.getResources().getColor(R.color.highlight),
                ((ColorDrawable) row.getBackground()).getColor());
        ShadowDrawable chk = shadowOf(((ImageView) row.findViewById(R.id.chk)).getDrawable());
        assertEquals(R.drawable.checkbox_on_background, chk.getCreatedFromResId());
        assertEquals(2, Globalvar.total_selected_app);
        assertEquals(5002048, Globalvar.total_size);
        assertEquals(activity.getString(R.string.totals, 2, 5002048L),
                ((TextView) activity.findViewById(R.id.totals)).getText().toString());

        click("com.example.camera");
        assertEquals(1, Globalvar.total_selected_app);
        assertEquals(2048, Globalvar.total_size);
    }

    @Test
    public void uninstallAsksOncePerSelectedApp() {
        View button = activity.findViewById(R.id.uninstall);
        // With nothing selected, the button starts no activity.
        button.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        click("com.example.zebra");
        click("org.sample.mail");
        button.performClick();
        List<String> asked = new ArrayList<String>();
        // Drains every started intent. The list is sorted because the intents follow the shown
        // title order, not package-name order.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_DELETE, intent.getAction());
            asked.add(intent.getDataString());
        }
        Collections.sort(asked);
        assertEquals(Arrays.asList("package:com.example.zebra", "package:org.sample.mail"), asked);
    }

    @Test
    public void startRegistersAdListenerAndReadsSettings() {
        AdView ad = activity.findViewById(R.id.adView);
        assertTrue(ad.getAdListener() instanceof ToastAdListener);
        // onCreate's setting read replaced the -1 set before start with the stored value 0.
        assertEquals(0, Globalvar.ad_time);
    }
}
