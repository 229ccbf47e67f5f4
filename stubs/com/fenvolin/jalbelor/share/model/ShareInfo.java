// Stand-in for the share module's share model: what goes to a channel (title, description, image,
// jump url, ifr, source, and the note id of a buyer-note share). A Builder collects the fields;
// expand() picks the channel, build() takes the fields as they are then.
package com.fenvolin.jalbelor.share.model;

public class ShareInfo {
    private final String channel;
    private final String title;
    private final String desc;
    private final String imageUrl;
    private final String jumpUrl;
    private final String ifr;
    private final String source;
    private final String noteId;

    ShareInfo(String channel, Builder builder, String noteId) {
        this.channel = channel;
        this.title = builder.title;
        this.desc = builder.desc;
        this.imageUrl = builder.imageUrl;
        this.jumpUrl = builder.jumpUrl;
        this.ifr = builder.ifr;
        this.source = builder.source;
        this.noteId = noteId;
    }

    public static Builder newBuilder(String ifr) {
        return new Builder().setIfr(ifr);
    }

    public static Builder newBuilder(String title, String desc, String imageUrl, String source) {
        Builder builder = new Builder().setTitle(title).setDesc(desc).setImage(imageUrl);
        builder.source = source;
        return builder;
    }

    /** clipboard, moment, wechat, moment_image, wechat_image, qzone, qq, weibo, buyer_note or other */
    public String getChannel() {
        return channel;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getIfr() {
        return ifr;
    }

    public String getSource() {
        return source;
    }

    public String getNoteId() {
        return noteId;
    }

    @Override
    public String toString() {
        return channel + " title=" + title + " desc=" + desc + " url=" + jumpUrl + " image=" + imageUrl
                + " ifr=" + ifr + " source=" + source + (noteId == null ? "" : " note=" + noteId);
    }

    public static class Builder {
        private String title;
        private String desc;
        private String imageUrl;
        private String jumpUrl;
        private String ifr;
        private String source;

        public Builder setJumpUrl(String url) {
            jumpUrl = url;
            return this;
        }

        public Builder setIfr(String ifr) {
            this.ifr = ifr;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setImage(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Expander expand() {
            return new Expander(this);
        }
    }

    public static class Expander {
        private final Builder mBuilder;

        Expander(Builder builder) {
            mBuilder = builder;
        }

        private BuildWrapper<ShareInfo> channel(final String channel, final String noteId) {
            return new BuildWrapper<ShareInfo>() {
                @Override
                public ShareInfo build() {
                    return new ShareInfo(channel, mBuilder, noteId);
                }
            };
        }

        public BuildWrapper<ShareInfoClipboard> clipboard() {
            return new BuildWrapper<ShareInfoClipboard>() {
                @Override
                public ShareInfoClipboard build() {
                    return new ShareInfoClipboard(mBuilder);
                }
            };
        }

        public ShareInfoWechat.Builder moment() {
            return new ShareInfoWechat.Builder("moment", mBuilder);
        }

        public ShareInfoWechat.Builder wechat() {
            return new ShareInfoWechat.Builder("wechat", mBuilder);
        }

        public BuildWrapper<ShareInfo> qzone() {
            return channel("qzone", null);
        }

        public BuildWrapper<ShareInfo> qq() {
            return channel("qq", null);
        }

        public BuildWrapper<ShareInfo> weibo() {
            return channel("weibo", null);
        }

        public BuildWrapper<ShareInfo> buyerNote(String noteId) {
            return channel("buyer_note", noteId);
        }

        public BuildWrapper<ShareInfo> other() {
            return channel("other", null);
        }
    }
}
