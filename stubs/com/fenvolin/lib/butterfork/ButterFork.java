// Stand-in for the host's ButterFork library: finds the <Class>_Secretary beside a class, reads the
// page settings from it (or from @ContentView) and posts messages to it on the main thread.
package com.fenvolin.lib.butterfork;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvolin.lib.butterfork.annotation.ContentView;

import java.util.HashMap;
import java.util.Map;

public final class ButterFork {
    private static final Map<Class<?>, BaseSecretary<Object>> SECRETARIES = new HashMap<>();

    private ButterFork() {
    }

    /** Hands a Message with this what to the target's secretary, later, on the main thread. */
    public static void post(final Object target, final int what) {
        final BaseSecretary<Object> secretary = secretary(target.getClass());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                secretary.handleMessage(target, Message.obtain(null, what));
            }
        });
    }

    /** @return the target's settings from its secretary, else its @ContentView, else null */
    public static ContentView contentView(Object target) {
        BaseSecretary<Object> secretary = secretary(target.getClass());
        ContentView contentView = secretary == null ? null : secretary.getContentView();
        return contentView != null ? contentView : target.getClass().getAnnotation(ContentView.class);
    }

    /** The secretary of the class or of its nearest superclass that has one, or null. */
    @SuppressWarnings("unchecked")
    private static synchronized BaseSecretary<Object> secretary(Class<?> cls) {
        if (!SECRETARIES.containsKey(cls)) {
            BaseSecretary<Object> found = null;
            for (Class<?> c = cls; c != null && found == null; c = c.getSuperclass()) {
                try {
                    found = (BaseSecretary<Object>) Class.forName(c.getName() + "_Secretary", true,
                            c.getClassLoader()).getDeclaredConstructor().newInstance();
                } catch (ClassNotFoundException e) {
                    // no secretary at this level
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            SECRETARIES.put(cls, found);
        }
        return SECRETARIES.get(cls);
    }
}
