/*
 * Holds a two-language toggle as a two-node cycle: buildLinks creates nodes for the first and
 * second language and links them to each other, advance moves the current node one step, and
 * getText reads the current language. Pair, Duo and Single bundle fresh, unlinked configs made by
 * the static factories.
 */
package com.baidu.duer.superapp.trans.config;

import com.baidu.duer.superapp.trans.DeviceTransManager;

import com.orhanobut.logger.Logger;

public class LanguageConfig {
    private static final String TAG = DeviceTransManager.tagFor("LanguageConfig");
    /**
     * Current node of the cycle; null until buildLinks runs, so getText, getNode's callers and
     * advance fail with NullPointerException before that.
     */
    private Node node;

    public static LanguageConfig.Pair newPair() {
        return new Pair();
    }

    public static Duo newDuo() {
        return new Duo();
    }

    public static LanguageConfig.Single newSingle() {
        return new Single();
    }

    /**
     * Pair and Duo have the same shape. Each member is a separate config that still needs its own
     * buildLinks().
     */
    public static class Pair {
        public LanguageConfig first = new LanguageConfig();
        public LanguageConfig second = new LanguageConfig();
    }

    public static class Duo {
        public LanguageConfig first = new LanguageConfig();
        public LanguageConfig second = new LanguageConfig();
    }

    public static class Single {
        public LanguageConfig node = new LanguageConfig();
    }

    public String getText() {
        return this.node.text;
    }

    public LanguageConfig.Node getNode() {
        return this.node;
    }

    /**
     * Inner, non-static class, so each node belongs to the config instance that built it.
     */
    public class Node {
        public String text;
        public LanguageConfig.Node next;

        public Node(String text) {
            this.text = text;
        }
    }

    /**
     * Links the two languages into a cycle so that {@link #advance()} alternates between them.
     */
    public void buildLinks(String first, String second) {
        this.node = new LanguageConfig.Node(first);
        this.node.next = new LanguageConfig.Node(second);
        // Without this back link the second advance would leave node null; with it, advance goes
        // first, second, first, and so on.
        this.node.next.next = this.node;
        Logger.t(TAG).d("s: " + this.node.text + " n: " + this.node.next.text + " nn: " + this.node.next.next.text);
    }

    public void advance() {
        this.node = this.node.next;
    }
}
