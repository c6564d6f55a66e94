package quateza.lww.com.xipin.utils;

import android.content.Context;

/**
 * Built only through Builder. The Builder itself is kept, not copied, so field changes made after
 * build() are seen when the message is filled.
 */
public class MessageSender {
    private d.k.a.a.f.d_2 client;
    private Builder config;

    private MessageSender(Builder config) {
        this.config = config;
    }

    /**
     * The client is created and given the app key on the calling thread. The message is filled and
     * passed on a new thread, so send returns before that finishes. Each call makes a new client
     * and thread.
     */
    public void send(Context context) {
        this.client = d.k.a.a.f.g_2.a(context, null);
        this.client.a(this.config.getAppKey());
        Runnable r = new Runnable() {
            @Override
            public void run() {
                d.k.a.a.e.b message = new d.k.a.a.e.b();
                message.c = MessageSender.this.config.getAppKey();
                message.d_4 = MessageSender.this.config.getUserName();
                message.e = MessageSender.this.config.getTitle();
                message.h = MessageSender.this.config.getDescription();
                message.f = MessageSender.this.config.getUrl();
                message.g = MessageSender.this.config.getExtra();
                message.i = MessageSender.this.config.getTag();
                MessageSender.this.client.a(message);
            }
        };
        new Thread(r).start();
    }

    /**
     * Fields may be set directly or through the chaining setters. Any field left unset stays null.
     */
    public static class Builder {
        public String appKey;
        public String userName;
        public String title;
        public String url;
        public String extra;
        public String description;
        public String tag;

        public MessageSender build() {
            return new MessageSender(this);
        }

        public String getAppKey() {
            return this.appKey;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getUrl() {
            return this.url;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public String getDescription() {
            return this.description;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public String getUserName() {
            return this.userName;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getTitle() {
            return this.title;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }


        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public String getTag() {
            return this.tag;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public String getExtra() {
            return this.extra;
        }
    }
}
