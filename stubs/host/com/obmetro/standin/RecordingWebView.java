/*
 * Part of the host stand-in: under Robolectric a WebView runs no page, so this shadow keeps every
 * script the app hands its page (each callJs line) for the host to read.
 */
package com.obmetro.standin;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

    public final List<String> scripts = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }
}
