/*
 * An immutable teleport request from one player to another, with absolute expiry millis and
 * direction.
 */
package com.fenvonix.aiotpa.tpa;

import java.util.UUID;

public record TpaRequest(UUID requesterId, UUID targetId, long expiresAt, RequestType type) {

    public enum RequestType {
        TPA,
        TPA_HERE
    }
}
