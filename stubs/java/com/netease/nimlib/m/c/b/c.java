// Stand-in for the SDK internal server-address list that b.java rotates through (links first, then defaults).
package com.netease.nimlib.m.c.b;

final class c {

    private final String name;
    private final int tries;
    private String[] links;
    private String[] defaults;
    private int index;
    private int failures;

    /** tries: failures an address may have before the next one is taken. */
    c(String name, String[] links, String[] defaults, int tries) {
        this.name = name;
        this.tries = Math.max(1, tries);
        this.links = links != null ? links : new String[0];
        this.defaults = defaults != null ? defaults : new String[0];
    }

    private int size() {
        return links.length + defaults.length;
    }

    /** The current address, null when the list is empty. */
    synchronized String b() {
        if (index >= size()) {
            return null;
        }
        return index < links.length ? links[index] : defaults[index - links.length];
    }

    /** Counts a failure of the current address; false when the list is used up (it starts over then). */
    synchronized boolean a() {
        if (size() == 0) {
            return false;
        }
        if (++failures < tries) {
            return true;
        }
        failures = 0;
        if (++index < size()) {
            return true;
        }
        index = 0;
        return false;
    }

    synchronized void a(String[] links) {
        this.links = links != null ? links : new String[0];
        index = 0;
        failures = 0;
    }

    synchronized void b(String[] defaults) {
        this.defaults = defaults != null ? defaults : new String[0];
        index = 0;
        failures = 0;
    }

    synchronized int c() {
        return defaults.length;
    }

    synchronized int d() {
        return links.length;
    }

    @Override
    public synchronized String toString() {
        return name + "{index=" + index + ", links=" + links.length + ", defaults=" + defaults.length
                + ", current=" + b() + "}";
    }
}
