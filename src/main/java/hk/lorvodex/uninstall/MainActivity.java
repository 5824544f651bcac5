/*
 * Lists the installed packages so the user can pick several and ask the system to uninstall each
 * one. onCreate first builds or opens the database and reads the setting into shared state. It
 * then loads the apps, gives one list to the adapter as both the searchable and the shown list,
 * and wires up the item click, search field, uninstall button and ad banner. The selection count
 * and byte total live in static Globalvar fields, which change on every click and are redrawn
 * after each click and after each filter run.
 */
package hk.lorvodex.uninstall;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import hk.lorvodex.uninstall.Ads.ToastAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The launcher screen: the installed apps, a search field, the selection totals, the uninstall
 * button and the ad banner.
 */
public class MainActivity extends Activity {

    private AppListAdapter mAdapter;
    private TextView mTotals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Only the side effect of getsetting on shared state is kept. Its cursor is closed at
        // once, then the adapter itself is closed.
        DataAdapter data = new DataAdapter(this).createDatabase().open("read");
        data.getsetting().close();
        data.close();

        List<App> apps = loadApps();
        // These totals are static and outlive a recreated activity, so they are reset here to
        // match a new list with nothing counted.
        Globalvar.total_selected_app = 0;
        Globalvar.total_size = 0;
        mAdapter = new AppListAdapter(this);
        // The same list object serves both roles: the filter searches the full list and replaces
        // the shown one.
        mAdapter.setAllItems(apps);
        mAdapter.setListItems(apps);
        mTotals = findViewById(R.id.totals);
        showTotals();

        ListView list = findViewById(R.id.list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list as shown now, which a search may have narrowed, so the
                // adapter maps it to the App.
                App app = mAdapter.getPositionApp(position);
                app.selected = !app.selected;
                // Example: selecting a 2048-byte app adds 1 and 2048, and clicking it again
                // subtracts both. The cast to long keeps the multiplication in long arithmetic.
                int sign = app.selected ? 1 : -1;
                Globalvar.total_selected_app += sign;
                Globalvar.total_size += sign * (long) app.getSize();
                showTotals();
                mAdapter.notifyDataSetChanged();
            }
        });

        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering finishes asynchronously and can change the totals, so they are redrawn
                // in the completion callback rather than right after this call.
                mAdapter.getFilter().filter(s, new Filter.FilterListener() {
                    public void onFilterComplete(int count) {
                        showTotals();
                    }
                });
            }

            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.uninstall).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the shown list is walked, so a selected app hidden by the current search
                // gets no request. Each selected app starts its own ACTION_DELETE intent.
                for (App app : Globalvar.mApps) {
                    if (app.selected) {
                        startActivity(new Intent(Intent.ACTION_DELETE,
                                Uri.parse("package:" + app.getPackageName())));
                    }
                }
            }
        });

        AdView adView = findViewById(R.id.adView);
        // The listener is set before loadAd so that the result of the request reaches it.
        adView.setAdListener(new ToastAdListener(this));
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void showTotals() {
        mTotals.setText(getString(R.string.totals, Globalvar.total_selected_app, Globalvar.total_size));
    }

    /**
     * One App per installed package, sorted by title, each knowing its index in the list.
     */
    private List<App> loadApps() {
        PackageManager pm = getPackageManager();
        List<App> apps = new ArrayList<App>();
        // Flag 0 asks for no extra package details; only the basic fields are read below.
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo ai = info.applicationInfo;
            App app = new App();
            app.setTitle(ai.loadLabel(pm).toString());
            app.setIcon(ai.loadIcon(pm));
            app.setPackageName(info.packageName);
            app.setVersionName(info.versionName);
            app.setVersionCode(info.versionCode);
            // Size is the byte length of the package's APK file at sourceDir, narrowed to int.
            app.setSize((int) new File(ai.sourceDir).length());
            apps.add(app);
        }
        // The list is sorted by title, ignoring case, only when Consts.sorting is "name";
        // otherwise it keeps the package manager's order.
        if (Consts.sorting.equals("name")) {
            Collections.sort(apps, new Comparator<App>() {
                public int compare(App a, App b) {
                    return a.getTitle().compareToIgnoreCase(b.getTitle());
                }
            });
        }
        // Positions are assigned after sorting, so each App's position equals its index in the
        // full list.
        for (int i = 0; i < apps.size(); i++) {
            apps.get(i).setPosition(i);
        }
        return apps;
    }
}
