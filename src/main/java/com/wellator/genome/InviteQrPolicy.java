package com.wellator.genome;

import i2.c_2;

import java.util.Collections;
import java.util.List;

/**
 * The forms of a QR scan's request id and of the invite codes a scan accepts.
 */
public final class InviteQrPolicy {
    public static final c_2 REQUEST_ID_REGEX = new c_2("^[A-Za-z0-9_-]{1,64}$");
    // An invite code is a genome id, the form the keystore plugin checks.
    public static final c_2 pattern = new c_2("^[A-Za-z0-9_-]{22}$");
    public static final List<c_2> patterns = Collections.singletonList(pattern);
}
