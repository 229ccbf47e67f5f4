// Stand-in for the share module's WeChat share (moments or a chat): a link card, or in big-image
// mode only the picture.
package com.fenvolin.jalbelor.share.model;

public class ShareInfoWechat extends ShareInfo {

    ShareInfoWechat(String channel, ShareInfo.Builder builder) {
        super(channel, builder, null);
    }

    public static class BigImage extends ShareInfoWechat {

        BigImage(String channel, ShareInfo.Builder builder) {
            super(channel + "_image", builder);
        }
    }

    public static class Builder extends BuildWrapper<ShareInfoWechat> {
        private final String mChannel;
        private final ShareInfo.Builder mInfo;

        Builder(String channel, ShareInfo.Builder info) {
            mChannel = channel;
            mInfo = info;
        }

        @Override
        public ShareInfoWechat build() {
            return new ShareInfoWechat(mChannel, mInfo);
        }

        public BuildWrapper<BigImage> toBigImageMode() {
            return new BuildWrapper<BigImage>() {
                @Override
                public BigImage build() {
                    return new BigImage(mChannel, mInfo);
                }
            };
        }
    }
}
