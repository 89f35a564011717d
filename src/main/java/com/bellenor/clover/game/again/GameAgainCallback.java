package com.bellenor.clover.game.again;

/**
 * How a result screen shows each play-again state.
 */
public interface GameAgainCallback {
    /** Play again can be asked for. */
    void showInviteState();

    /** We asked and wait for the peer. */
    void showJoinState();

    /** The peer asked; we can accept. */
    void showMatchState();

    /** Both agreed; the game is on its way. */
    void showResultState();

    /** The peer left. */
    void showLobbyState();
}
