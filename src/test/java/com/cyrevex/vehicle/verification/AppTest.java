/*
 * Drives MainActivity end to end under Robolectric against a local HTTPS server that answers the
 * excise lookups. Each test builds a fresh activity, clicks and types into real views, then idles
 * the main looper while waiting for Volley's answer. One server process serves the whole class. It
 * uses the key store that the test JVM uses as its trust store, so the app's HTTPS calls accept
 * it. Helpers read the fragment in R.id.container, the result list as "key: value" strings, and
 * the latest toast.
 */
package com.cyrevex.vehicle.verification;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevex.vehicle.verification.activity.MainActivity;
import com.cyrevex.vehicle.verification.fragments.PunjabVehicleInputFragment;
import com.cyrevex.vehicle.verification.fragments.ResultFragment;
import com.cyrevex.vehicle.verification.fragments.SindhVehicleInputFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Shared by all tests; started once in startServer and ended by closing its standard input.
     */
    private static Process server;

    private ActivityController<MainActivity> app;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs the single-file server source with the same java binary as the tests, passing the
        // vehicle data file as its argument; its error stream goes to the test's own stderr, so
        // server failures are visible.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Djavax.net.ssl.keyStore=" + System.getProperty("javax.net.ssl.trustStore"),
                "-Djavax.net.ssl.keyStorePassword="
                        + System.getProperty("javax.net.ssl.trustStorePassword"),
                "stubs/ExciseServer.java", "stubs/vehicles.txt")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // It prints a line once it listens.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Closing the server's standard input tells it to stop; waitFor then blocks until the
        // process has ended.
        server.getOutputStream().close();
        server.waitFor();
    }

    @Before
    public void startApp() {
        // setup runs the activity through create, start and resume, so its views exist before each
        // test; the controller is kept so that tests can recreate the activity.
        activity = (app = Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    @Test
    public void buttonsOpenThePunjabAndSindhForms() {
        // The container holds no fragment until one of the buttons is clicked.
        assertNull(shown());
        click(R.id.btnPunjab);
        assertTrue(shown() instanceof PunjabVehicleInputFragment);
        // The second click replaces the Punjab form, so only the Sindh form is in the container.
        click(R.id.btnSindh);
        assertTrue(shown() instanceof SindhVehicleInputFragment);
    }

    @Test
    public void punjabLookupListsTheSitesRowsAndTheProvince() throws Exception {
        // The city code is typed in lower case, yet LEA-12-1234 is expected in the first row.
        lookUpPunjab("lea", "12", "1234");
        waitFor(() -> shown() instanceof ResultFragment);
        // Rows are compared in order, each built from the two TextViews of one list item.
        assertEquals(asList("Registration No: LEA-12-1234", "Owner Name: Ali Raza",
                "Maker: Toyota Corolla", "Color: White", "Owner Province: Punjab"), resultRows());
        // recreate runs a configuration change; idling lets the restored result screen bind its
        // rows again, and all five rows must survive.
        activity = app.recreate().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(5, resultRows().size());
    }

    @Test
    public void punjabEmptyRegistrationAndUnknownNumber() throws Exception {
        // With the model and number empty, the form shows a toast instead of posting and stays on
        // the Punjab form.
        lookUpPunjab("LEA", "", "");
        assertEquals("Please Fill Value Before", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof PunjabVehicleInputFragment);

        // The same form now has a number, so a request is sent; no vehicle matches, and the toast
        // reports that.
        type(R.id.registrationNo, "9999");
        click(R.id.btnSubmit);
        waitForToast("Sorry! No data found against your number.");
        // After the failed lookup the container is empty, which leaves the start screen.
        assertNull(shown());
    }

    @Test
    public void sindhLookupListsTheSitesRows() throws Exception {
        // The Sindh lookups always post KHI and 4321; only the chosen type button varies.
        lookUpSindh(R.id.radioFourWheelers);
        waitFor(() -> shown() instanceof ResultFragment);
        assertEquals(asList("Registration No: KHI-4321", "Owner Name: Bilal Ahmed",
                "Maker: Suzuki Mehran", "Color: Silver"), resultRows());
    }

    @Test
    public void sindhNoTypeAndWrongType() throws Exception {
        // Passing 0 skips the type click, so no radio button is checked.
        lookUpSindh(0);
        assertEquals("Please select vehicle type ", ShadowToast.getTextOfLatestToast());
        // KHI-4321 is a four wheeler.
        click(R.id.radioTwoWheelers);
        click(R.id.btnSubmit);
        // A wrong type still sends a request; the reply has no table, so the toast appears and the
        // Sindh form stays.
        waitForToast("Sorry! No data found against this vehicle");
        assertTrue(shown() instanceof SindhVehicleInputFragment);
    }

    // One test for both paths: FileProvider keeps the first storage root, which each test changes.
    @Test
    public void shareAsksForPermissionThenSendsThePng() throws Exception {
        lookUpPunjab("LHR", "", "5678"); // no model: posted as LHR-5678
        waitFor(() -> shown() instanceof ResultFragment);
        click(R.id.btnShareResult);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // requestPermissions starts the system's permission activity, which shows up here as the
        // next started intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivity().getAction());

        // The permission is granted first so that later checks pass, and then the result is
        // delivered by hand, as the system would deliver it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertSharedPng();
        // The second share runs with the permission already held, so it goes straight to the
        // chooser and writes the same file name.
        click(R.id.btnShareResult);
        assertSharedPng();
    }

    private void assertSharedPng() {
        // Sharing starts a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share using...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals("content://com.cyrevex.vehicle.verification.com.softsolutions"
                + ".vehicleverification.util.GeneraicFileProvider/external/vehicleInfo1.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // The PNG must exist in external storage and must not be empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "vehicleInfo1.png")
                .length() > 0);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted, such as fragment transactions, before the test
        // reads the screen.
        shadowOf(getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private Fragment shown() {
        // Null when no fragment is in the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    // Volley answers on the main looper.
    private void waitFor(Callable<Boolean> answered) throws Exception {
        // Polls up to 300 times with a 100 ms sleep, about 30 seconds in all; on timeout it
        // returns without failing, so callers assert afterwards.
        for (int i = 0; i < 300 && !answered.call(); i++) {
            Thread.sleep(100);
            // Idling after each sleep delivers the callback that Volley posts to the main looper.
            shadowOf(getMainLooper()).idle();
        }
    }

    private void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Asserts again because waitFor gives up without failing.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private void lookUpPunjab(String cityCode, String model, String registrationNo) {
        click(R.id.btnPunjab);
        type(R.id.code, cityCode);
        type(R.id.model, model);
        type(R.id.registrationNo, registrationNo);
        click(R.id.btnSubmit);
    }

    private void lookUpSindh(int vehicleType) {
        click(R.id.btnSindh);
        // 0 means that no type button is clicked.
        if (vehicleType != 0) {
            click(vehicleType);
        }
        type(R.id.etCityCode, "KHI");
        type(R.id.etRegistrationNo, "4321");
        click(R.id.btnSubmit);
    }

    private List<String> resultRows() {
        // Each child of the list is one result item whose first two children are the key and value
        // TextViews.
        ViewGroup list = activity.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            rows.add(((TextView) row.getChildAt(0)).getText() + ": "
                    + ((TextView) row.getChildAt(1)).getText());
        }
        return rows;
    }
}
