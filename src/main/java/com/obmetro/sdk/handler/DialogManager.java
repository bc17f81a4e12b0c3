package com.obmetro.sdk.handler;

import android.app.Dialog;

import java.util.LinkedList;

/**
 * Queues dialogs and shows them one at a time: the next shows when the one before is dismissed.
 */
public class DialogManager {

    private static final DialogManager instance = new DialogManager();

    private final LinkedList<Dialog> queue = new LinkedList<>();
    private Dialog current;

    public static DialogManager getInstance() {
        return instance;
    }

    public void addDialog(Dialog dialog) {
        queue.add(dialog);
    }

    public void showDialogs() {
        if (current != null && current.isShowing()) {
            return;
        }
        current = queue.poll();
        if (current != null) {
            current.setOnDismissListener(dialog -> showDialogs());
            current.show();
        }
    }
}
