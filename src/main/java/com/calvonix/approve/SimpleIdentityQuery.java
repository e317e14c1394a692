/*
 * Sends the 206 variant of the name-and-ID check and parses the reply with ClassicIdentityQuery's
 * reply constructor, so every getter behaves exactly as in the parent.
 */
package com.calvonix.approve;

import com.calvonix.card.IdVerifyServiceImpl;

/**
 * The same check through 2000206 (respcd "5000" when name and ID number match).
 */
public class SimpleIdentityQuery extends ClassicIdentityQuery {

    public SimpleIdentityQuery() {
        super(IdVerifyServiceImpl.getInstance().verifyNameAndIdNo206(AppConfig.getInstance()));
    }
}
