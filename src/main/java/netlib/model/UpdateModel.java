package netlib.model;

import com.pridania.secretchat.service.model.CheckForUpdateModel;

/**
 * The update check's reply as UpdateServiceImpl reads it: the same fields as CheckForUpdateModel
 * (describe, downloadUrl, isConstraint, isNeedUpdate), so it goes straight to
 * UpdateOSServiceHelper.showUpdateDialog.
 */
public class UpdateModel extends CheckForUpdateModel {

    private static final long serialVersionUID = 1L;
}
