// Stand-in for the host MVP framework: the marker of a viewer of the host's pages.
package com.fenvolin.jalbelor.base.mvp;

import com.fenvolin.lib.mvp.itfc.IViewer;

public interface IBaseViewer extends IViewer {
}
