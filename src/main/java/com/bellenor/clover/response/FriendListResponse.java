/*
 * Server response whose JSON "data" array is read into a list of GameUserInfo entries, one per
 * friend.
 */
package com.bellenor.clover.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.type.GameUserInfo;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class FriendListResponse extends BaseResponse {

    @JsonProperty("data")
    private ArrayList<GameUserInfo> friendUsers;

    public ArrayList<GameUserInfo> getFriendUsers() {
        return friendUsers;
    }
}
