/*
 * Part of the host stand-in: what Android and the player do around the app, under Robolectric.
 * It launches OkActivity as the launcher would, gives consent, hands okh5: links to MainActivity's
 * own WebViewClient as the page would, runs the main looper while the app's requests come back,
 * destroys MainActivity once it has finished, and reports each callJs line and each dialog that
 * opens. All behaviour stays in the app.
 */
package com.obmetro.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obmetro.h5middle.MainActivity;
import com.obmetro.sdk.OkActivity;
import com.obmetro.sdk.dialog.OkLoginDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Host {

    private final PrintStream out;
    private final List<Dialog> seenDialogs = new ArrayList<>();
    private int seenScripts;
    private int seenToasts;
    private boolean reportedFinish;
    private String account;
    private String password;
    public OkActivity okActivity;
    public MainActivity main;
    private ActivityController<MainActivity> mainController;

    /**
     * @param out where the callJs lines and the dialogs are reported, or null
     */
    public Host(PrintStream out) {
        this.out = out;
    }

    /** What the host types into the login dialog when it opens; null leaves it to the caller. */
    public void setLogin(String account, String password) {
        this.account = account;
        this.password = password;
    }

    /** Starts the launcher activity; with consent true, agrees when it asks. Gives MainActivity once it runs. */
    public MainActivity launch(boolean consent) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        okActivity = Robolectric.buildActivity(OkActivity.class, launcher).setup().get();
        if (consent && !okActivity.isFinishing()) {
            tap(okActivity.getWindow().getDecorView(), "dialog_ok");
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
            main = mainController.get();
        }
        settle(200);
        return main;
    }

    /** Hands a link to MainActivity's WebViewClient, as the page's navigation would, and lets it run. */
    public void send(String link, long millis) {
        shadowOf(page()).getWebViewClient().shouldOverrideUrlLoading(page(), link);
        settle(millis);
    }

    /** The back key, to the dialog on top if one shows, as Android gives keys to the focused window. */
    public void back(long millis) {
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        settle(millis);
    }

    /** Runs the main looper for about millis, reporting as things happen. */
    public void settle(long millis) {
        until(() -> false, millis);
    }

    /** Runs the main looper until the condition holds or millis pass; gives the condition. */
    public boolean until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            report();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** MainActivity's WebView. */
    public WebView page() {
        return (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The callJs lines the page has received, as event,result,data. */
    public List<String> callJs() {
        List<String> lines = new ArrayList<>();
        if (main == null) return lines;
        for (String script : ((RecordingWebView) Shadow.extract(page())).scripts) {
            int start = script.indexOf("postMessage_micro(");
            if (start >= 0) {
                lines.add(script.substring(start + "postMessage_micro(".length(), script.length() - 1)
                        .replace("\"", "").replace("'", ""));
            }
        }
        return lines;
    }

    /** The dialog shown last and still showing, or null. */
    public Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** Taps the view of that resource name in the top dialog, or else in the game's activity. */
    public void tap(String idName) {
        tap(topWindow(), idName);
    }

    public void type(String idName, String text) {
        ((EditText) find(topWindow(), idName)).setText(text);
    }

    /** The top dialog's window, or else the game's. */
    private View topWindow() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : main.getWindow().getDecorView();
    }

    private static void tap(View root, String idName) {
        find(root, idName).performClick();
    }

    /** The view of that resource name under root, or else the text view showing that text. */
    public static View find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        View view = id != 0 ? root.findViewById(id) : withText(root, idName);
        if (view == null) throw new IllegalArgumentException("no view " + idName);
        return view;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void report() {
        if (main != null && main.isFinishing() && !reportedFinish) {
            reportedFinish = true;
            if (out != null) out.println("MainActivity finished");
            // as Android does after finish()
            mainController.pause().stop().destroy();
        }
        if (shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size() > seenToasts) {
            seenToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
            if (out != null) out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<String> lines = callJs();
        for (; seenScripts < lines.size(); seenScripts++) {
            if (out != null) out.println("callJs: " + lines.get(seenScripts));
        }
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (seenDialogs.contains(dialog) || !dialog.isShowing()) continue;
            seenDialogs.add(dialog);
            if (out != null) out.println("dialog: " + describe(dialog));
            if (dialog instanceof OkLoginDialog && account != null) {
                type("ok_login_account", account);
                type("ok_login_password", password);
                if (find(dialog.getWindow().getDecorView(), "ok_term_checked_img").getVisibility() != View.VISIBLE) {
                    tap("ok_term_check_layout");
                }
                tap("ok_login_btn");
            }
        }
    }

    /** A dialog's class, title and the texts on it. */
    public static String describe(Dialog dialog) {
        StringBuilder text = new StringBuilder(dialog.getClass().getSimpleName());
        CharSequence title = shadowOf(dialog).getTitle();
        if (title != null && title.length() > 0) text.append(" \"").append(title).append('"');
        texts(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void texts(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" | ").append(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
