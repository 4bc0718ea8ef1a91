package com.solvovo.mobile.yplaf.ui;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the @BindView fields of a screen from its root view.
 */
public class AnnotateUtil {

    /**
     * Walks the fields of target's class and its superclasses up to (not including) base. Each
     * field gets root.findViewById(id); with click = true, target is set as the click listener.
     * An id missing from the layout leaves the field null.
     */
    public static void initBindView(View.OnClickListener target, View root, Class<?> base) {
        for (Class<?> c = target.getClass(); c != null && c != base; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) {
                    continue;
                }
                View view = root.findViewById(bind.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                if (bind.click() && view != null) {
                    view.setOnClickListener(target);
                }
            }
        }
    }
}
