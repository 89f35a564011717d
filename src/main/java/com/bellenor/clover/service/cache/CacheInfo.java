/*
 * Holds one process-wide cache of session data: the player's personal info, a longitude and
 * latitude pair, game and robot lists, a match condition, another player's portrait URL and the
 * current game. The nested holder class creates the single instance when getInstance first touches
 * it, and resetInstance replaces that instance wholesale.
 */
package com.bellenor.clover.service.cache;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.service.home.UserMatchCondition;
import com.bellenor.clover.service.individual.PersonalInfo;

import java.util.List;

@Keep
public class CacheInfo {
    private PersonalInfo personalInfo;
    private double longitude;
    private double latitude;
    @Nullable
    private List<GameInfo> gameInfoList;
    @Nullable
    private List<String> robotList;
    private UserMatchCondition condition;

    private String otherPortraitUrl;

    private GameInfo currentGame;

    private CacheInfo() {
    }

    public static CacheInfo getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Swaps in a brand-new object, so every field goes back to null or 0.0. Any reference taken
     * earlier from getInstance still points at the old object and keeps its old data, so callers
     * must call getInstance again after a reset.
     */
    public static void resetInstance() {
        if (InstanceHolder.instance != null) {
            InstanceHolder.instance = new CacheInfo();
        }
    }

    public PersonalInfo getPersonalInfo() {
        return personalInfo;
    }

    /**
     * The first call creates the stored PersonalInfo and later calls reuse it. Each call passes
     * the argument and the stored object to PersonalInfo.deepCopy, so the field never holds the
     * caller's own reference.
     */
    public void setPersonalInfo(@NonNull PersonalInfo personalInfo) {
        if (this.personalInfo == null) {
            this.personalInfo = new PersonalInfo();
        }
        PersonalInfo.deepCopy(personalInfo, this.personalInfo);
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Nullable
    public List<GameInfo> getGameInfoList() {
        return gameInfoList;
    }

    /**
     * Stores the list reference as given, so later changes the caller makes to that list show up
     * here; null is allowed.
     */
    public void setGameInfoList(@Nullable List<GameInfo> gameInfoList) {
        this.gameInfoList = gameInfoList;
    }

    @Nullable
    public List<String> getRobotList() {
        return robotList;
    }

    public void setRobotList(@Nullable List<String> robotList) {
        this.robotList = robotList;
    }

    public UserMatchCondition getCondition() {
        return condition;
    }

    public void setCondition(UserMatchCondition condition) {
        this.condition = condition;
    }

    public String getOtherPortraitUrl() {
        return otherPortraitUrl;
    }

    public void setOtherPortraitUrl(String otherPortraitUrl) {
        this.otherPortraitUrl = otherPortraitUrl;
    }

    public GameInfo getCurrentGame() {
        return currentGame;
    }

    public void setCurrentGame(GameInfo currentGame) {
        this.currentGame = currentGame;
    }

    private static class InstanceHolder {
        private static CacheInfo instance = new CacheInfo();
    }
}
