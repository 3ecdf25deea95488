/*
 * Shared types of the app.
 */
package com.zenvavan.appphotoprint.config;

public class Constants {
    /** Kind of preview handed to PreviewTaskComplete.onPreview. */
    public enum PreviewType {
    }
}
