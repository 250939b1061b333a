/*
 * Robolectric tests drive MainActivity on a fake package manager with Alpha and Beta installed,
 * where only Alpha has a launcher activity. setUp builds the activity through create, start and
 * resume, so each list is already filled when a test starts. Helpers find a row by package through
 * the adapter's AppModel items and click a row's checkbox. After each click they idle the main
 * looper, so the local broadcast reaches MainActivity before the test checks anything.
 * HiddenAppsActivity is built by hand from the intent that MainActivity starts.
 */
package com.lorravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravel.R;
import com.lorravel.adapter.SelectedAdapter;
import com.lorravel.database.DataBaseManager;
import com.lorravel.models.AppModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String ALPHA = "com.example.alpha";
    private static final String BETA = "com.example.beta";
    private static final String GAMMA = "com.example.gamma";
    /**
     * Kept so a test can pause and resume the activity to run onResume again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        install(ALPHA, "Alpha");
        install(BETA, "Beta");
        ComponentName main = new ComponentName(ALPHA, ALPHA + ".Main");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
        // Cleared so startLoadsTheBackInterstitial sees only the value set during this setup, not
        // one left from an earlier test.
        Utils.mInterstitialAd_back = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void startLoadsTheBackInterstitial() {
        assertNotNull(Utils.mInterstitialAd_back);
    }

    @Test
    public void tappingAnIconLaunchesOnlyLaunchableApps() {
        assertTrue(packages(R.id.app_list).containsAll(List.of(ALPHA, BETA)));
        // Beta has no launcher intent filter, so clicking its icon must start nothing.
        row(R.id.app_list, BETA).findViewById(R.id.icon).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        row(R.id.app_list, ALPHA).findViewById(R.id.icon).performClick();
        assertEquals(ALPHA + ".Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressOffersToUninstall() {
        row(R.id.app_list, ALPHA).findViewById(R.id.icon).performLongClick();
        // CANCEL must close the dialog without starting an activity; YES must start ACTION_DELETE
        // with a package URI.
        dialogButton("CANCEL").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        row(R.id.app_list, ALPHA).findViewById(R.id.icon).performLongClick();
        dialogButton("YES").performClick();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + ALPHA, delete.getDataString());
    }

    @Test
    public void checkingHidesAnAppAndUncheckingBringsItBack() {
        DataBaseManager db = new DataBaseManager(activity);
        toggle(ALPHA);
        assertEquals(List.of(ALPHA), db.getPackageNameFromDbchecked());
        // Works only because flags read in position order line up with the selection list's order.
        assertEquals("true", db.getFlags().get(packages(R.id.select_list).indexOf(ALPHA)));
        assertFalse(packages(R.id.app_list).contains(ALPHA));

        // A second click clears the checked row and sets the flag back to "false".
        toggle(ALPHA);
        assertTrue(db.getPackageNameFromDbchecked().isEmpty());
        assertEquals("false", db.getFlags().get(packages(R.id.select_list).indexOf(ALPHA)));
        assertTrue(packages(R.id.app_list).contains(ALPHA));
    }

    @Test
    public void hiddenAppsScreenClearsAnApp() {
        toggle(ALPHA);
        ListView list = openHiddenApps();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Alpha", ((TextView) row.findViewById(R.id.packagename)).getText().toString());

        row.findViewById(R.id.clickpackage_checkbox).performClick();
        assertEquals(0, list.getAdapter().getCount());
        // The launcher list gets Alpha back only through onResume calling refreshAppList.
        controller.pause().resume();
        assertTrue(packages(R.id.app_list).contains(ALPHA));
    }

    @Test
    public void hiddenAppNoLongerInstalledShowsTheDefaultIcon() {
        toggle(BETA);
        // Removed after it was hidden, so the label comes from the database and the row must still
        // get a drawable.
        shadowOf(activity.getPackageManager()).deletePackage(BETA);
        ListView list = openHiddenApps();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Beta", ((TextView) row.findViewById(R.id.packagename)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
    }

    @Test
    public void appInstalledAfterTheFirstStartShowsUnchecked() {
        install(GAMMA, "Gamma");
        ArrayList<AppModel> apps = installedApps();
        // The flags were seeded for the shorter list from the first start, so position apps.size()
        // - 1 has no flag row.
        assertTrue(new DataBaseManager(activity).getFlags().size() < apps.size());
        SelectedAdapter adapter = new SelectedAdapter(activity);
        adapter.setData(apps);
        assertFalse(checkBox(adapter.getView(apps.size() - 1, null, activity.findViewById(R.id.select_list))).isChecked());
    }

    @Test
    public void refreshedSelectionListStoresTheClickedApp() {
        DataBaseManager db = new DataBaseManager(activity);
        int flags = db.getFlags().size();
        install(GAMMA, "Gamma");
        ((SelectedAdapter) ((ListView) activity.findViewById(R.id.select_list)).getAdapter()).setData(installedApps());
        toggle(GAMMA);
        assertEquals(List.of(GAMMA), db.getPackageNameFromDbchecked());
        // setData on a database that already has flags adds none, and checking Gamma stores it
        // without a new flag row.
        assertEquals(flags, db.getFlags().size());
    }

    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // loadLabel returns nonLocalizedLabel when it is set, so AppModel reads this text as the
        // label.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private ArrayList<AppModel> installedApps() {
        ArrayList<AppModel> apps = new ArrayList<>();
        for (ApplicationInfo info : activity.getPackageManager().getInstalledApplications(0)) {
            apps.add(new AppModel(activity.getPackageManager(), info));
        }
        return apps;
    }

    private List<String> packages(int listId) {
        ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            packages.add(((AppModel) adapter.getItem(i)).getApplicationPackageName());
        }
        return packages;
    }

    private View row(int listId, String packageName) {
        ListView list = activity.findViewById(listId);
        // Builds a fresh row view at the package's index. An absent package gives index -1.
        return list.getAdapter().getView(packages(listId).indexOf(packageName), null, list);
    }

    private void toggle(String packageName) {
        checkBox(row(R.id.select_list, packageName)).performClick();
        // LocalBroadcastManager delivers through the main looper, so the receiver runs only after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row's checkbox; the adapter has renumbered its id. */
    private static CheckBox checkBox(View row) {
        ViewGroup group = (ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof CheckBox) {
                return (CheckBox) group.getChildAt(i);
            }
        }
        // The first direct CheckBox child is returned; a row without one gives null.
        return null;
    }

    private ListView openHiddenApps() {
        activity.findViewById(R.id.hidden_apps).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric records the started intent without launching it, so the activity is built
        // here from that intent.
        HiddenAppsActivity hidden = Robolectric.buildActivity(HiddenAppsActivity.class, intent).setup().get();
        return (ListView) ((ViewGroup) hidden.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static View dialogButton(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws if no view in the latest dialog carries the text.
        return found.get(0);
    }
}
