// Stand-in for the host MVP framework: one contract, its name and its viewers by name.
package com.fenvolin.lib.mvp.itfc;

public interface IContractSign {
    Class<? extends IViewer> getViewer(String viewer);

    String getName();
}
