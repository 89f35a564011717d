/*
 * Jackson data holder pairing a game, a user avatar URL and a score, read from the JSON keys
 * "gameVo", "avatarUrl" and "scoreVo". Each field has a plain getter and setter.
 */
package com.bellenor.clover.type;

import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.service.game.ScoreInfo;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 *  GameScoreInfo
 *  gameVo
 *  avatarUrl
 */
public class GameScoreInfo {
    @JsonProperty("gameVo")
    private GameInfo gameInfo;  //游戏信息
    @JsonProperty("avatarUrl")
    private String headImageUrl; //用户头像Url
    /**
     * Mapped from "scoreVo". Like the other fields, it stays null when the key is missing.
     */
    @JsonProperty("scoreVo")
    private ScoreInfo scoreInfo;

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public ScoreInfo getScoreInfo() {
        return scoreInfo;
    }

    public void setScoreInfo(ScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }
}
