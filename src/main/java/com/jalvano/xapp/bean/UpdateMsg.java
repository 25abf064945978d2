/*
 * Carries a message text and two counts, p and total. Values are chained onto the nested Builder,
 * and build copies them into a new instance. Unset fields stay null or 0, and public setters still
 * allow changes after building.
 */
package com.jalvano.xapp.bean;

/**
 * 用于更新提示
 */
public class UpdateMsg {
    private String msgStr;
    private int p;
    private int total;

    /**
     * Private, so instances come only from Builder.build.
     */
    private UpdateMsg(Builder builder) {
        setMsgStr(builder.msgStr);
        setP(builder.p);
        setTotal(builder.total);
    }

    public String getMsgStr() {
        return msgStr;
    }

    public void setMsgStr(String msgStr) {
        this.msgStr = msgStr;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    public static final class Builder {
        private String msgStr;
        private int p;
        private int total;

        public Builder() {
        }

        public Builder msgStr(String val) {
            msgStr = val;
            return this;
        }

        public Builder p(int val) {
            p = val;
            return this;
        }

        public Builder total(int val) {
            total = val;
            return this;
        }

        /**
         * Each call makes a new instance, so one builder can produce several.
         */
        public UpdateMsg build() {
            return new UpdateMsg(this);
        }
    }
}
