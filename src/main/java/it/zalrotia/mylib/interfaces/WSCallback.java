/*
 * Callback for web-service results. The public send methods forward to the abstract onResponse and
 * onError hooks, onNotModified is optional, and Empty ignores every outcome.
 */
package it.zalrotia.mylib.interfaces;

import it.zalrotia.mylib.control.Profile;

public abstract class WSCallback<T> {

    protected abstract void onResponse(int errorCode, T content);

    protected abstract void onError(String message);

    protected void onNotModified() {
    }

    public void sendResponse(int errorCode, T content) {
        onResponse(errorCode, content);
    }

    /**
     * Reports success with error code 0.
     */
    public void sendResponse(T content) {
        onResponse(0, content);
    }

    public void sendError() {
        onError(null);
    }

    public void sendError(String text) {
        onError(text);
    }

    /**
     * Resolves the message from the app's string resources, so id_msg must be a valid resource id.
     */
    public void sendError(int id_msg) {
        onError(Profile.getApp().getString(id_msg));
    }

    public void sendNotModified() {
        onNotModified();
    }

    public static class Empty<T> extends WSCallback<T> {

        @Override
        protected void onResponse(int errorCode, T content) {
        }

        @Override
        protected void onError(String text) {
        }
    }
}
