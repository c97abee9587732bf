/*
 * Replacement for the aigestudio downloader's DLTaskListener: told, on the main thread, how a
 * download started by DLManager.dlStart goes. Subclasses override what they need; each method
 * here does nothing.
 */
package cn.aigestudio.downloader.interfaces;

import java.io.File;

public class DLTaskListener {

    /** The download of url into a file named fileName has started. */
    public void onStart(String fileName, String url) {
    }

    /** Percent done (0-100), when the server gave the length. */
    public void onProgress(int progress) {
    }

    /** The whole file is in place. */
    public void onFinish(File file) {
    }

    /** The download failed; the message says why. No partial file is left. */
    public void onError(String error) {
    }
}
