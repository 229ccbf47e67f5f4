// Stand-in for the host's ButterFork library: a page's content-view settings (layout, title, app bar,
// page overlay), given as this annotation or by the page's generated _Secretary.
package com.fenvolin.lib.butterfork.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
    /** The layout of the page content. */
    int value();

    /** The string shown as the page title, 0 for none. */
    int title() default 0;

    /** Whether the page has an app bar with a Topbar. */
    boolean appbar() default true;

    /** Whether a PageOverlayLayout (loading, error, blank) lies over the content. */
    boolean overlay() default false;
}
