/*
 * Holds one ad list entry, with its title, summary, watched status and the channel, type and id of
 * its ad.
 */
package com.ad.bean;

public class AdListBean {
    public String title;
    public String summary;
    /** "0" not yet watched, "1" done. */
    public String status;
    public FuncArg func_arg;

    public static class FuncArg {
        public String adchannel;
        public String adtype;
        public String adid;
    }
}
