// Stand-in for the host MVP framework: the marker of a viewer.
package com.fenvolin.lib.mvp.itfc;

public interface IViewer {
}
