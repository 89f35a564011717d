/*
 * Holds three empty marker annotations, for game result, user type and play type.
 */
package com.bellenor.clover.service.game;

public class GameConstants {

    public @interface GAME_RESULT {}

    public @interface USER_TYPE {}

    public @interface PLAY_TYPE {}
}
