package com.brinedor.adcommon.request;

/**
 * One ad to ask for: the channel type (1: DU) and the placement id in that channel.
 */
public class AdRequest {

    private final int type;
    private final String id;

    private AdRequest(Builder builder) {
        type = builder.type;
        id = builder.id;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public static class Builder {
        private int type;
        private String id;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
