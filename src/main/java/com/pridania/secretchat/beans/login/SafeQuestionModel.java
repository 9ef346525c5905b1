/*
 * Serializable wrapper around a list of full multi-language question records.
 */
package com.pridania.secretchat.beans.login;

import java.io.Serializable;
import java.util.List;

public class SafeQuestionModel implements Serializable {
	public List<ItemQuestion> safeQuestion;
}
