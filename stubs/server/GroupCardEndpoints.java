// Stands in for the app's backend: joining a group from its scanned QR code
// (GroupInterface.addNewMembersByQRCode, called by person.activity.GroupCardActivity).
// State: State.groups.
package server;

public final class GroupCardEndpoints implements Endpoints {

    @Override
    public void register(Router router) {
        router.post("api/group/addNewMembersByQRCode", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User me = state.userForToken(request.token());
                if (me == null) return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                State.Group group = state.groups.get(request.param("groupId"));
                if (group == null) return Reply.fail(Reply.BAD_DATA, "no such group");
                group.members.add(me.id);
                return Reply.ok();
            }
        });
    }
}
