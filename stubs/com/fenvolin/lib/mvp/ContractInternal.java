// Stand-in for the host MVP framework's internal handle, given to each contract it builds.
package com.fenvolin.lib.mvp;

public interface ContractInternal {
}
