// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imlib.model;

/** The visitor's details handed to a customer-service chat. */
public class CSCustomServiceInfo {
    private String province, city, name, referrer;

    public static class Builder {
        private final CSCustomServiceInfo info = new CSCustomServiceInfo();

        public Builder province(String s) { info.province = s; return this; }
        public Builder city(String s) { info.city = s; return this; }
        public Builder name(String s) { info.name = s; return this; }
        public Builder referrer(String s) { info.referrer = s; return this; }
        public CSCustomServiceInfo build() { return info; }
    }
}
