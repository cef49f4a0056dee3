/*
 * Adds the target user's id to the product id and key inherited from BaseAo.
 */
package com.talnovex.milo.common.user;

/**
 * A request body about one user.
 */
public class UserBaseAo extends BaseAo {
    public String userId;
}
