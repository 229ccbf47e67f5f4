// Stand-in for the share module's builder of the share for one channel.
package com.fenvolin.jalbelor.share.model;

public abstract class BuildWrapper<T extends ShareInfo> {

    public abstract T build();
}
