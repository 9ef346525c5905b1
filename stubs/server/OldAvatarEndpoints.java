// Stands in for the app's backend: uploadIcon, the upload service's command that the older avatar
// screens post their cropped picture to (ui.PersonCenterSetActivity, ui.fragment.PersonalCenterFragment,
// ui.ChatDetailGroupActivity, ui.FriendDataSetActivity through netlib.net.UploadUtil: multipart, the
// picture in the part "icon", as it is). The picture is stored and its address answered as plain
// text, which the screens then save as the icon (the account's through changeUserInfo, field icon).
package server;

public final class OldAvatarEndpoints implements Endpoints {

    @Override
    public void register(Router router) {
        Commands.on("uploadIcon", (request, state) -> {
            Request.Part icon = request.part("icon");
            if (icon == null || icon.bytes.length == 0) {
                return Reply.text(400, "no icon");
            }
            return Reply.text(200, state.storeFile(icon.fileName, icon.contentType, icon.bytes, null).url(request.baseUrl()));
        });
    }
}
