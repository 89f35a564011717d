/*
 * Stand-in for the IM SDK (outside code that cannot be had here, talking to an IM cloud that is a
 * server): an in-memory IM with accounts, friends, blacklists, messages, custom notifications and
 * system messages (friend requests), held in InMemoryCloud. Observers and callbacks run on the
 * main thread. A peer is played through NIMClient.runAs(account, ...).
 */
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;

/** Teams do not exist in the in-memory IM: every team call answers "not found". */
public class TeamService {
    public InvocationFuture<Void> acceptInvite(String teamId, String inviter) {
        return InvocationFuture.failure(404);
    }

    public InvocationFuture<Void> declineInvite(String teamId, String inviter, String reason) {
        return InvocationFuture.failure(404);
    }

    public InvocationFuture<Void> passApply(String teamId, String account) {
        return InvocationFuture.failure(404);
    }

    public InvocationFuture<Void> rejectApply(String teamId, String account, String reason) {
        return InvocationFuture.failure(404);
    }
}
