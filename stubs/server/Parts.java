// Stands in for the app's backend: the list of parts whose endpoints the server serves. Each part
// adds one line of its own (new XxxEndpoints(),) between the markers, keeping the lines apart.
package server;

import java.util.Arrays;
import java.util.List;

final class Parts {
    private Parts() {
    }

    static List<Endpoints> all() {
        return Arrays.<Endpoints>asList(
                // PARTS BEGIN (one line per part)
                new StartEndpoints(),
                new LoginEndpoints(),
                new DynamicEndpoints(),
                new Commands(),
                new ChatEndpoints(),
                new ProfileEndpoints(),
                new ToolsEndpoints(),
                new ChatSettingsEndpoints(),
                new ContactEndpoints(),
                new EventEndpoints(),
                new ShopEndpoints(),
                new ExploreEndpoints(),
                new PushEndpoints(),
                new CommonEndpoints(),
                new OldUiEndpoints(),
                new GroupCardEndpoints(),
                new UiMZEndpoints(),
                new OldTabEndpoints(),
                new SecurityEndpoints(),
                new UiDetailEndpoints(),
                new ChatOldEndpoints(),
                new MainScreensEndpoints(),
                new OldDynamicEndpoints(),
                new OldEventEndpoints(),
                new OldFilesEndpoints(),
                new OldAccountEndpoints(),
                new OldDetailEndpoints(),
                new NetlibEndpoints(),
                new OldScreensEndpoints(),
                new OldSecureChannelEndpoints(),
                new OldEventReturnEndpoints(),
                new OldBackupEndpoints(),
                new GroupInviteEndpoints(),
                new OldSecurityEndpoints(),
                new EventNoticeEndpoints(),
                new OldPrivateFriendEndpoints(),
                new OldSafeInfoEndpoints(),
                new ObjectStoreEndpoints(),
                new OldChatSettingsEndpoints(),
                new OldAvatarEndpoints(),
                // PARTS END
                new Endpoints() {
                    @Override
                    public void register(Router router) {
                    }
                });
    }
}
