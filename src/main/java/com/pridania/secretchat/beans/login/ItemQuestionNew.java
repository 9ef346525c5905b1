/*
 * One question record holding only an id and a subject string.
 */
package com.pridania.secretchat.beans.login;

import java.io.Serializable;

public class ItemQuestionNew implements Serializable {
	public String _id;
	public String subject;

}
