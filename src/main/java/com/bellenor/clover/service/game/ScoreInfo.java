/*
 * Holds one player's score summary, filled by Jackson from the JSON keys named in each annotation:
 * match, win and tie counts, total score, level with its image URL, and rank. Keys missing from
 * the JSON leave the ints at 0 and levelUrl at null. @Keep stops code shrinking from removing or
 * renaming the class, which reflective mapping depends on.
 */
package com.bellenor.clover.service.game;

import android.support.annotation.Keep;

import org.codehaus.jackson.annotate.JsonProperty;

@Keep
public class ScoreInfo {
    @JsonProperty("matchNumber")
    private int matchNumber;//	比赛总场数
    @JsonProperty("winnerNumber")
    private int winnerNumber;//	赢得比赛场数
    @JsonProperty("tieNumber")
    private int tieNumber;//	平局的场数
    @JsonProperty("score")
    private int score;	//玩家总分
    @JsonProperty("level")
    private int level;//	等级
    @JsonProperty("levelUrl")
    private String levelUrl;//	段位图片Url
    @JsonProperty("rank")
    private int rank;//	玩家排名

    public int getMatchNumber() {
        return matchNumber;
    }

    public void setMatchNumber(int matchNumber) {
        this.matchNumber = matchNumber;
    }

    public int getWinnerNumber() {
        return winnerNumber;
    }

    public void setWinnerNumber(int winnerNumber) {
        this.winnerNumber = winnerNumber;
    }

    public int getTieNumber() {
        return tieNumber;
    }

    public void setTieNumber(int tieNumber) {
        this.tieNumber = tieNumber;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelUrl() {
        return levelUrl;
    }

    public void setLevelUrl(String levelUrl) {
        this.levelUrl = levelUrl;
    }

    /**
     * Rank is taken as read from JSON; nothing here derives it from score.
     */
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
