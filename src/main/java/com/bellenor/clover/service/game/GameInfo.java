/*
 * Describes one game, read from JSON through Jackson field annotations and also Serializable: ids,
 * names, image and page URLs, times kept as raw strings, and integer cost and gains. Besides plain
 * accessors, two members interpret their data: hasIndividual reads an integer flag, and
 * getLoadingTips splits one delimited string into a list. isSelect is extra state that does not
 * come from JSON.
 */
package com.bellenor.clover.service.game;

import android.support.annotation.IntDef;
import android.support.annotation.Keep;

import com.zenlenix.utils.Tools;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

@Keep
public class GameInfo implements Serializable {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_COIN_GAME = 2;

    /**
     * Source-retained, so only build-time tooling checks it. A value read from JSON is not
     * checked, and a game whose JSON lacks type keeps 0, which matches neither constant.
     */
    @IntDef(value = { TYPE_NORMAL, TYPE_COIN_GAME })
    @Retention(RetentionPolicy.SOURCE)
    public @interface GAME_TYPE {
    }

    @JsonProperty("gameId")
    private String gameId;
    @JsonProperty("gameName")
    private String gameName;
    @JsonProperty("type")
    private int type;
    @JsonProperty("imageUrl")
    private String imageUrl;
    @JsonProperty("backgroundUrl")
    private String backgroundUrl;
    @JsonProperty("squareUrl")
    private String squareUrl;
    @JsonProperty("individual")
    private int individual;
    @JsonProperty("instructionUrl")
    private String instructionUrl;
    @JsonProperty("inGame")
    private long inGame;
    @JsonProperty("createTime")
    private String createTime;
    @JsonProperty("onlineTime")
    private String onlineTime;
    @JsonProperty("systemTime")
    private String systemTime;
    @JsonProperty("gameUrl")
    private String gameUrl;
    @JsonProperty("gameLoadingTip")
    private String gameLoadingTip;
    @JsonProperty("singleGameUrl")
    private String singleGameUrl;
    @JsonProperty("cost")
    private int cost;
    @JsonProperty("gains")
    private int gains;

    /**
     * Jackson ignores this field, but it is not transient, so it still goes through Java
     * serialization; it starts false for each new object.
     */
    @JsonIgnore
    private boolean isSelect = false;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public @GAME_TYPE int getType() {
        return type;
    }

    public void setType(@GAME_TYPE int type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setSquareUrl(String squareUrl) {
        this.squareUrl = squareUrl;
    }

    public String getSquareUrl() {
        return squareUrl;
    }

    public String getInstructionUrl() {
        return instructionUrl;
    }

    public void setInstructionUrl(String instructionUrl) {
        this.instructionUrl = instructionUrl;
    }

    public long getInGame() {
        return inGame;
    }

    public void setInGame(long inGame) {
        this.inGame = inGame;
    }

    /**
     * True only for exactly 1; 0, 2, or a JSON value that is missing and so leaves 0, all give
     * false.
     */
    public boolean hasIndividual() {
        return individual == 1;
    }

    public void setIndividual(int individual) {
        this.individual = individual;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    /**
     * There is no matching getter, so the stored string is read back only through getLoadingTips.
     */
    @JsonProperty("gameLoadingTip")
    public void setGameLoadingTip(String gameLoadingTip){
        this.gameLoadingTip = gameLoadingTip;
    }

    /**
     * Returns null, not an empty list, when Tools.notEmpty rejects the raw string, so callers must
     * check for null. Otherwise String.split on '#' yields the tips: 'Aim#Shoot' gives [Aim,
     * Shoot], 'Aim##Shoot' keeps an empty middle entry, and 'Aim#Shoot#' drops the trailing empty
     * one. The result is a fresh ArrayList, so changing it does not touch the stored string.
     */
    @JsonIgnore
    public ArrayList<String> getLoadingTips(){
        ArrayList<String> list = null;
        if (Tools.notEmpty(gameLoadingTip)){
            String[] tips = gameLoadingTip.split("#");
            list = new ArrayList<>(Arrays.asList(tips));
        }
        return list;
    }

    public String getSingleGameUrl() {
        return singleGameUrl;
    }

    public void setSingleGameUrl(String singleGameUrl) {
        this.singleGameUrl = singleGameUrl;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getGains() {
        return gains;
    }

    public void setGains(int gains) {
        this.gains = gains;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }
}
