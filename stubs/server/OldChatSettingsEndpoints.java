// Stands in for the app's backend: the form commands of the older chat settings screens, answered
// with the "code":0 those screens read as success.
// ui.ChatDetailGroupActivity (userId a member of groupId): setGroupInfo (isSaveContacts 1/0),
// setUserReceiveGroupmsg (receiveMsg 1/0) and setGroupShowUserNicknameOrNot (isShowName), kept where
// ChatSettingsEndpoints keeps the newer paths' values (the group's props "<userId>.isSave",
// "<userId>.receiveMsg" and "isShowName"), which the older getGroupInfo (SecurityEndpoints) answers.
// ui.ChatDetailPersonActivity (friendId a friend of userId): setReceiveFriendmsg, isReceiveFriendmsg
// 1 notifications on / 4 off (the friend entry's prop "msgNotify" "1"/"0"), 2 receive / 3 block his
// messages (prop "isInBlack" "0"/"1", where the blacklist keeps him: the app's store reads a blocked
// friend as blacklisted), 5 clear the chat history (prop "historyClearedAt", the time).
package server;

public final class OldChatSettingsEndpoints implements Endpoints {

    @Override
    public void register(Router router) {
        Commands.on("setGroupInfo", groupSetting("isSaveContacts", "isSave", true));
        Commands.on("setUserReceiveGroupmsg", groupSetting("receiveMsg", "receiveMsg", true));
        Commands.on("setGroupShowUserNicknameOrNot", groupSetting("isShowName", "isShowName", false));
        Commands.on("setReceiveFriendmsg", (request, state) -> {
            State.Friend f = state.friendsOf(request.param("userId", "")).get(request.param("friendId", ""));
            if (f == null) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "not a friend");
            }
            switch (request.param("isReceiveFriendmsg", "")) {
                case "1": f.props.put("msgNotify", "1"); break;
                case "4": f.props.put("msgNotify", "0"); break;
                case "2": f.props.put("isInBlack", "0"); break;
                case "3": f.props.put("isInBlack", "1"); break;
                case "5": f.props.put("historyClearedAt", String.valueOf(state.now())); break;
                default: return OldUiEndpoints.old(Reply.BAD_DATA, "isReceiveFriendmsg is 1 to 5");
            }
            return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
        });
    }

    /** Stores param in the group's props under field (own: "<userId>.field"); userId must be a member. */
    private static Handler groupSetting(final String param, final String field, final boolean own) {
        return (request, state) -> {
            String userId = request.param("userId", "");
            State.Group group = state.groups.get(request.param("groupId", ""));
            if (group == null || !group.members.contains(userId)) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "not a member of the group");
            }
            String value = request.param(param);
            if (value == null) {
                return OldUiEndpoints.old(Reply.BAD_DATA, param + " missing");
            }
            group.props.put(own ? userId + "." + field : field, value);
            return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
        };
    }
}
