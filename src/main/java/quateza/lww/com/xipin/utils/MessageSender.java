package quateza.lww.com.xipin.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends a pay request through an IWXAPI client. Builder collects seven strings, and build() wraps
 * that same builder object, so fields set after build() but before the background thread runs
 * still reach the request. send() creates a client and registers it with the app key. Then, on a
 * new thread, it fills a PayReq, mapping appKey to appId, userName to partnerId, title to
 * prepayId, description to packageValue, url to nonceStr, extra to timeStamp and tag to sign, and
 * sends it.
 */
public class MessageSender {
    private IWXAPI client;
    private Builder config;

    private MessageSender(Builder config) {
        this.config = config;
    }

    public void send(Context context) {
        // Each send call creates a new client and registers it with the app key before the request
        // goes out.
        this.client = WXAPIFactory.createWXAPI(context, null);
        this.client.registerApp(this.config.getAppKey());
        Runnable r = new Runnable() {
            @Override
            public void run() {
                PayReq message = new PayReq();
                message.appId = MessageSender.this.config.getAppKey();
                message.partnerId = MessageSender.this.config.getUserName();
                message.prepayId = MessageSender.this.config.getTitle();
                message.packageValue = MessageSender.this.config.getDescription();
                message.nonceStr = MessageSender.this.config.getUrl();
                message.timeStamp = MessageSender.this.config.getExtra();
                message.sign = MessageSender.this.config.getTag();
                MessageSender.this.client.sendReq(message);
            }
        };
        // send returns at once; sendReq runs on the new thread, and its result is not reported
        // back to the caller.
        new Thread(r).start();
    }

    public static class Builder {
        public String appKey;
        public String userName;
        public String title;
        public String url;
        public String extra;
        public String description;
        public String tag;

        /**
         * The returned sender keeps a reference to this builder, not a copy of its values.
         */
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
