/*
 * Jackson data holder for a response that carries a list of new games under "gameList" and wallet
 * details under "wallet". The JSON keys differ from the field names.
 */
package com.bellenor.clover.type;

import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.service.pay.CashDetail;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class CheckGameInfo {
    /**
     * Null when the response has no gameList key.
     */
    @JsonProperty("gameList")
    private ArrayList<GameInfo> newGameList; //新游戏列表

    @JsonProperty("wallet")
    private CashDetail cashDetail;

    public ArrayList<GameInfo> getNewGameList() {
        return newGameList;
    }

    public void setNewGameList(ArrayList<GameInfo> newGameList) {
        this.newGameList = newGameList;
    }

    public CashDetail getCashDetail() {
        return cashDetail;
    }

    public void setCashDetail(CashDetail cashDetail) {
        this.cashDetail = cashDetail;
    }
}
