package com.pridania.secretchat.ui;

import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.service.model.SetDutyAllModel;

/** Gson's type of the bundled duty list. */
class DutyTypeToken extends TypeToken<SetDutyAllModel> {

	DutyTypeToken(PersonSetDutyActivity activity) {
	}
}
