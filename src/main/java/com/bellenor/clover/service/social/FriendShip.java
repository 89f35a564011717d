/*
 * Describes one relationship change: an int relation code plus the set of account ids it concerns.
 * Each is* method compares relation with a different code, so at most one of them is true for a
 * given object. getFriends and getAccountIds return the same set.
 */
package com.bellenor.clover.service.social;

import java.util.Set;

public class FriendShip {

    /**
     * Only codes 4 to 6 are named here; isFollowing, isPending and isBlocked test the literal
     * values 1, 2 and 3.
     */
    public static final int INVITE_RECEIVED = 4;
    public static final int FRIEND_ADDED = 5;
    public static final int FRIEND_REMOVED = 6;

    @FriendShipFlag
    private int relation;
    private Set<String> friends;

    public void setRelation(@FriendShipFlag int relation) {
        this.relation = relation;
    }

    public Set<String> getFriends() {
        return friends;
    }

    public void setFriends(Set<String> friends) {
        this.friends = friends;
    }

    public boolean isFollowing() {
        return relation == 1;
    }

    public boolean isBlocked() {
        return relation == 3;
    }

    public boolean isPending() {
        return relation == 2;
    }

    /**
     * Friend requests were received from getAccountIds().
     */
    public boolean isInviteReceived() {
        return relation == INVITE_RECEIVED;
    }

    /**
     * getAccountIds() became friends.
     */
    public boolean isFriendAdded() {
        return relation == FRIEND_ADDED;
    }

    /**
     * getAccountIds() are friends no more.
     */
    public boolean isFriendRemoved() {
        return relation == FRIEND_REMOVED;
    }

    /**
     * The accounts the change is about.
     */
    public Set<String> getAccountIds() {
        return friends;
    }

    @interface FriendShipFlag {}
}
