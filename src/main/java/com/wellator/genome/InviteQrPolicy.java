/*
 * Fixes two forms: a request id is 1 to 64 letters, digits, underscores or hyphens, and an invite
 * code is exactly 22 of them; that is the one accepted pattern.
 */
package com.wellator.genome;

import kotlin.text.Regex;

import java.util.Collections;
import java.util.List;

/**
 * The forms of a QR scan's request id and of the invite codes a scan accepts.
 */
public final class InviteQrPolicy {
    public static final Regex REQUEST_ID_REGEX = new Regex("^[A-Za-z0-9_-]{1,64}$");
    // An invite code is a genome id, the form the keystore plugin checks.
    public static final Regex pattern = new Regex("^[A-Za-z0-9_-]{22}$");
    public static final List<Regex> patterns = Collections.singletonList(pattern);
}
