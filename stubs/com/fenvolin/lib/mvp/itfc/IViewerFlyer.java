// Stand-in for the host MVP framework: hands a viewer its presenter, named by contract and viewer.
package com.fenvolin.lib.mvp.itfc;

public interface IViewerFlyer<P> {
    P getPresenter();

    String getContractName();

    String getViewerName();
}
