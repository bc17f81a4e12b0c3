/*
 * Exercises the SDK's term row, title bar, age-tips dialog and screenshot helper under
 * Robolectric. Every test first calls host.launch(true), so host.main is the running MainActivity
 * that the widgets are built on. Listeners append to the shared heard list, and assertions compare
 * its entries, in order, with the clicks made. Host.find looks views up by resource name, so the
 * tests depend on the layout ids spelled in these strings.
 */
package com.obmetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obmetro.h5middle.R;
import com.obmetro.sdk.dialog.OkInfoLongDialog;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.helper.FileHelper;
import com.obmetro.sdk.widget.AgeTipsDialog;
import com.obmetro.sdk.widget.OkTermView;
import com.obmetro.sdk.widget.OkTitleView;
import com.obmetro.standin.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WidgetsTest extends AppTest {

    /**
     * Records what the listeners report, in call order; JUnit 4 makes a new instance for each test
     * method, so no test sees another's entries.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void theTermRowTogglesWarnsAndHandsOnItsLinks() {
        host.launch(true);
        OkTermView term = new OkTermView(host.main);
        term.setOnClickTermListener((v, url) -> heard.add(url));
        // The toast asserted next is expected to come from this check on an unticked box, because
        // nothing else has run since the view was built.
        assertFalse(term.isChecked());
        assertEquals("请阅读并勾选注册条款，隐私协议", ShadowToast.getTextOfLatestToast());
        // Tapping the layout ticks the box, and the two images swap visibility: the unchecked one
        // goes and the checked one shows.
        Host.find(term, "ok_term_check_layout").performClick();
        assertTrue(term.isChecked());
        assertEquals(View.GONE, Host.find(term, "ok_term_check_img").getVisibility());
        assertEquals(View.VISIBLE, Host.find(term, "ok_term_checked_img").getVisibility());
        Host.find(term, "ok_term_tv").performClick();
        Host.find(term, "ok_privacy_tv").performClick();
        // The URLs arrive in click order: terms first, then privacy.
        assertEquals(Arrays.asList("https://api.example/sdk/?ct=user&ac=protocol", "https://api.example/sdk/?ct=user&ac=privacy"), heard);

        // A view built after a saved login time starts ticked, unlike the first view, which
        // started unticked.
        SharedPreferenceUtil.saveLastLoginTime(host.main);
        assertTrue("ticked once a login has happened", new OkTermView(host.main).isChecked());
    }

    @Test
    public void theTitleBarFollowsItsAttributesAndListeners() {
        host.launch(true);
        OkTitleView title = new OkTitleView(host.main);
        title.setOnBackListener(() -> heard.add("back"));
        title.setOnCloseListener(() -> heard.add("close"));
        Host.find(title, "ok_title_back_img").performClick();
        Host.find(title, "ok_title_close_img").performClick();
        assertEquals(Arrays.asList("back", "close"), heard);
        // The logo is taken to be the title view's last child.
        ImageView logo = (ImageView) title.getChildAt(title.getChildCount() - 1);
        assertEquals(R.drawable.ok_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());

        // Inflated with no parent, the login dialog layout applies its own attributes to its title
        // bar: back hidden, close shown.
        View fromLayout = LayoutInflater.from(host.main).inflate(R.layout.ok_login_dialog, null);
        assertEquals(View.GONE, Host.find(fromLayout, "ok_title_back_img").getVisibility());
        assertEquals(View.VISIBLE, Host.find(fromLayout, "ok_title_close_img").getVisibility());

        // Entries 0 and 1 are "back" and "close" from the first clicks, so index 2 is the first
        // thing this close click reports; it passes null data to the new listener.
        title.setOnRegisterNameRandomListener(host.main, data -> heard.add("refresh " + data));
        Host.find(title, "ok_title_close_img").performClick();
        assertEquals("refresh null", heard.get(2));
    }

    @Test
    public void ageTipsShowOnceTheInitAnswerEnablesThem() {
        host.launch(true);
        OkTitleView before = new OkTitleView(host.main);
        before.setOnCloseListener(() -> heard.add("close"));
        // Before the init link is handled, initAgeTips leaves the close button calling the
        // ordinary close listener.
        before.initAgeTips(host.main);
        Host.find(before, "ok_title_close_img").performClick();
        assertEquals("without the init answer the close button stays", "close", heard.get(0));

        send("okh5:init");
        // The title view is built fresh after init, so it picks up the state that init set.
        OkTitleView title = new OkTitleView(host.main);
        title.initAgeTips(host.main);
        Host.find(title, "ok_title_close_img").performClick();
        // topDialog gives the last shown dialog that is still showing.
        assertTrue(host.topDialog() instanceof AgeTipsDialog);
    }

    @Test
    public void aScreenshotIsSavedOnlyWithStoragePermission() throws Exception {
        host.launch(true);
        Dialog dialog = new OkInfoLongDialog(host.main, "注册信息", v -> { });
        dialog.show();
        // settle(0) still idles the main looper at least once, so the dialog is laid out before it
        // is captured.
        host.settle(0);
        // The expected path shows the helper's layout: the DCIM external files folder, a subfolder
        // named after the package, and the given name with ".png" added.
        File png = new File(host.main.getExternalFilesDir(Environment.DIRECTORY_DCIM),
                host.main.getPackageName() + File.separator + "shot.png");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileHelper.saveScreenshot(host.main, dialog, "shot");
        // With the permission denied, the helper writes nothing.
        assertFalse(png.exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is confirmed as the activity sees it before the second save.
        assertEquals(PackageManager.PERMISSION_GRANTED,
                host.main.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        FileHelper.saveScreenshot(host.main, dialog, "shot");
        // Only the first four bytes are compared, enough to show that a PNG image was written.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(Files.readAllBytes(png.toPath()), 4));
    }
}
