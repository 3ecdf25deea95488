/*
 * Fills an activity's @InjectView fields with the views of their ids; call it after setContentView.
 */
package com.zenvavan.appphotoprint.util;

import android.app.Activity;

import java.lang.reflect.Field;

public class Injector {
    /**
     * A single shared instance; it holds no state between calls.
     */
    private static final Injector INSTANCE = new Injector();

    public static Injector getInstance() {
        return INSTANCE;
    }

    public void injectView(Activity activity) {
        // Only fields declared on the activity's own class are scanned, so @InjectView fields of a
        // superclass stay unset.
        for (Field field : activity.getClass().getDeclaredFields()) {
            InjectView inject = field.getAnnotation(InjectView.class);
            if (inject == null) continue;
            try {
                field.setAccessible(true);
                // findViewById gives null for an id missing from the current layout, and a view
                // that can't be assigned to the field's type throws IllegalArgumentException,
                // which isn't caught.
                field.set(activity, activity.findViewById(inject.id()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("can't inject " + field.getName(), e);
            }
        }
    }
}
