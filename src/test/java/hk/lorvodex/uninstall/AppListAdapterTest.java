/*
 * Checks AppListAdapter's filter and row views under Robolectric with two apps, both selected,
 * that serve as both the full and the shown list. The first test runs the whole filter and expects
 * a case-insensitive title match, cleared selection on the matched app, original positions
 * recorded in Consts.positionIndex, and zeroed totals. The second runs only the worker step and
 * expects no change, which places that work in the publishing step. The third reuses a row view
 * and expects it redrawn with the unselected look.
 */
package hk.lorvodex.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListAdapterTest {

    private AppListAdapter adapter;
    private App notes;
    private App camera;

    private static App app(String title, String packageName, int position) {
        App app = new App();
        app.setTitle(title);
        app.setPackageName(packageName);
        app.setPosition(position);
        // Every fixture app starts selected, so the tests can see the filter clear one app and
        // leave the other alone.
        app.selected = true;
        return app;
    }

    @Before
    public void fill() {
        camera = app("Camera", "com.example.camera", 0);
        notes = app("Zebra Notes", "org.zebra", 1);
        List<App> apps = Arrays.asList(camera, notes);
        adapter = new AppListAdapter(RuntimeEnvironment.getApplication());
        adapter.setAllItems(apps);
        adapter.setListItems(apps);
    }

    @Test
    public void filterMatchesTitleClearsMatchedSelectionAndZeroesTotals() {
        Globalvar.total_selected_app = 2;
        Globalvar.total_size = 8192;
        // "NOTES" matches "Zebra Notes" only if case is ignored, and "Camera" does not match, so
        // one row remains.
        adapter.getFilter().filter("NOTES");
        assertEquals(1, adapter.getCount());
        assertEquals(notes, adapter.getPositionApp(0));
        // The matched app's original position 1 is recorded, not its new index 0.
        assertEquals(Arrays.asList(1), Consts.positionIndex);
        assertFalse(notes.selected);
        assertTrue(camera.selected);
        assertEquals(0, Globalvar.total_selected_app);
        assertEquals(0, Globalvar.total_size);
    }

    @Test
    public void workerStepLeavesTheShownListToTheUiThread() {
        // performFiltering is called by reflection without publishResults. The shown count stays 2
        // and notes stays selected, so replacing the list and clearing the selection both happen
        // in the publishing step.
        ReflectionHelpers.callInstanceMethod(adapter.getFilter(), "performFiltering",
                ClassParameter.from(CharSequence.class, "NOTES"));
        assertEquals(2, adapter.getCount());
        assertTrue(notes.selected);
    }

    @Test
    public void recycledRowTakesTheUnselectedLook() {
        // The first call inflates a row while camera is selected. Passing that row back as
        // convertView must return the same view, redrawn with a transparent background and the
        // unchecked box.
        View row = adapter.getView(0, null, null);
        camera.selected = false;
        assertEquals(row, adapter.getView(0, row, null));
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(R.drawable.checkbox_off_background, shadowOf(
                ((ImageView) row.findViewById(R.id.chk)).getDrawable()).getCreatedFromResId());
    }
}
