// Stands in for the app's backend: the commands of the older backup screens and the share screen,
// posted to "<service>/action?" (OldUiEndpoints hands them on):
// uploadBackupDate (ui.SetPasswordActivity, ui.PasswordKeyboardActivity: the chat backup file
// "backupData" with userId, password, model; stored as a file), getUserBackupData
// (ui.SmartRecoveryDataActivity: {"code":0,"backupData":[{id, downloadURL, model, createTime, size,
// linesAmount, havePw, password}]}) and removeUserBackupData (backupId). Backups are rows of the
// table "oldBackup.backups": id -> row (with userId). And the money service's older "explore/share"
// (ui.ShareDynamicActivity: a post shared to the user's dynamics), kept with the explore part's
// shares (ExploreEndpoints.shares); an explore page's share (shareData) goes to OldEventReturnEndpoints.share.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OldBackupEndpoints implements Endpoints {

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, String>> backups(State state) {
        return state.table("oldBackup.backups", LinkedHashMap.class);
    }

    /** The user a request is of: its token's, else the userId it names. */
    static State.User userOf(Request request, State state) {
        State.User user = state.userForToken(request.param("token", ""));
        if (user == null) {
            user = state.userForToken(request.token());
        }
        return user != null ? user : state.users.get(request.param("userId", ""));
    }

    @Override
    public void register(Router router) {
        OldUiEndpoints.COMMANDS.put("uploadBackupDate", (request, state) -> {
            State.User u = userOf(request, state);
            if (u == null) {
                return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
            }
            Request.Part part = request.part("backupData");
            if (part == null || part.bytes == null || part.bytes.length == 0) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "no backup");
            }
            int lines;
            try {
                JsonArray messages = new JsonParser().parse(new String(part.bytes, StandardCharsets.UTF_8)).getAsJsonArray();
                lines = messages.size();
            } catch (RuntimeException e) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "not a backup");
            }
            State.StoredFile file = state.storeFile(part.fileName, "application/json", part.bytes, u.id);
            String password = request.param("password", "");
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("id", file.id);
            row.put("userId", u.id);
            row.put("downloadURL", file.url(request.baseUrl()));
            row.put("model", request.param("model", ""));
            row.put("createTime", String.valueOf(file.time));
            row.put("size", String.valueOf(part.bytes.length));
            row.put("linesAmount", String.valueOf(lines));
            row.put("havePw", password.isEmpty() ? "0" : "1");
            row.put("password", password);
            backups(state).put(file.id, row);
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            body.put("code", OldUiEndpoints.OLD_OK);
            body.put("msg", "success");
            body.put("backupId", file.id);
            return Reply.json(body);
        });
        OldUiEndpoints.COMMANDS.put("getUserBackupData", (request, state) -> {
            State.User u = userOf(request, state);
            if (u == null) {
                return OldUiEndpoints.old(Reply.NOT_SIGNED_IN, "not signed in");
            }
            List<Object> list = new ArrayList<Object>();
            for (Map<String, String> row : backups(state).values()) {
                if (u.id.equals(row.get("userId"))) {
                    Map<String, String> item = new LinkedHashMap<String, String>(row);
                    item.remove("userId");
                    list.add(0, item);
                }
            }
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            body.put("code", OldUiEndpoints.OLD_OK);
            body.put("msg", "success");
            body.put("backupData", list);
            return Reply.json(body);
        });
        OldUiEndpoints.COMMANDS.put("removeUserBackupData", (request, state) -> {
            State.User u = userOf(request, state);
            if (u == null) {
                return OldUiEndpoints.old(Reply.NOT_SIGNED_IN, "not signed in");
            }
            Map<String, String> row = backups(state).get(request.param("backupId", ""));
            if (row == null || !u.id.equals(row.get("userId"))) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "no such backup");
            }
            backups(state).remove(row.get("id"));
            state.files.remove(row.get("id"));
            return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
        });
        router.post("explore/share", (request, state) -> {
            if (!request.param("shareData", "").isEmpty()) {
                return OldEventReturnEndpoints.share(request, state); // an explore page's share
            }
            State.User u = userOf(request, state);
            if (u == null) {
                return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
            }
            String dynamicId = request.param("dynamicId", "");
            if (!dynamicId.isEmpty() && state.moments.get(dynamicId) == null) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "no such dynamic");
            }
            ExploreEndpoints.shares(state).add(new String[]{u.id, request.param("share_sns", ""),
                    request.param("subject", ""), request.param("webUrl", ""), request.param("content", ""), dynamicId});
            return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
        });
    }
}
