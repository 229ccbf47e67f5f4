// Stand-in for the share module's clipboard share: the jump url is copied.
package com.fenvolin.jalbelor.share.model;

public class ShareInfoClipboard extends ShareInfo {

    ShareInfoClipboard(ShareInfo.Builder builder) {
        super("clipboard", builder, null);
    }
}
