/*
 * Holds two empty marker annotations, for relationship values and play-again types.
 */
package com.bellenor.clover.service.social;

public class SocialConstants {

    public @interface RELATIONSHIP {
    }

    public @interface GAME_AGAIN {}
}
