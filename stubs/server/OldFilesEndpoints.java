// Stands in for the app's backend: the commands of the older file screens (ui/) posted to
// "<service>/action?": store_my (the signed-in user's cloud files, as the file box, the cloud file
// screen and the document picker list them: {"code":0,"list":[{file_id, name, file_size, url,
// time_add, time_end, type, user_id_from}]}) and store_del (deletes the files whose ids file_id
// names, comma separated), deleteFile (the file detail screen: deletes the file fileId names). The files are the user's cloud files of the tools part
// (ToolsEndpoints' "files" table), so a file added there shows here and the other way round.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OldFilesEndpoints implements Endpoints {

    /** 9400 as the older screens read a missing or stale token. */
    static Reply signedOut() {
        return OldUiEndpoints.old(Reply.NOT_SIGNED_IN, "not signed in");
    }

    @Override
    public void register(Router router) {
        OldUiEndpoints.COMMANDS.put("store_my", (request, state) -> {
            State.User u = state.userForToken(request.token());
            if (u == null) {
                return signedOut();
            }
            List<Object> list = new ArrayList<Object>();
            for (Object o : ToolsEndpoints.mine(state, "files", u.id).values()) {
                @SuppressWarnings("unchecked")
                Map<String, Object> f = (Map<String, Object>) o;
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("file_id", String.valueOf(f.get("_id")));
                row.put("name", String.valueOf(f.get("fileName")));
                row.put("file_size", String.valueOf(f.get("fileSize")));
                row.put("url", String.valueOf(f.get("fileUrl")));
                row.put("time_add", String.valueOf(f.get("createDate")));
                row.put("time_end", f.get("expiredDate") == null ? "" : String.valueOf(f.get("expiredDate")));
                row.put("type", String.valueOf(f.get("type")));
                row.put("user_id_from", f.containsKey("from") ? String.valueOf(f.get("from")) : u.id);
                list.add(row);
            }
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            body.put("code", OldUiEndpoints.OLD_OK);
            body.put("msg", "success");
            body.put("list", list);
            return Reply.json(body);
        });
        OldUiEndpoints.COMMANDS.put("store_del", (request, state) -> {
            State.User u = state.userForToken(request.token());
            if (u == null) {
                return signedOut();
            }
            Map<String, Object> files = ToolsEndpoints.mine(state, "files", u.id);
            int removed = 0;
            for (String id : request.param("file_id", "").split(",")) {
                if (files.remove(id.trim()) != null) {
                    removed++;
                }
            }
            return removed == 0 ? OldUiEndpoints.old(Reply.BAD_DATA, "no such file")
                    : OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
        });
        OldUiEndpoints.COMMANDS.put("deleteFile", (request, state) -> {
            State.User u = state.userForToken(request.token());
            if (u == null) {
                return signedOut();
            }
            Object removed = ToolsEndpoints.mine(state, "files", u.id).remove(request.param("fileId", ""));
            return removed == null ? OldUiEndpoints.old(Reply.BAD_DATA, "no such file")
                    : OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
        });
    }
}
