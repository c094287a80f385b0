/*
 * Value key built from namespace, name and direction, so keys made from equal strings find the
 * same map entry.
 */
package com.baidu.dueros.libdlp.bean;

import java.util.Objects;

/**
 * Key of the payload parser map: namespace, name and direction, compared by value.
 */
public class NameSpaceAndNameBean {
    private final String namespace;
    private final String name;
    private final String direction;

    public NameSpaceAndNameBean(String namespace, String name, String direction) {
        this.namespace = namespace;
        this.name = name;
        this.direction = direction;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NameSpaceAndNameBean)) {
            return false;
        }
        NameSpaceAndNameBean that = (NameSpaceAndNameBean) o;
        // Objects.equals accepts nulls: two null fields match each other, but a null never matches
        // a value.
        return Objects.equals(namespace, that.namespace) && Objects.equals(name, that.name)
                && Objects.equals(direction, that.direction);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal keys always land in the same
        // bucket.
        return Objects.hash(namespace, name, direction);
    }
}
