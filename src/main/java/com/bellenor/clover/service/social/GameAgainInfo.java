/*
 * Carries a play-again invitation: the inviter, the invitee, the game id and an int type annotated
 * with SocialConstants.GAME_AGAIN.
 */
package com.bellenor.clover.service.social;

public class GameAgainInfo {

    private String inviterId;
    private String inviteeId;
    @SocialConstants.GAME_AGAIN
    private int type;
    private String gameId;

    public String getInviterId() {
        return inviterId;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    public String getInviteeId() {
        return inviteeId;
    }

    public void setInviteeId(String inviteeId) {
        this.inviteeId = inviteeId;
    }

    /**
     * Returns the stored int as is; nothing in this class checks the value.
     */
    public int getType() {
        return type;
    }

    public void setType(@SocialConstants.GAME_AGAIN int type) {
        this.type = type;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
