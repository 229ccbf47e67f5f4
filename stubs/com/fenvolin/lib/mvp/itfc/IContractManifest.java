// Stand-in for the host MVP framework: a plug-in's table of contracts by sign.
package com.fenvolin.lib.mvp.itfc;

public interface IContractManifest {
    IContractSign getSign(String sign);
}
