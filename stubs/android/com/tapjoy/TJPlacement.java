// Stand-in for the Tapjoy SDK's placement, which is not served: content is always there once requested.
package com.tapjoy;

public class TJPlacement {

    private final String name;
    private final TJPlacementListener listener;
    private boolean contentAvailable;
    private boolean showing;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        Tapjoy.record("requestContent(" + name + ")");
        contentAvailable = true;
        if (listener != null) {
            listener.onRequestSuccess(this);
        }
    }

    /** Shows the content once it was requested; nothing happens otherwise. */
    public void showContent() {
        Tapjoy.record("showContent(" + name + ")");
        if (!contentAvailable || showing) {
            return;
        }
        showing = true;
        if (listener != null) {
            listener.onContentShow(this);
        }
    }

    /** Closes the content on screen (the user's close); the listener hears it once. */
    public void dismissContent() {
        Tapjoy.record("dismissContent(" + name + ")");
        if (!showing) {
            return;
        }
        showing = false;
        contentAvailable = false;
        if (listener != null) {
            listener.onContentDismiss(this);
        }
    }

    public boolean isShowing() {
        return showing;
    }
}
