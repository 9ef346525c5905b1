// Stands in for the app's backend: the endpoints that the launcher (metalklogin/MetalkLoadingActivity)
// calls while it starts: the server addresses (api/isServer), the money-hunter switch
// (api/showConfig), the start ad (api/login/getAdvertising), the upgrade check (api/isForceUpgrade),
// the signed-in user's skin updates (api/commodity/appUpdateGetSkin), and file downloads (files/ID)
// that the skin, ad and upgrade addresses point at.
package server;

import java.util.ArrayList;
import java.util.List;

public final class StartEndpoints implements Endpoints {

    @Override
    public void register(Router router) {
        router.post("api/isServer", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                // every service lives on this one server: give back the address the app reached
                String base = request.baseUrl();
                return Reply.ok(Reply.obj(
                        "passport", base, "process", base, "money", base, "mall", base,
                        "message", base, "event", base, "shop_card", base));
            }
        });
        router.post("api/showConfig", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return Reply.ok(Reply.obj("isShowMoneyHunter", state.config.showMoneyHunter ? "1" : "0"));
            }
        });
        router.post("api/login/getAdvertising", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.StoredFile image = state.config.advertisingImageFileId == null
                        ? null : state.files.get(state.config.advertisingImageFileId);
                if (image == null) {
                    return Reply.fail(Reply.BAD_DATA, "no advertising");
                }
                return Reply.ok(Reply.obj(
                        "advertisingImageUrl", image.url(request.baseUrl()),
                        "advertisingInfoUrl", state.config.advertisingInfoUrl == null ? "" : state.config.advertisingInfoUrl));
            }
        });
        router.post("api/isForceUpgrade", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String running = request.header("app-version");
                String latest = state.config.latestVersion;
                State.StoredFile apk = state.config.apkFileId == null ? null : state.files.get(state.config.apkFileId);
                boolean newer = latest != null && apk != null && compareVersions(latest, running) > 0;
                return Reply.okFields(
                        "isNewVertion", newer ? "1" : "0",
                        "isForce", newer && state.config.forceUpgrade ? "1" : "0",
                        "url", newer ? apk.url(request.baseUrl()) : "");
            }
        });
        router.post("api/commodity/appUpdateGetSkin", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User user = state.userForToken(request.token());
                if (user == null) {
                    return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                }
                List<Object> list = new ArrayList<Object>();
                for (String name : user.skins) {
                    State.Skin skin = state.skins.get(name);
                    State.StoredFile file = skin == null || skin.fileId == null ? null : state.files.get(skin.fileId);
                    if (file != null) {
                        list.add(Reply.obj("uniqueName", skin.uniqueName, "downloadUrl", file.url(request.baseUrl())));
                    }
                }
                return Reply.ok(list);
            }
        });
        router.get("files/*", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.StoredFile file = state.files.get(request.rest());
                if (file == null) {
                    return Reply.notFound(request.path());
                }
                return Reply.bytes(file.contentType, file.bytes);
            }
        });
    }

    /** Compares dotted version names by their numbers ("2.10" > "2.9"); a missing version is oldest. */
    static int compareVersions(String a, String b) {
        if (b == null || b.isEmpty()) {
            return a == null || a.isEmpty() ? 0 : 1;
        }
        if (a == null || a.isEmpty()) {
            return -1;
        }
        String[] x = a.split("[^0-9]+");
        String[] y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
