/*
 * One question record: an id, a default subject, and eight further subject string variants.
 */
package com.pridania.secretchat.beans.login;

import java.io.Serializable;

public class ItemQuestion implements Serializable {
	public String _id;
	public String subject;
	public String subjectCh;
	public String subjectEn;
	public String subjectId;
	public String subjectJa;
	public String subjectKo;
	public String subjectMs;
	public String subjectTh;
	public String subjectVi;
}
